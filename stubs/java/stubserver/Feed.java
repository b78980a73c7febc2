// Stand-in for the app server's endpoints of home feed lists, search, message centre, chat contacts and likes in lists (part of the server stand-in).
package stubserver;

import stubserver.ApiServer.Request;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ApiServer.fail;

class Feed {
    private final Store store;

    Feed(ApiServer server, Store store) {
        this.store = store;
        server.on("index/indexDownHuazhanPage", this::indexDownHuazhanPage);
        server.on("index/sousuozuopinPage", this::sousuozuopinPage);
        server.on("keywordPage", this::keywordPage);
        server.on("addKeywordUse", this::addKeywordUse);
        server.on("index/messagePageNum", this::messagePageNum);
        server.on("index/messagePage", this::messagePage);
        server.on("index/updateMessageState", this::updateMessageState);
        server.on("index/deleteMessage", this::deleteMessage);
    }

    /**
     * The works under a home label {biaoqianId, type, pageNo}: type 1 with no label is every work.
     */
    private Map<String, Object> indexDownHuazhanPage(Request r) {
        String userId = userId(r);
        String label = r.str("biaoqianId");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> w : store.table("works")) {
            if (label.isEmpty() || label.equals(Store.text(w.get("biaoqianId")))) {
                items.add(work(w, userId));
            }
        }
        return ApiServer.page(r, items);
    }

    /**
     * Works found by {keyword or title, pageNo} in their title, kind or author.
     */
    private Map<String, Object> sousuozuopinPage(Request r) {
        String userId = userId(r);
        String keyword = (r.str("keyword").isEmpty() ? r.str("title") : r.str("keyword")).trim();
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> w : store.table("works")) {
            Map<String, Object> item = work(w, userId);
            if (keyword.isEmpty() || Store.text(w.get("title")).contains(keyword)
                    || Store.text(w.get("leixing")).contains(keyword) || Store.text(item.get("nickname")).contains(keyword)) {
                items.add(item);
            }
        }
        return ApiServer.page(r, items);
    }

    /**
     * The hot search words of one scope {type, pageNo}, most used first.
     */
    private Map<String, Object> keywordPage(Request r) {
        List<Map<String, Object>> words = new ArrayList<>(store.where("keywords", "type", r.str("type")));
        words.sort(Comparator.comparingLong((Map<String, Object> k) -> number(k.get("useNum"))).reversed());
        return ApiServer.page(r, Store.pick(words, "id", "name"));
    }

    /**
     * Counts one use of the hot word {id}.
     */
    private Map<String, Object> addKeywordUse(Request r) {
        Map<String, Object> word = store.find("keywords", r.str("id"));
        if (word == null) {
            throw fail("关键词不存在");
        }
        word.put("useNum", String.valueOf(number(word.get("useNum")) + 1));
        return null;
    }

    /**
     * The user's unread counts as the message centre places them: num4 order notices (type 1), num1 activity
     * notices (2), num2 system messages (3), num3 review tasks (4).
     */
    private Map<String, Object> messagePageNum(Request r) {
        String userId = Store.text(r.user().get("id"));
        int[] unread = new int[5];
        for (Map<String, Object> m : messages(userId)) {
            int type = (int) number(m.get("type"));
            if (type >= 1 && type <= 4 && !read(userId, m)) {
                unread[type]++;
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("num1", String.valueOf(unread[2]));
        out.put("num2", String.valueOf(unread[3]));
        out.put("num3", String.valueOf(unread[4]));
        out.put("num4", String.valueOf(unread[1]));
        return out;
    }

    /**
     * The user's messages of one kind {type, pageNo}, newest first, with state 1 once read; id, imgs and title
     * name the exhibition of the newest of them that points at one (the screen's banner).
     */
    private Map<String, Object> messagePage(Request r) {
        String userId = Store.text(r.user().get("id"));
        List<Map<String, Object>> items = new ArrayList<>();
        Map<String, Object> exhibition = null;
        for (Map<String, Object> m : messages(userId)) {
            if (!Store.text(m.get("type")).equals(r.str("type"))) {
                continue;
            }
            Map<String, Object> item = Store.pick(m, "id", "type", "title", "contentUrl", "createDate");
            item.put("state", read(userId, m) ? "1" : "0");
            items.add(item);
            if (exhibition == null) {
                exhibition = store.find("exhibitions", Store.text(m.get("huazhanId")));
            }
        }
        Map<String, Object> out = ApiServer.page(r, items);
        if (exhibition != null) {
            out.putAll(Store.pick(exhibition, "id", "imgs", "title"));
        }
        return out;
    }

    /**
     * Marks the message {id} read, or every message of the user when id is absent.
     */
    private Map<String, Object> updateMessageState(Request r) {
        String userId = Store.text(r.user().get("id"));
        for (Map<String, Object> m : messages(userId)) {
            if ((r.str("id").isEmpty() || r.str("id").equals(Store.text(m.get("id")))) && !read(userId, m)) {
                store.toggleOwn(userId, "messageReads", "message", Store.text(m.get("id")), "");
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("resultNote", "已标记为已读");
        return out;
    }

    /**
     * Removes the message {id} from the user's messages.
     */
    private Map<String, Object> deleteMessage(Request r) {
        String userId = Store.text(r.user().get("id"));
        for (Map<String, Object> m : messages(userId)) {
            if (r.str("id").equals(Store.text(m.get("id")))) {
                store.toggleOwn(userId, "messageDeletes", "message", r.str("id"), "");
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("resultNote", "删除成功");
                return out;
            }
        }
        throw fail("消息不存在");
    }

    /**
     * The messages the user gets (sent to everyone or to the user) and has not deleted, newest first.
     */
    private List<Map<String, Object>> messages(String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : store.table("messages")) {
            String to = Store.text(m.get("userId"));
            if ((to.isEmpty() || to.equals(userId))
                    && store.ownOf(userId, "messageDeletes", "message", Store.text(m.get("id"))) == null) {
                out.add(m);
            }
        }
        out.sort(Comparator.comparing((Map<String, Object> m) -> Store.text(m.get("createDate"))).reversed());
        return out;
    }

    private boolean read(String userId, Map<String, Object> message) {
        return store.ownOf(userId, "messageReads", "message", Store.text(message.get("id"))) != null;
    }

    /**
     * A work as the works lists show it: its author (the artist, ttype 3, or the member who consigned it) and
     * whether the user likes it.
     */
    private Map<String, Object> work(Map<String, Object> w, String userId) {
        Map<String, Object> item = Store.pick(w, "id", "img", "imgs", "title", "price", "dianzan", "ifShoumai",
                "zhuangbiao", "chang", "kuan");
        item.put("name", w.get("title"));
        Map<String, Object> artist = store.find("artists", Store.text(w.get("yishujiaId")));
        Map<String, Object> member = store.find("users", Store.text(w.get("jishourenId")));
        if (artist != null) {
            item.put("nickname", artist.get("nickname"));
            item.put("headimg", artist.get("headimg"));
            item.put("ttype", "3");
            item.put("type_id", artist.get("id"));
        } else {
            item.put("nickname", member == null ? "" : member.get("nickname"));
            item.put("headimg", member == null ? "" : member.get("headimg"));
            item.put("ttype", "");
            item.put("type_id", "");
        }
        item.put("ifzan", store.ownOf(userId, "likes", "4", Store.text(w.get("id"))) != null ? "1" : "0");
        return item;
    }

    private static long number(Object value) {
        try {
            return Long.parseLong(Store.text(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String userId(Request r) {
        Map<String, Object> user = r.userOrNull();
        return user == null ? "" : Store.text(user.get("id"));
    }
}
