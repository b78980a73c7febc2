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
        server.on("my/liveRoomDetails", this::liveRoomDetails);
        server.on("my/zhiboRecord", this::zhiboRecord);
        server.on("my/zhiboRecordAfter", this::zhiboRecordAfter);
        server.on("my/saveGouwuzhibo", this::saveGouwuzhibo);
        server.on("my/startLive", this::startLive);
        server.on("my/endLive", this::endLive);
        server.on("my/gouwuzhiboWuPage", this::gouwuzhiboWuPage);
        server.on("my/gouwuzhiboUpdateTop", this::gouwuzhiboUpdateTop);
        server.on("my/gouwuzhiboUpdateState", this::gouwuzhiboUpdateState);
        server.on("my/gouwuzhiboUpdatePrice", this::gouwuzhiboUpdatePrice);
        server.on("my/roompeople", this::roompeople);
        server.on("my/roomtiren", this::roomtiren);
        server.on("my/addDianzan", this::addDianzan);
        server.on("my/addPinglun", this::addPinglun);
        server.on("my/roomNolike", this::roomNolike);
        server.on("my/updatePeople", this::updatePeople);
        server.on("my/roomJubaoReason", r -> reasons("roomJubao"));
        server.on("my/roomJubao", this::roomJubao);
        server.on("my/roomFankuiReason", r -> reasons("roomFankui"));
        server.on("my/roomFankui", this::roomFankui);
        server.on("video/videoPage", this::videoPage);
        server.on("video/myVideoPage", this::myVideoPage);
        server.on("video/shoucangVideoPage", this::shoucangVideoPage);
        server.on("video/gerenzhuyeVideoPage", this::gerenzhuyeVideoPage);
        server.on("video/videoDetails", this::videoDetails);
        server.on("video/publishVideo", this::publishVideo);
        server.on("video/deleteVideo", this::deleteVideo);
        server.on("video/videoDianzan", this::videoDianzan);
        server.on("video/videoShoucang", this::videoShoucang);
        server.on("video/addZhuanfa", this::addZhuanfa);
        server.on("video/guanzhuMember", this::guanzhuMember);
        server.on("video/guanzhuTeacher", this::guanzhuTeacher);
        server.on("video/videoPinglunPage", this::videoPinglunPage);
        server.on("video/videoPinglunHuifuPage", this::videoPinglunHuifuPage);
        server.on("video/videoPinglun", this::videoPinglun);
        server.on("video/pinglunDianzan", this::pinglunDianzan);
        server.on("video/deleteVideoPinglun", this::deleteVideoPinglun);
        server.on("video/videoJubaoReasonList", r -> reasons("videoJubao"));
        server.on("video/jubaoVideo", this::jubaoVideo);
        server.on("video/memberGerenzhuye", this::memberGerenzhuye);
        server.on("video/teacherGerenzhuye", this::teacherGerenzhuye);
        server.on("video/videoZuopingPage", this::videoZuopingPage);
    }

    /**
     * Live rooms, live ones first; isguanzhu "1" keeps the rooms of the members and teachers the user follows.
     * Rooms the user marked as not interesting (roomNolike) are left out.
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
            if (user != null && store.ownOf(userId, "roomNolikes", "room", Store.text(room.get("id"))) != null) {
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
     * Entering a room: the user's viewing history gets it on top, once, and the room counts them as a viewer.
     * A user the streamer removed from the room cannot enter again.
     */
    private Map<String, Object> joinRoom(Request r) {
        String userId = Store.text(r.user().get("id"));
        Map<String, Object> room = room(r.str("id"));
        if (kicked(room).contains(userId)) {
            throw ApiServer.fail("你已被踢出直播间");
        }
        List<Map<String, Object>> looks = store.own(userId, "lookRooms");
        looks.removeIf(l -> Store.text(l.get("roomId")).equals(r.str("id")));
        Map<String, Object> look = new LinkedHashMap<>();
        look.put("id", store.newId());
        look.put("roomId", r.str("id"));
        look.put("createDate", Store.now());
        looks.add(0, look);
        List<String> viewers = viewers(room);
        if (!viewers.contains(userId)) {
            viewers.add(userId);
        }
        return new LinkedHashMap<>();
    }

    /**
     * One room {id} with its streamer and the user's follow flag, and the figures counted while it runs:
     * dianzan (likes), pinglun (chat messages), people (viewers who joined), peoplefensi (those of them who
     * follow the streamer), peoplefensinew (members who followed the streamer since the start) and time (minutes
     * from start to end, or to now while live).
     */
    private Map<String, Object> liveRoomDetails(Request r) {
        Map<String, Object> room = room(r.str("id"));
        Map<String, Object> user = r.userOrNull();
        String userId = user == null ? "" : Store.text(user.get("id"));
        Map<String, Object> out = roomRow(room);
        out.put("ifGuanzhu", user != null && follows(userId, room) ? "1" : "0");
        out.put("dianzan", String.valueOf(count(room, "dianzan")));
        out.put("pinglun", String.valueOf(count(room, "pinglun")));
        List<String> viewers = viewers(room);
        int fans = 0;
        for (String viewer : viewers) {
            fans += follows(viewer, room) ? 1 : 0;
        }
        out.put("people", String.valueOf(viewers.size()));
        out.put("peoplefensi", String.valueOf(fans));
        String start = Store.text(room.get("startTime"));
        int gained = 0;
        for (Map<String, Object> u : store.table("users")) {
            String uid = Store.text(u.get("id"));
            Map<String, Object> f = store.ownOf(uid, "follows", "member", Store.text(room.get("memberId")));
            gained += f != null && Store.text(f.get("createDate")).compareTo(start) >= 0 ? 1 : 0;
        }
        out.put("peoplefensinew", String.valueOf(gained));
        out.put("time", String.valueOf(minutes(start, Store.text(room.get("endTime")))));
        return out;
    }

    // ---- the streamer's rooms ----
    // A room's state: "0" not started, "1" live, "2" ended. A shopping live's goods are "roomGoods" records
    // {id, roomId, type "1" course or "2" work, typeId, state "1" on sale / "0" off, isTop "1" pinned,
    // price: the room's price when the streamer set one, createDate}.

    /**
     * The user's rooms of one day {day, pageNo}, latest first, with haveLive "1" and the room's id, name and
     * miaoshu while one of them is live.
     */
    private Map<String, Object> zhiboRecord(Request r) {
        String userId = Store.text(r.user().get("id"));
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, Object> live = null;
        for (Map<String, Object> room : store.where("rooms", "memberId", userId)) {
            if ("1".equals(Store.text(room.get("state")))) {
                live = room;
            }
            if (r.str("day").isEmpty() || Store.text(room.get("startTime")).startsWith(r.str("day"))) {
                Map<String, Object> row = roomRow(room);
                row.put("ifGuanzhu", "0");
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Store.text(b.get("startTime")).compareTo(Store.text(a.get("startTime"))));
        Map<String, Object> out = ApiServer.page(r, rows);
        out.put("haveLive", live == null ? "0" : "1");
        out.put("id", live == null ? "" : live.get("id"));
        out.put("name", live == null ? "" : live.get("name"));
        out.put("miaoshu", live == null ? "" : live.get("miaoshu"));
        return out;
    }

    /**
     * The days the user streams or will stream {pageNo, pageSize}: each room's day with its id and state.
     */
    private Map<String, Object> zhiboRecordAfter(Request r) {
        String userId = Store.text(r.user().get("id"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> room : store.where("rooms", "memberId", userId)) {
            String start = Store.text(room.get("startTime"));
            Map<String, Object> row = Store.pick(room, "id", "state", "name");
            row.put("day", start.length() >= 10 ? start.substring(0, 10) : start);
            rows.add(row);
        }
        rows.sort((a, b) -> Store.text(a.get("day")).compareTo(Store.text(b.get("day"))));
        return ApiServer.page(r, rows);
    }

    /**
     * A new shopping live of the user {title, miaoshu, img, ifhuifang, lookinfo, gouwuInfos: [{type, typeId}]}:
     * the goods are the user's consigned works (type 2) and their teacher's courses (type 1) → id.
     */
    private Map<String, Object> saveGouwuzhibo(Request r) {
        Map<String, Object> user = r.user();
        String userId = Store.text(user.get("id"));
        if (r.str("title").trim().isEmpty()) {
            throw ApiServer.fail("直播标题");
        }
        if (r.str("miaoshu").trim().isEmpty()) {
            throw ApiServer.fail("直播简介");
        }
        for (Map<String, Object> room : store.where("rooms", "memberId", userId)) {
            if ("1".equals(Store.text(room.get("state")))) {
                throw ApiServer.fail("您有正在进行的直播");
            }
        }
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("id", store.newId());
        room.put("memberId", userId);
        room.put("teacherId", Store.text(user.get("memberTeacherId")));
        room.put("kid", "");
        room.put("name", r.str("title").trim());
        room.put("title", r.str("title").trim());
        room.put("img", r.str("img"));
        room.put("miaoshu", r.str("miaoshu").trim());
        room.put("state", "0");
        room.put("url", "");
        room.put("huo", "0");
        room.put("type", "2");
        room.put("startTime", Store.now());
        room.put("endTime", "");
        room.put("ifhuifang", "1".equals(r.str("ifhuifang")) ? "1" : "0");
        room.put("lookinfo", "1".equals(r.str("lookinfo")) ? "1" : "0");
        store.table("rooms").add(room);
        Object infos = r.params.get("gouwuInfos");
        if (infos instanceof List) {
            for (Object info : (List<?>) infos) {
                if (!(info instanceof Map)) {
                    continue;
                }
                String type = Store.text(((Map<?, ?>) info).get("type"));
                String typeId = Store.text(((Map<?, ?>) info).get("typeId"));
                Map<String, Object> target = store.find("1".equals(type) ? "courses" : "works", typeId);
                boolean own = target != null && ("1".equals(type)
                        ? Store.text(target.get("teacherId")).equals(Store.text(user.get("memberTeacherId")))
                        : Store.text(target.get("memberId")).equals(userId));
                if (own) {
                    Map<String, Object> goods = new LinkedHashMap<>();
                    goods.put("id", store.newId());
                    goods.put("roomId", room.get("id"));
                    goods.put("type", "1".equals(type) ? "1" : "2");
                    goods.put("typeId", typeId);
                    goods.put("state", "1");
                    goods.put("createDate", Store.now());
                    store.table("roomGoods").add(goods);
                }
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", room.get("id"));
        return out;
    }

    /**
     * The streamer starts their room {id} → pushUrl for the pusher and id, the room's IM group.
     */
    private Map<String, Object> startLive(Request r) {
        Map<String, Object> room = ownRoom(r);
        if ("2".equals(Store.text(room.get("state")))) {
            throw ApiServer.fail("直播已结束");
        }
        if (!"1".equals(Store.text(room.get("state")))) {
            room.put("state", "1");
            room.put("url", "rtmp://play.example/live/" + room.get("id"));
            room.put("startTime", Store.now());
            room.put("endTime", "");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("pushUrl", "rtmp://push.example/live/" + room.get("id"));
        out.put("id", room.get("id"));
        return out;
    }

    /**
     * The streamer ends their live room {id}.
     */
    private Map<String, Object> endLive(Request r) {
        Map<String, Object> room = ownRoom(r);
        if (!"1".equals(Store.text(room.get("state")))) {
            throw ApiServer.fail("直播未开始");
        }
        room.put("state", "2");
        room.put("endTime", Store.now());
        return null;
    }

    private Map<String, Object> ownRoom(Request r) {
        return ownRoom(r.str("id"), Store.text(r.user().get("id")));
    }

    private Map<String, Object> ownRoom(String id, String userId) {
        Map<String, Object> room = room(id);
        if (!userId.equals(Store.text(room.get("memberId")))) {
            throw ApiServer.fail("不是你的直播间");
        }
        return room;
    }

    /**
     * A room's goods {roomId, state?: "1" on sale only}, the pinned one first: name, picture and price from the
     * course or work unless the streamer priced it for the room, and how many bought it (sales).
     */
    private Map<String, Object> gouwuzhiboWuPage(Request r) {
        room(r.str("roomId"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : store.where("roomGoods", "roomId", r.str("roomId"))) {
            if (!r.str("state").isEmpty() && !r.str("state").equals(Store.text(g.get("state")))) {
                continue;
            }
            boolean course = "1".equals(Store.text(g.get("type")));
            Map<String, Object> target = store.find(course ? "courses" : "works", Store.text(g.get("typeId")));
            if (target == null) {
                continue;
            }
            Map<String, Object> row = Store.pick(g, "id", "roomId", "type", "typeId", "state");
            row.put("isTop", "1".equals(Store.text(g.get("isTop"))) ? "1" : "0");
            row.put("name", target.get(course ? "name" : "title"));
            String img = Store.text(target.get("img"));
            row.put("img", img.isEmpty() ? Store.text(target.get("cover")) : img);
            String price = Store.text(g.get("price"));
            row.put("price", price.isEmpty() ? Store.text(target.get("price")) : price);
            row.put("cover", row.get("img"));
            row.put("title", target.get(course ? "title" : "subtitle"));
            if (course) {
                row.put("kaikeTime", target.get("kaikeTime"));
                row.put("ifFree", target.get("ifFree"));
                row.put("sales", Store.text(target.get("sales")));
            } else {
                row.put("ifFree", "0");
                row.put("sales", String.valueOf(store.where("orders", "workId", Store.text(target.get("id"))).stream()
                        .filter(o -> "work".equals(Store.text(o.get("kind")))
                                && java.util.Arrays.asList("1", "2", "3").contains(Store.text(o.get("state")))).count()));
            }
            rows.add(row);
        }
        rows.sort((a, b) -> Store.text(b.get("isTop")).compareTo(Store.text(a.get("isTop"))));
        return ApiServer.page(r, rows);
    }

    /**
     * The streamer pins ({type "1"}, which unpins the room's other goods) or unpins ({type "0"}) one of the
     * room's goods {id}.
     */
    private Map<String, Object> gouwuzhiboUpdateTop(Request r) {
        Map<String, Object> g = ownGoods(r, r.str("id"));
        boolean top = "1".equals(r.str("type"));
        if (top) {
            for (Map<String, Object> other : store.where("roomGoods", "roomId", Store.text(g.get("roomId")))) {
                other.put("isTop", "0");
            }
        }
        g.put("isTop", top ? "1" : "0");
        return null;
    }

    /**
     * Puts the room's goods {ids, comma-joined} on sale ({state "1"}) or takes them off ({state "0"}, which
     * also unpins them).
     */
    private Map<String, Object> gouwuzhiboUpdateState(Request r) {
        if (!"1".equals(r.str("state")) && !"0".equals(r.str("state"))) {
            throw ApiServer.fail("状态错误");
        }
        List<Map<String, Object>> goods = new ArrayList<>();
        for (String id : r.str("ids").split(",")) {
            if (!id.trim().isEmpty()) {
                goods.add(ownGoods(r, id.trim()));
            }
        }
        if (goods.isEmpty()) {
            throw ApiServer.fail("请选择商品");
        }
        for (Map<String, Object> g : goods) {
            g.put("state", r.str("state"));
            if ("0".equals(r.str("state"))) {
                g.put("isTop", "0");
            }
        }
        return null;
    }

    /**
     * The streamer's price of one of the room's goods {id, price}.
     */
    private Map<String, Object> gouwuzhiboUpdatePrice(Request r) {
        Map<String, Object> g = ownGoods(r, r.str("id"));
        java.math.BigDecimal price;
        try {
            price = new java.math.BigDecimal(r.str("price").trim());
        } catch (NumberFormatException e) {
            throw ApiServer.fail("请输入正确的价格");
        }
        if (price.signum() <= 0) {
            throw ApiServer.fail("请输入正确的价格");
        }
        g.put("price", price.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        return null;
    }

    private Map<String, Object> ownGoods(Request r, String id) {
        String userId = Store.text(r.user().get("id"));
        Map<String, Object> g = store.find("roomGoods", id);
        Map<String, Object> room = g == null ? null : store.find("rooms", Store.text(g.get("roomId")));
        if (room == null) {
            throw ApiServer.fail("商品不存在");
        }
        if (!userId.equals(Store.text(room.get("memberId")))) {
            throw ApiServer.fail("不是你的直播间");
        }
        return g;
    }

    /**
     * A viewer's tap on the heart {id}: each tap is one more like of the room.
     */
    private Map<String, Object> addDianzan(Request r) {
        r.user();
        Map<String, Object> room = room(r.str("id"));
        room.put("dianzan", String.valueOf(count(room, "dianzan") + 1));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("dianzan", room.get("dianzan"));
        return out;
    }

    /**
     * A chat message was sent in the room {id} (the message itself goes through the IM group).
     */
    private Map<String, Object> addPinglun(Request r) {
        r.user();
        Map<String, Object> room = room(r.str("id"));
        room.put("pinglun", String.valueOf(count(room, "pinglun") + 1));
        return null;
    }

    /**
     * The user is not interested in the room {id}: the room lists leave it out for them.
     */
    private Map<String, Object> roomNolike(Request r) {
        String userId = Store.text(r.user().get("id"));
        room(r.str("id"));
        if (store.ownOf(userId, "roomNolikes", "room", r.str("id")) == null) {
            store.toggleOwn(userId, "roomNolikes", "room", r.str("id"), "");
        }
        return null;
    }

    private static long minutes(String start, String end) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            long from = format.parse(start).getTime();
            long to = end.isEmpty() ? System.currentTimeMillis() : format.parse(end).getTime();
            return Math.max(0, (to - from) / 60000);
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /**
     * The IM group of a room {id} gained ({type "1"}) or lost ({type "2"}) a member: the room's online count.
     */
    private Map<String, Object> updatePeople(Request r) {
        r.user();
        Map<String, Object> room = room(r.str("id"));
        int online = count(room, "online") + ("1".equals(r.str("type")) ? 1 : "2".equals(r.str("type")) ? -1 : 0);
        room.put("online", String.valueOf(Math.max(0, online)));
        return null;
    }

    private Map<String, Object> reasons(String kind) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("dataList", Store.pick(store.where("reasons", "kind", kind), "id", "name"));
        return out;
    }

    /**
     * A viewer's report of a room {id, reason: the picked reasons as "[a, b]", content, imgs: "|"-joined}.
     */
    private Map<String, Object> roomJubao(Request r) {
        Map<String, Object> user = r.user();
        room(r.str("id"));
        String picked = r.str("reason").trim();
        if (picked.startsWith("[") && picked.endsWith("]")) {
            picked = picked.substring(1, picked.length() - 1);
        }
        List<String> chosen = new ArrayList<>();
        for (String reason : picked.split(", ")) {
            if (!reason.trim().isEmpty()) {
                if (!store.isReason("roomJubao", reason.trim())) {
                    throw ApiServer.fail("请选择举报原因!");
                }
                chosen.add(reason.trim());
            }
        }
        if (chosen.isEmpty()) {
            throw ApiServer.fail("请选择举报原因!");
        }
        Map<String, Object> report = report(user, "room", String.join(",", chosen), r.str("content").trim());
        report.put("typeId", r.str("id"));
        report.put("imgs", r.str("imgs"));
        return null;
    }

    /**
     * Feedback on a room {id, reason, content}, from its figures screen.
     */
    private Map<String, Object> roomFankui(Request r) {
        Map<String, Object> user = r.user();
        room(r.str("id"));
        if (!store.isReason("roomFankui", r.str("reason"))) {
            throw ApiServer.fail("请选择原因");
        }
        if (r.str("content").trim().isEmpty()) {
            throw ApiServer.fail("请输入内容");
        }
        report(user, "roomFankui", r.str("reason"), r.str("content").trim()).put("typeId", r.str("id"));
        return null;
    }

    /**
     * Keeps a user's report or feedback in "reports" {id, kind, memberId, reason, content, createDate}; the
     * caller adds what it is about (typeId).
     */
    private Map<String, Object> report(Map<String, Object> user, String kind, String reason, String content) {
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("id", store.newId());
        report.put("kind", kind);
        report.put("memberId", user.get("id"));
        report.put("reason", reason);
        report.put("content", content);
        report.put("createDate", Store.now());
        store.table("reports").add(report);
        return report;
    }

    /**
     * The streamer's list of the room's members {roomId} → info.MemberList: the viewers who joined and were not
     * removed, as the IM group lists them (Member_Account, NameCard, FaceUrl, MutedUntil; mutes are kept by IM).
     */
    private Map<String, Object> roompeople(Request r) {
        String userId = Store.text(r.user().get("id"));
        Map<String, Object> room = ownRoom(r.str("roomId"), userId);
        List<Map<String, Object>> members = new ArrayList<>();
        for (String viewer : viewers(room)) {
            Map<String, Object> u = store.find("users", viewer);
            if (u != null && !viewer.equals(userId) && !kicked(room).contains(viewer)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Member_Account", viewer);
                m.put("NameCard", u.get("nickname"));
                m.put("FaceUrl", u.get("headimg"));
                m.put("MutedUntil", 0);
                members.add(m);
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("MemberList", members);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("info", info);
        return out;
    }

    /**
     * The streamer removes a member {roomId, memberId} from the room.
     */
    private Map<String, Object> roomtiren(Request r) {
        String userId = Store.text(r.user().get("id"));
        Map<String, Object> room = ownRoom(r.str("roomId"), userId);
        if (!viewers(room).contains(r.str("memberId")) || userId.equals(r.str("memberId"))) {
            throw ApiServer.fail("该用户不在直播间");
        }
        if (!kicked(room).contains(r.str("memberId"))) {
            kicked(room).add(r.str("memberId"));
        }
        return null;
    }

    /**
     * The ids of the users the streamer removed from the room.
     */
    @SuppressWarnings("unchecked")
    private static List<String> kicked(Map<String, Object> room) {
        Object held = room.get("kicked");
        if (!(held instanceof List)) {
            held = new ArrayList<String>();
            room.put("kicked", held);
        }
        return (List<String>) held;
    }

    private Map<String, Object> room(String id) {
        Map<String, Object> room = store.find("rooms", id);
        if (room == null) {
            throw ApiServer.fail("直播间不存在");
        }
        return room;
    }

    /**
     * The ids of the users who joined the room.
     */
    @SuppressWarnings("unchecked")
    private static List<String> viewers(Map<String, Object> room) {
        Object held = room.get("viewers");
        if (!(held instanceof List)) {
            held = new ArrayList<String>();
            room.put("viewers", held);
        }
        return (List<String>) held;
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

    // ---- short videos ----
    // A video is a "videos" record {id, memberId: its author, title, content, video, videoImg, zan, zhuanfa,
    // shoucang, zuopingIds: the linked works, createDate}. Users' likes are own "likes" of type "video", their
    // collects own "videoCollects" of type "video". Comments are "videoComments" records {id, videoId, memberId,
    // content, pinglunIdMain: the top comment a reply sits under ("" for a top comment), pinglunId: the comment
    // it answers, dianzanNum, createDate}; comment likes are own "likes" of type "videoPinglun".

    /**
     * All videos, newest first; keyword matches title or text.
     */
    private Map<String, Object> videoPage(Request r) {
        String userId = userIdOrEmpty(r);
        String keyword = r.str("keyword").trim();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> v : newestFirst(store.table("videos"))) {
            if (keyword.isEmpty() || Store.text(v.get("title")).contains(keyword) || Store.text(v.get("content")).contains(keyword)) {
                rows.add(videoRow(v, userId));
            }
        }
        return ApiServer.page(r, rows);
    }

    private Map<String, Object> myVideoPage(Request r) {
        String userId = Store.text(r.user().get("id"));
        return ApiServer.page(r, videoRows(store.where("videos", "memberId", userId), userId));
    }

    /**
     * The videos the user collected, latest collect first.
     */
    private Map<String, Object> shoucangVideoPage(Request r) {
        String userId = Store.text(r.user().get("id"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : store.own(userId, "videoCollects")) {
            Map<String, Object> v = store.find("videos", Store.text(c.get("typeId")));
            if (v != null) {
                rows.add(videoRow(v, userId));
            }
        }
        return ApiServer.page(r, rows);
    }

    /**
     * The videos of one member's home page {memberId}.
     */
    private Map<String, Object> gerenzhuyeVideoPage(Request r) {
        return ApiServer.page(r, videoRows(store.where("videos", "memberId", r.str("memberId")), userIdOrEmpty(r)));
    }

    private Map<String, Object> videoDetails(Request r) {
        return videoRow(video(r.str("id")), userIdOrEmpty(r));
    }

    /**
     * {title, content, video, videoImg, jsid: the linked works, comma-joined}: a new video of the user.
     */
    private Map<String, Object> publishVideo(Request r) {
        String userId = Store.text(r.user().get("id"));
        if (r.str("content").trim().isEmpty()) {
            throw ApiServer.fail("请上传简介");
        }
        if (r.str("video").isEmpty()) {
            throw ApiServer.fail("请上传视频");
        }
        List<String> works = new ArrayList<>();
        for (String id : r.str("jsid").split(",")) {
            Map<String, Object> w = store.find("works", id.trim());
            if (w != null && Store.text(w.get("memberId")).equals(userId)) {
                works.add(id.trim());
            }
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", store.newId());
        v.put("memberId", userId);
        v.put("title", r.str("title"));
        v.put("content", r.str("content"));
        v.put("video", r.str("video"));
        v.put("videoImg", r.str("videoImg"));
        v.put("zan", "0");
        v.put("zhuanfa", "0");
        v.put("shoucang", "0");
        v.put("zuopingIds", works);
        v.put("createDate", Store.now());
        store.table("videos").add(v);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", v.get("id"));
        return out;
    }

    /**
     * The user deletes one of their own videos, with its comments.
     */
    private Map<String, Object> deleteVideo(Request r) {
        String userId = Store.text(r.user().get("id"));
        Map<String, Object> v = video(r.str("id"));
        if (!Store.text(v.get("memberId")).equals(userId)) {
            throw ApiServer.fail("只能删除自己的视频");
        }
        store.table("videos").remove(v);
        store.table("videoComments").removeIf(c -> Store.text(c.get("videoId")).equals(r.str("id")));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("resultNote", "删除成功");
        return out;
    }

    /**
     * Likes or unlikes a video {id} → ifzan, zan.
     */
    private Map<String, Object> videoDianzan(Request r) {
        String userId = Store.text(r.user().get("id"));
        Map<String, Object> v = video(r.str("id"));
        return store.toggleCounted(userId, "likes", "video", v, "", "ifzan", "zan");
    }

    /**
     * Collects or uncollects a video {id} → ifShoucang, shoucang.
     */
    private Map<String, Object> videoShoucang(Request r) {
        String userId = Store.text(r.user().get("id"));
        Map<String, Object> v = video(r.str("id"));
        return store.toggleCounted(userId, "videoCollects", "video", v, "", "ifShoucang", "shoucang");
    }

    /**
     * A video was shared {id}: its share count goes up.
     */
    private Map<String, Object> addZhuanfa(Request r) {
        Map<String, Object> v = video(r.str("id"));
        v.put("zhuanfa", String.valueOf(count(v, "zhuanfa") + 1));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("zhuanfa", v.get("zhuanfa"));
        return out;
    }

    /**
     * Follows or unfollows a member {memberId}.
     */
    private Map<String, Object> guanzhuMember(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> member = store.find("users", r.str("memberId"));
        if (member == null) {
            throw ApiServer.fail("用户不存在");
        }
        if (Store.text(user.get("id")).equals(r.str("memberId"))) {
            throw ApiServer.fail("不能关注自己");
        }
        return followNote(store.toggleOwn(Store.text(user.get("id")), "follows", "member", r.str("memberId"), ""));
    }

    /**
     * Follows or unfollows a teacher {teacherId}.
     */
    private Map<String, Object> guanzhuTeacher(Request r) {
        Map<String, Object> user = r.user();
        if (store.find("teachers", r.str("teacherId")) == null) {
            throw ApiServer.fail("老师不存在");
        }
        if (Store.text(user.get("memberTeacherId")).equals(r.str("teacherId"))) {
            throw ApiServer.fail("不能关注自己");
        }
        return followNote(store.toggleOwn(Store.text(user.get("id")), "follows", "teacher", r.str("teacherId"), ""));
    }

    private static Map<String, Object> followNote(boolean now) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("resultNote", now ? "关注成功" : "已取消关注");
        out.put("ifGuanzhu", now ? "1" : "0");
        return out;
    }

    /**
     * The top comments of a video {id}, newest first, each with its replies; num counts all comments and
     * ifAuthor tells the video's author, who may delete any of them.
     */
    private Map<String, Object> videoPinglunPage(Request r) {
        Map<String, Object> v = video(r.str("id"));
        String userId = userIdOrEmpty(r);
        List<Map<String, Object>> all = store.where("videoComments", "videoId", r.str("id"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : all) {
            if (Store.text(c.get("pinglunIdMain")).isEmpty()) {
                Map<String, Object> row = commentRow(c, userId);
                row.put("huifuList", replies(Store.text(c.get("id")), userId));
                rows.add(0, row);
            }
        }
        Map<String, Object> out = ApiServer.page(r, rows);
        out.put("num", String.valueOf(all.size()));
        out.put("ifAuthor", !userId.isEmpty() && userId.equals(Store.text(v.get("memberId"))) ? "1" : "0");
        return out;
    }

    /**
     * The replies under one top comment {id}, oldest first.
     */
    private Map<String, Object> videoPinglunHuifuPage(Request r) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("dataList", replies(r.str("id"), userIdOrEmpty(r)));
        return out;
    }

    /**
     * {id: the video, content, type 1 a comment or 2 a reply, pinglunId: the comment answered, pinglunIdMain:
     * the top comment it sits under}.
     */
    private Map<String, Object> videoPinglun(Request r) {
        String userId = Store.text(r.user().get("id"));
        video(r.str("id"));
        if (r.str("content").trim().isEmpty()) {
            throw ApiServer.fail("评论内容不能为空");
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", store.newId());
        c.put("videoId", r.str("id"));
        c.put("memberId", userId);
        c.put("content", r.str("content"));
        c.put("pinglunIdMain", "");
        c.put("pinglunId", "");
        if ("2".equals(r.str("type"))) {
            Map<String, Object> main = store.find("videoComments", r.str("pinglunIdMain"));
            Map<String, Object> answered = store.find("videoComments", r.str("pinglunId"));
            if (main == null || answered == null || !Store.text(main.get("videoId")).equals(r.str("id"))) {
                throw ApiServer.fail("评论不存在");
            }
            c.put("pinglunIdMain", main.get("id"));
            c.put("pinglunId", answered.get("id"));
        }
        c.put("dianzanNum", "0");
        c.put("createDate", Store.now());
        store.table("videoComments").add(c);
        return null;
    }

    /**
     * Likes or unlikes a comment {id} → ifzan, dianzanNum.
     */
    private Map<String, Object> pinglunDianzan(Request r) {
        String userId = Store.text(r.user().get("id"));
        Map<String, Object> c = comment(r.str("id"));
        return store.toggleCounted(userId, "likes", "videoPinglun", c, "", "ifzan", "dianzanNum");
    }

    /**
     * The comment's writer or the video's author deletes a comment {id}; a top comment goes with its replies.
     */
    private Map<String, Object> deleteVideoPinglun(Request r) {
        String userId = Store.text(r.user().get("id"));
        Map<String, Object> c = comment(r.str("id"));
        Map<String, Object> v = store.find("videos", Store.text(c.get("videoId")));
        if (!userId.equals(Store.text(c.get("memberId"))) && (v == null || !userId.equals(Store.text(v.get("memberId"))))) {
            throw ApiServer.fail("无权删除该评论");
        }
        store.table("videoComments").removeIf(x -> x == c || Store.text(x.get("pinglunIdMain")).equals(r.str("id")));
        return null;
    }

    /**
     * {id, reason, content}: keeps the user's report of a video in "reports".
     */
    private Map<String, Object> jubaoVideo(Request r) {
        Map<String, Object> user = r.user();
        video(r.str("id"));
        if (!store.isReason("videoJubao", r.str("reason"))) {
            throw ApiServer.fail("请选择原因");
        }
        if (r.str("content").trim().isEmpty()) {
            throw ApiServer.fail("请输入内容");
        }
        report(user, "video", r.str("reason"), r.str("content").trim()).put("typeId", r.str("id"));
        return null;
    }

    // ---- home pages of members and teachers ----

    /**
     * A member's home page {memberId}: followers (fensi), follows (guanzhu), likes on their videos (huozan).
     */
    private Map<String, Object> memberGerenzhuye(Request r) {
        Map<String, Object> member = store.find("users", r.str("memberId"));
        if (member == null) {
            throw ApiServer.fail("用户不存在");
        }
        String userId = userIdOrEmpty(r);
        String memberId = Store.text(member.get("id"));
        Map<String, Object> out = homePage(member);
        out.put("teacherId", member.get("memberTeacherId"));
        out.put("nickname", member.get("nickname"));
        out.put("headimg", member.get("headimg"));
        out.put("jianjie", Store.text(member.get("jianjie")));
        out.put("ifMy", userId.equals(memberId) ? "1" : "0");
        out.put("ifGuanzhu", !userId.isEmpty() && store.ownOf(userId, "follows", "member", memberId) != null ? "1" : "0");
        out.put("fensi", String.valueOf(store.countOwn("follows", "member", memberId)));
        return out;
    }

    /**
     * A teacher's home page {teacherId}, with the member account behind it (memberId) for the videos and works.
     */
    private Map<String, Object> teacherGerenzhuye(Request r) {
        Map<String, Object> teacher = store.find("teachers", r.str("teacherId"));
        if (teacher == null) {
            throw ApiServer.fail("老师不存在");
        }
        Map<String, Object> user = r.userOrNull();
        String userId = user == null ? "" : Store.text(user.get("id"));
        String teacherId = Store.text(teacher.get("id"));
        Map<String, Object> member = store.find("users", Store.text(teacher.get("memberId")));
        Map<String, Object> out = homePage(member);
        out.put("teacherId", teacherId);
        out.put("nickname", teacher.get("name"));
        String headimg = Store.text(teacher.get("headimg"));
        out.put("headimg", headimg.isEmpty() && member != null ? member.get("headimg") : headimg);
        out.put("jianjie", teacher.get("jianjie"));
        out.put("ifMy", user != null && teacherId.equals(Store.text(user.get("memberTeacherId"))) ? "1" : "0");
        out.put("ifGuanzhu", !userId.isEmpty() && store.ownOf(userId, "follows", "teacher", teacherId) != null ? "1" : "0");
        out.put("fensi", String.valueOf(store.countOwn("follows", "teacher", teacherId)));
        return out;
    }

    /**
     * What both home pages count from the member account (null: a teacher without one).
     */
    private Map<String, Object> homePage(Map<String, Object> member) {
        Map<String, Object> out = new LinkedHashMap<>();
        String memberId = member == null ? "" : Store.text(member.get("id"));
        int huozan = 0;
        for (Map<String, Object> v : store.where("videos", "memberId", memberId)) {
            huozan += count(v, "zan");
        }
        out.put("memberId", memberId);
        out.put("guanzhu", String.valueOf(member == null ? 0 : store.own(memberId, "follows").size()));
        out.put("huozan", String.valueOf(huozan));
        out.put("shouyi", member == null ? "0" : Store.text(member.get("zongshouyi")));
        return out;
    }

    /**
     * The works a member consigns {carMasterId: the member, pageNo}, as the works lists show them.
     */
    private Map<String, Object> videoZuopingPage(Request r) {
        String userId = userIdOrEmpty(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> w : store.where("works", "memberId", r.str("carMasterId"))) {
            Map<String, Object> row = Store.pick(w, "id", "img", "title", "price", "dianzan", "zhuangbiao", "chang", "kuan");
            row.put("name", w.get("title"));
            Map<String, Object> artist = store.find("artists", Store.text(w.get("yishujiaId")));
            Map<String, Object> member = store.find("users", Store.text(w.get("memberId")));
            Map<String, Object> author = artist != null ? artist : member;
            row.put("nickname", author == null ? "" : author.get("nickname"));
            row.put("headimg", author == null ? "" : author.get("headimg"));
            row.put("ttype", artist != null ? "3" : "");
            row.put("type_id", artist != null ? artist.get("id") : "");
            row.put("ifzan", !userId.isEmpty() && store.ownOf(userId, "likes", "4", Store.text(w.get("id"))) != null ? "1" : "0");
            rows.add(row);
        }
        return ApiServer.page(r, rows);
    }

    private List<Map<String, Object>> videoRows(List<Map<String, Object>> videos, String userId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> v : newestFirst(videos)) {
            rows.add(videoRow(v, userId));
        }
        return rows;
    }

    /**
     * A video as the lists and the pager show it. Its author shows as memberName/memberHeadimg; a teacher
     * author (a member with memberTeacherId) comes with ifTeacher "1" and memberId holding the teacher's id,
     * which the pager follows through guanzhuTeacher and opens as a teacher's home page.
     */
    private Map<String, Object> videoRow(Map<String, Object> v, String userId) {
        Map<String, Object> row = Store.pick(v, "id", "title", "content", "video", "videoImg", "zan", "zhuanfa",
                "shoucang", "createDate");
        String videoId = Store.text(v.get("id"));
        row.put("pinglun", String.valueOf(store.where("videoComments", "videoId", videoId).size()));
        Map<String, Object> author = store.find("users", Store.text(v.get("memberId")));
        Map<String, Object> teacher = author == null ? null : store.find("teachers", Store.text(author.get("memberTeacherId")));
        row.put("memberName", author == null ? "" : author.get("nickname"));
        row.put("memberHeadimg", author == null ? "" : author.get("headimg"));
        row.put("headimg", row.get("memberHeadimg"));
        if (teacher != null) {
            row.put("memberId", teacher.get("id"));
            row.put("ifTeacher", "1");
            row.put("teacherName", teacher.get("name"));
        } else {
            row.put("memberId", v.get("memberId"));
            row.put("ifTeacher", "0");
        }
        boolean follows = !userId.isEmpty() && store.ownOf(userId, "follows", teacher != null ? "teacher" : "member",
                Store.text(row.get("memberId"))) != null;
        row.put("ifGuanzhu", follows ? "1" : "0");
        row.put("ifzan", !userId.isEmpty() && store.ownOf(userId, "likes", "video", videoId) != null ? "1" : "0");
        row.put("ifShoucang", !userId.isEmpty() && store.ownOf(userId, "videoCollects", "video", videoId) != null ? "1" : "0");
        Object works = v.get("zuopingIds");
        row.put("havaCar", works instanceof List && !((List<?>) works).isEmpty() ? "1" : "0");
        return row;
    }

    private Map<String, Object> commentRow(Map<String, Object> c, String userId) {
        Map<String, Object> row = Store.pick(c, "id", "memberId", "content", "dianzanNum", "createDate");
        Map<String, Object> writer = store.find("users", Store.text(c.get("memberId")));
        row.put("nickname", writer == null ? "" : writer.get("nickname"));
        row.put("headimg", writer == null ? "" : writer.get("headimg"));
        row.put("ifzan", !userId.isEmpty() && store.ownOf(userId, "likes", "videoPinglun", Store.text(c.get("id"))) != null ? "1" : "0");
        return row;
    }

    /**
     * The replies under a top comment, oldest first; a reply to a reply names whom it answers (otherNickname).
     */
    private List<Map<String, Object>> replies(String mainId, String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : store.where("videoComments", "pinglunIdMain", mainId)) {
            Map<String, Object> row = commentRow(c, userId);
            String answered = Store.text(c.get("pinglunId"));
            Map<String, Object> other = answered.equals(mainId) ? null : store.find("videoComments", answered);
            Map<String, Object> otherWriter = other == null ? null : store.find("users", Store.text(other.get("memberId")));
            row.put("otherNickname", otherWriter == null ? "" : otherWriter.get("nickname"));
            out.add(row);
        }
        return out;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> records) {
        List<Map<String, Object>> out = new ArrayList<>(records);
        out.sort((a, b) -> Store.text(b.get("createDate")).compareTo(Store.text(a.get("createDate"))));
        return out;
    }

    private Map<String, Object> video(String id) {
        Map<String, Object> v = store.find("videos", id);
        if (v == null) {
            throw ApiServer.fail("视频不存在");
        }
        return v;
    }

    private Map<String, Object> comment(String id) {
        Map<String, Object> c = store.find("videoComments", id);
        if (c == null) {
            throw ApiServer.fail("评论不存在");
        }
        return c;
    }

    private static int count(Map<String, Object> record, String field) {
        try {
            return Integer.parseInt(Store.text(record.get(field)).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String userIdOrEmpty(Request r) {
        Map<String, Object> user = r.userOrNull();
        return user == null ? "" : Store.text(user.get("id"));
    }

    private Map<String, Object> roomRow(Map<String, Object> room) {
        Map<String, Object> row = new LinkedHashMap<>(room);
        row.remove("viewers");
        row.remove("kicked");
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
