// Stand-in for the app server's endpoints of works and consignment (part of the server stand-in): the works
// zone, work details with likes, collects and follows, recommendations, the user's consignments (publish,
// edit, withdraw), sold consignments and their shipping, real-name verification and bought works.
package stubserver;

import stubserver.ApiServer.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ApiServer.fail;

/**
 * Works are the "works" table (memberId: the member who consigned it). A sold work is an "orders" record of kind
 * "work" (made by Shop): userId the buyer, mjId the seller, workId, goodsPrice, youfei, orderPrice, fuwufei (the
 * platform's fee), state 0 unpaid, 1 to ship, 2 shipped, 3 done, 4 cancelled.
 */
class Works {
    private final Store store;

    Works(ApiServer server, Store store) {
        this.store = store;
        server.on("index/huazhanTypeList", this::huazhanTypeList);
        server.on("index/zuopingPage", this::zuopingPage);
        server.on("video/videoZuopingPage2", this::videoZuopingPage2);
        server.on("index/huazhanDianzan", this::huazhanDianzan);
        server.on("index/huazhanShoucang", this::huazhanShoucang);
        server.on("index/yishujiaGuanzhu", this::yishujiaGuanzhu);
        server.on("index/zuopingDetails", this::zuopingDetails);
        server.on("index/zuopingTuijianPage", this::zuopingTuijianPage);
        server.on("my/zhuangbiaoFangshiList", this::zhuangbiaoFangshiList);
        server.on("my/applyJishou", this::applyJishou);
        server.on("my/deleteJishou", this::deleteJishou);
        server.on("my/jishouDaishouPage", this::jishouDaishouPage);
        server.on("my/jishouYishouPage", this::jishouYishouPage);
        server.on("my/jishouYishouDetails", this::jishouYishouDetails);
        server.on("my/jishouYishouFahuo", this::jishouYishouFahuo);
        server.on("my/shimingrenzheng", this::shimingrenzheng);
        server.on("my/cangpin", this::cangpin);
    }

    /**
     * Categories of one kind {type}: 1 exhibitions, 2 artists, 4 works...
     */
    private Map<String, Object> huazhanTypeList(Request r) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("dataList", Store.pick(store.where("huazhanTypes", "type", r.str("type")), "id", "name"));
        return out;
    }

    /**
     * The works zone {keyword, typeId, headId?, pageNo}: the keyword matches title, kind or author.
     */
    private Map<String, Object> zuopingPage(Request r) {
        String userId = userId(r);
        String keyword = r.str("keyword").trim();
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> w : store.table("works")) {
            if (!r.str("typeId").isEmpty() && !r.str("typeId").equals(Store.text(w.get("typeId")))) {
                continue;
            }
            if (!r.str("headId").isEmpty() && !r.str("headId").equals(Store.text(w.get("headId")))) {
                continue;
            }
            Map<String, Object> item = item(w, userId);
            if (!keyword.isEmpty() && !(Store.text(w.get("title")).contains(keyword)
                    || Store.text(w.get("leixing")).contains(keyword) || Store.text(item.get("nickname")).contains(keyword))) {
                continue;
            }
            // The art-collection list (type 6) shows works as goods cards: cover, old price and sales.
            item.put("cover", w.get("img"));
            item.put("oldPrice", w.get("oldPrice"));
            item.put("sales", "1".equals(Store.text(w.get("ifShouchu"))) ? "1" : "0");
            items.add(item);
        }
        return ApiServer.page(r, items);
    }

    /**
     * The works a short video links {id: the video's id, pageNo}.
     */
    private Map<String, Object> videoZuopingPage2(Request r) {
        Map<String, Object> video = store.find("videos", r.str("id"));
        if (video == null) {
            throw fail("视频不存在");
        }
        String userId = userId(r);
        List<Map<String, Object>> items = new ArrayList<>();
        Object ids = video.get("zuopingIds");
        if (ids instanceof List) {
            for (Object id : (List<?>) ids) {
                Map<String, Object> w = store.find("works", Store.text(id));
                if (w != null) {
                    items.add(item(w, userId));
                }
            }
        }
        return ApiServer.page(r, items);
    }

    /**
     * Likes or unlikes a work or an (online) exhibition {id} → ifzan, dianzan.
     */
    private Map<String, Object> huazhanDianzan(Request r) {
        String userId = Store.text(r.user().get("id"));
        String[] target = target(r.str("id"));
        Map<String, Object> record = store.find(target[0], r.str("id"));
        return store.toggleCounted(userId, "likes", target[1], record, target[2], "ifzan", "dianzan");
    }

    /**
     * Collects or uncollects a work or an (online) exhibition {id} → ifShoucang, shoucang.
     */
    private Map<String, Object> huazhanShoucang(Request r) {
        String userId = Store.text(r.user().get("id"));
        String[] target = target(r.str("id"));
        Map<String, Object> record = store.find(target[0], r.str("id"));
        return store.toggleCounted(userId, "collects", target[1], record, target[2], "ifShoucang", "shoucang");
    }

    /**
     * Follows or unfollows an artist {id}; the artist's fan count follows.
     */
    private Map<String, Object> yishujiaGuanzhu(Request r) {
        String userId = Store.text(r.user().get("id"));
        Map<String, Object> artist = store.find("artists", r.str("id"));
        if (artist == null) {
            throw fail("艺术家不存在");
        }
        boolean held = store.toggleOwn(userId, "follows", "artist", r.str("id"), "");
        artist.put("fensi", String.valueOf(Math.max(0, count(artist, "fensi") + (held ? 1 : -1))));
        return null;
    }

    /**
     * One work {id} with the user's like, collect and follow flags, its author and its edit fields.
     */
    private Map<String, Object> zuopingDetails(Request r) {
        Map<String, Object> w = work(r.str("id"));
        String userId = userId(r);
        Map<String, Object> out = Store.pick(w, "id", "title", "subtitle", "leixing", "chang", "kuan", "ifYuanzuo",
                "dianzan", "shoucang", "adminApp", "contentUrl", "video", "videoImg", "imgs", "ifShoumai", "ifShouchu",
                "price", "oldPrice", "yishujiaId", "jishourenId", "zhuangbiaoId", "fahuoType", "yunfei");
        out.putAll(author(w));
        out.put("ifzan", store.ownOf(userId, "likes", "4", r.str("id")) != null ? "1" : "0");
        out.put("ifShoucang", store.ownOf(userId, "collects", "4", r.str("id")) != null ? "1" : "0");
        String artistId = Store.text(w.get("yishujiaId"));
        Map<String, Object> artist = store.find("artists", artistId);
        out.put("yishujiaIfGuanzhu", store.ownOf(userId, "follows", "artist", artistId) != null ? "1" : "0");
        out.put("yishujiaTouxianList", artist == null || artist.get("touxianList") == null
                ? new ArrayList<>() : artist.get("touxianList"));
        Map<String, Object> seller = store.find("users", Store.text(w.get("jishourenId")));
        if (seller != null) {
            out.put("jishouren", seller.get("nickname"));
            out.put("jishourenimg", seller.get("headimg"));
        }
        Map<String, Object> mounting = store.find("zhuangbiao", Store.text(w.get("zhuangbiaoId")));
        out.put("zhuangbiaoName", mounting == null ? Store.text(w.get("zhuangbiao")) : mounting.get("name"));
        Map<String, Object> kind = store.find("huazhanTypes", Store.text(w.get("typeId")));
        out.put("fenleiId", Store.text(w.get("typeId")));
        out.put("fenleiName", kind == null ? "" : kind.get("name"));
        out.put("isMy", !userId.isEmpty() && userId.equals(Store.text(w.get("memberId"))) ? "1" : "0");
        return out;
    }

    /**
     * Other works {id, pageNo}: the same category first, then the rest.
     */
    private Map<String, Object> zuopingTuijianPage(Request r) {
        Map<String, Object> w = work(r.str("id"));
        String userId = userId(r);
        List<Map<String, Object>> same = new ArrayList<>();
        List<Map<String, Object>> rest = new ArrayList<>();
        for (Map<String, Object> other : store.table("works")) {
            if (other == w) {
                continue;
            }
            (Store.text(other.get("typeId")).equals(Store.text(w.get("typeId"))) ? same : rest).add(item(other, userId));
        }
        same.addAll(rest);
        return ApiServer.page(r, same);
    }

    private Map<String, Object> zhuangbiaoFangshiList(Request r) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("dataList", Store.pick(store.table("zhuangbiao"), "id", "name"));
        return out;
    }

    /**
     * Publishes a work for consignment, or edits the user's unsold one when id is given. The user must be
     * verified by real name.
     */
    private Map<String, Object> applyJishou(Request r) {
        Map<String, Object> user = r.user();
        String userId = Store.text(user.get("id"));
        if (!"1".equals(Store.text(user.get("ifshiming")))) {
            throw fail("请先完成实名认证");
        }
        Map<String, Object> mounting = store.find("zhuangbiao", r.str("zhuangbiaoFangshiId"));
        if (mounting == null) {
            throw fail("请选择装裱方式");
        }
        if (store.find("huazhanTypes", r.str("huazhanTypeId")) == null) {
            throw fail("请选择商品分类");
        }
        for (String key : new String[] {"title", "leixing", "chang", "kuan", "subtitle"}) {
            if (r.str(key).trim().isEmpty()) {
                throw fail("请完善作品信息");
            }
        }
        boolean forSale = "1".equals(r.str("ifShoumai"));
        if (forSale && money(r.str("price")) <= 0) {
            throw fail("请输入价格");
        }
        List<String> imgs = new ArrayList<>();
        for (String img : r.str("imgs").split("\\|")) {
            if (!img.isEmpty()) {
                imgs.add(img);
            }
        }
        if (imgs.isEmpty() && r.str("video").isEmpty()) {
            throw fail("请上传作品");
        }
        Map<String, Object> w;
        if (r.str("id").isEmpty()) {
            w = new LinkedHashMap<>();
            w.put("id", store.newId());
            w.put("yishujiaId", Store.text(user.get("memberYishujiaId")));
            w.put("memberId", userId);
            w.put("jishourenId", userId);
            w.put("dianzan", "0");
            w.put("shoucang", "0");
            w.put("contentUrl", "");
            w.put("state", "1");
            w.put("adminApp", "2");
            w.put("chuangzuoDate", Store.now().substring(0, 10));
            store.table("works").add(0, w);
        } else {
            w = ownWork(userId, r.str("id"));
        }
        w.put("title", r.str("title").trim());
        w.put("subtitle", r.str("subtitle"));
        w.put("leixing", r.str("leixing"));
        w.put("chang", r.str("chang"));
        w.put("kuan", r.str("kuan"));
        w.put("ifYuanzuo", "1".equals(r.str("ifYuanzuo")) ? "1" : "0");
        w.put("zhuangbiaoId", mounting.get("id"));
        w.put("zhuangbiao", mounting.get("name"));
        w.put("typeId", r.str("huazhanTypeId"));
        w.put("headId", r.str("huazhanHeadId"));
        w.put("biaoqianId", r.str("huazhanBiaoqianId"));
        w.put("ifShoumai", forSale ? "1" : "0");
        w.put("ifShouchu", "0");
        w.put("price", forSale ? r.str("price") : "0");
        w.put("oldPrice", r.str("oldPrice"));
        w.put("imgs", imgs);
        w.put("img", imgs.isEmpty() ? r.str("videoImg") : imgs.get(0));
        w.put("video", r.str("video"));
        w.put("videoImg", r.str("videoImg"));
        w.put("fahuoType", "2".equals(r.str("fahuoType")) ? "2" : "1");
        w.put("yunfei", "2".equals(r.str("fahuoType")) ? r.str("yunfei") : "0");
        return null;
    }

    /**
     * Withdraws the user's unsold work {id}.
     */
    private Map<String, Object> deleteJishou(Request r) {
        Map<String, Object> w = ownWork(Store.text(r.user().get("id")), r.str("id"));
        store.table("works").remove(w);
        return null;
    }

    /**
     * The works the user published {pageNo, pageSize?}, newest first.
     */
    private Map<String, Object> jishouDaishouPage(Request r) {
        String userId = Store.text(r.user().get("id"));
        List<Map<String, Object>> items = Store.pick(store.where("works", "memberId", userId),
                "id", "img", "title", "subtitle", "price", "ifShoumai", "ifShouchu");
        return ApiServer.page(r, items);
    }

    /**
     * The paid orders of the user's works {pageNo, state: "" all, 1 to ship, 2 shipped, 3 done}; price is the
     * seller's earnings.
     */
    private Map<String, Object> jishouYishouPage(Request r) {
        String userId = Store.text(r.user().get("id"));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> o : soldOrders(userId)) {
            if (!r.str("state").isEmpty() && !r.str("state").equals(Store.text(o.get("state")))) {
                continue;
            }
            Map<String, Object> w = store.find("works", Store.text(o.get("workId")));
            Map<String, Object> item = Store.pick(o, "id", "createDate", "state");
            item.put("img", w == null ? "" : w.get("img"));
            item.put("title", w == null ? "" : w.get("title"));
            item.put("price", String.format("%.2f", money(Store.text(o.get("goodsPrice"))) - money(Store.text(o.get("fuwufei")))));
            items.add(item);
        }
        return ApiServer.page(r, items);
    }

    /**
     * One sold order of the user's {id} with the buyer's address.
     */
    private Map<String, Object> jishouYishouDetails(Request r) {
        Map<String, Object> o = soldOrder(Store.text(r.user().get("id")), r.str("id"));
        Map<String, Object> out = Store.pick(o, "id", "beizhu", "state", "createDate", "payDate",
                "addressName", "addressPhone", "addressArea", "addressAddress", "kuaidiDanhao", "fahuoDate");
        out.put("price", o.get("goodsPrice"));
        out.put("yunfei", o.get("youfei"));
        out.put("order_price", o.get("orderPrice"));
        out.put("fuwufei", o.containsKey("fuwufei") ? o.get("fuwufei") : "0.00");
        return out;
    }

    /**
     * Ships a sold order {id, kuaidiDanhao}: it moves from to-ship to shipped.
     */
    private Map<String, Object> jishouYishouFahuo(Request r) {
        Map<String, Object> o = soldOrder(Store.text(r.user().get("id")), r.str("id"));
        if (!"1".equals(Store.text(o.get("state")))) {
            throw fail("该订单不是待发货状态");
        }
        if (r.str("kuaidiDanhao").trim().isEmpty()) {
            throw fail("请输入快递单号");
        }
        o.put("kuaidiDanhao", r.str("kuaidiDanhao").trim());
        o.put("fahuoDate", Store.now());
        o.put("state", "2");
        return null;
    }

    /**
     * Real-name verification {name, idcard}: an 18-character ID number (17 digits and a digit or X).
     */
    private Map<String, Object> shimingrenzheng(Request r) {
        Map<String, Object> user = r.user();
        String name = r.str("name").trim();
        String idcard = r.str("idcard").trim().toUpperCase();
        if (name.isEmpty()) {
            throw fail("请输入真实姓名");
        }
        if (!idcard.matches("\\d{17}[\\dX]")) {
            throw fail("身份证号格式错误");
        }
        user.put("realName", name);
        user.put("idcard", idcard);
        user.put("ifshiming", "1");
        return null;
    }

    /**
     * The works the user bought and paid for (no paging).
     */
    private Map<String, Object> cangpin(Request r) {
        String userId = Store.text(r.user().get("id"));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> o : store.where("orders", "userId", userId)) {
            Map<String, Object> w = store.find("works", Store.text(o.get("workId")));
            if ("work".equals(Store.text(o.get("kind"))) && w != null
                    && Arrays.asList("1", "2", "3").contains(Store.text(o.get("state")))) {
                items.add(Store.pick(w, "id", "img", "title"));
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("dataList", items);
        return out;
    }

    /**
     * A work as the lists show it, with the user's like flag and the author's name, avatar and page.
     */
    private Map<String, Object> item(Map<String, Object> w, String userId) {
        Map<String, Object> item = Store.pick(w, "id", "img", "title", "price", "dianzan", "zhuangbiao", "chang", "kuan");
        item.put("name", w.get("title"));
        item.putAll(author(w));
        item.put("ifzan", store.ownOf(userId, "likes", "4", Store.text(w.get("id"))) != null ? "1" : "0");
        return item;
    }

    /**
     * The author shown with a work: its artist (ttype 3, the artist's page) or else the member who consigned it.
     */
    private Map<String, Object> author(Map<String, Object> w) {
        Map<String, Object> out = new LinkedHashMap<>();
        Map<String, Object> artist = store.find("artists", Store.text(w.get("yishujiaId")));
        Map<String, Object> member = store.find("users", Store.text(w.get("jishourenId")));
        if (artist != null) {
            out.put("nickname", artist.get("nickname"));
            out.put("headimg", artist.get("headimg"));
            out.put("ttype", "3");
            out.put("type_id", artist.get("id"));
        } else {
            out.put("nickname", member == null ? "" : member.get("nickname"));
            out.put("headimg", member == null ? "" : member.get("headimg"));
            out.put("ttype", "");
            out.put("type_id", "");
        }
        return out;
    }

    /**
     * The table, collect/like type and htype of the work or exhibition with that id.
     */
    private String[] target(String id) {
        if (store.find("works", id) != null) {
            return new String[] {"works", "4", ""};
        }
        if (store.find("exhibitions", id) != null) {
            return new String[] {"exhibitions", "1", "1"};
        }
        if (store.find("onlineExhibitions", id) != null) {
            return new String[] {"onlineExhibitions", "1", "2"};
        }
        throw fail("内容不存在");
    }

    private Map<String, Object> work(String id) {
        Map<String, Object> w = store.find("works", id);
        if (w == null) {
            throw fail("作品不存在");
        }
        return w;
    }

    /**
     * The user's own work that has not been sold.
     */
    private Map<String, Object> ownWork(String userId, String id) {
        Map<String, Object> w = work(id);
        if (!userId.equals(Store.text(w.get("memberId")))) {
            throw fail("只能操作自己的作品");
        }
        if ("1".equals(Store.text(w.get("ifShouchu")))) {
            throw fail("此作品已售出");
        }
        return w;
    }

    /**
     * The paid (not cancelled) orders of the user's works, newest first.
     */
    private List<Map<String, Object>> soldOrders(String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : store.where("orders", "kind", "work")) {
            if (userId.equals(Store.text(o.get("mjId"))) && Arrays.asList("1", "2", "3").contains(Store.text(o.get("state")))) {
                out.add(o);
            }
        }
        out.sort((a, b) -> Store.text(b.get("createDate")).compareTo(Store.text(a.get("createDate"))));
        return out;
    }

    private Map<String, Object> soldOrder(String userId, String id) {
        for (Map<String, Object> o : soldOrders(userId)) {
            if (Store.text(o.get("id")).equals(id)) {
                return o;
            }
        }
        throw fail("订单不存在");
    }

    private static double money(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int count(Map<String, Object> record, String field) {
        return (int) money(Store.text(record.get(field)));
    }

    private static String userId(Request r) {
        Map<String, Object> user = r.userOrNull();
        return user == null ? "" : Store.text(user.get("id"));
    }
}
