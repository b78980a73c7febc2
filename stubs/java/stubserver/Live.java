// Stand-in for the app server's endpoints of live streams and short videos (part of the server stand-in).
package stubserver;

import stubserver.ApiServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Live {
    private final Store store;

    Live(ApiServer server, Store store) {
        this.store = store;
        server.on("huixue/zhiboPage", this::zhiboPage);
        server.on("my/joinRoom", this::joinRoom);
        server.on("my/lookRoomPage", this::lookRoomPage);
        server.on("my/deleteLookRoom", this::deleteLookRoom);
    }

    /**
     * Live rooms, live ones first; isguanzhu "1" keeps the rooms of the members and teachers the user follows.
     * Each row carries its streamer's headimg and nickname and whether the user follows them.
     */
    private Map<String, Object> zhiboPage(Request r) {
        Map<String, Object> user = "1".equals(r.str("isguanzhu")) ? r.user() : r.userOrNull();
        String userId = user == null ? "" : Store.text(user.get("id"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> room : store.table("rooms")) {
            boolean follows = user != null && follows(userId, room);
            if ("1".equals(r.str("isguanzhu")) && !follows) {
                continue;
            }
            Map<String, Object> row = roomRow(room);
            row.put("ifGuanzhu", follows ? "1" : "0");
            rows.add(row);
        }
        rows.sort((a, b) -> Boolean.compare("1".equals(b.get("state")), "1".equals(a.get("state"))));
        return ApiServer.page(r, rows);
    }

    /**
     * Entering a room: the user's viewing history gets it on top, once.
     */
    private Map<String, Object> joinRoom(Request r) {
        String userId = Store.text(r.user().get("id"));
        if (store.find("rooms", r.str("id")) == null) {
            throw ApiServer.fail("直播间不存在");
        }
        List<Map<String, Object>> looks = store.own(userId, "lookRooms");
        looks.removeIf(l -> Store.text(l.get("roomId")).equals(r.str("id")));
        Map<String, Object> look = new LinkedHashMap<>();
        look.put("id", store.newId());
        look.put("roomId", r.str("id"));
        look.put("createDate", Store.now());
        looks.add(0, look);
        return new LinkedHashMap<>();
    }

    /**
     * The rooms the user has watched, latest first: the history record's id, the streamer and whether the room
     * is live now (state "1").
     */
    private Map<String, Object> lookRoomPage(Request r) {
        String userId = Store.text(r.user().get("id"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> look : store.own(userId, "lookRooms")) {
            Map<String, Object> room = store.find("rooms", Store.text(look.get("roomId")));
            if (room != null) {
                Map<String, Object> row = roomRow(room);
                row.put("id", look.get("id"));
                row.put("roomId", room.get("id"));
                rows.add(row);
            }
        }
        return ApiServer.page(r, rows);
    }

    private Map<String, Object> deleteLookRoom(Request r) {
        String userId = Store.text(r.user().get("id"));
        if (!store.own(userId, "lookRooms").removeIf(l -> Store.text(l.get("id")).equals(r.str("id")))) {
            throw ApiServer.fail("记录不存在");
        }
        return new LinkedHashMap<>();
    }

    private Map<String, Object> roomRow(Map<String, Object> room) {
        Map<String, Object> row = new LinkedHashMap<>(room);
        Map<String, Object> member = store.find("users", Store.text(room.get("memberId")));
        if (member != null) {
            row.put("headimg", member.get("headimg"));
            row.put("nickname", member.get("nickname"));
        }
        return row;
    }

    private boolean follows(String userId, Map<String, Object> room) {
        return store.ownOf(userId, "follows", "member", Store.text(room.get("memberId"))) != null
                || store.ownOf(userId, "follows", "teacher", Store.text(room.get("teacherId"))) != null;
    }
}
