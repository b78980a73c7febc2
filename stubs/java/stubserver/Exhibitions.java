// Stand-in for the app server's endpoints of exhibitions, events, sign-ups and online exhibitions (part of the
// server stand-in): exhibition news with distance, details with the user's likes and collects, sign-ups with
// time slots, their orders and the start of their payment, frequent contacts, online exhibitions with their
// entries, uploaded works and certificates, and personal online exhibitions. Content pages are stored files.
package stubserver;

import stubserver.ApiServer.Request;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.ApiServer.fail;

/**
 * Tables: "exhibitions" (exhibitions and events, with timeList slots {id, name "yyyy-MM-dd HH:mm-HH:mm", num}),
 * "onlineExhibitions", "entries" (one user's entry to an online exhibition and its uploaded work; state 0 pending,
 * 1 second review, 2 selected, 3 awarded), "contacts" (frequent contacts by memberId) and "eventOrders" (sign-up
 * orders by memberId: type 1 exhibition or 2 sketching trip from "caifeng", typeId its id, state 0 unpaid, 1 signed
 * up). Likes and collects are the user's own "likes" and "collects" of type 1 (htype 1 exhibition, 2 online
 * exhibition), or "caifengLikes" and "caifengCollects" for trips; Works serves the toggles of the first
 * (huazhanDianzan, huazhanShoucang) and the category list, Artists the head list.
 */
class Exhibitions {
    private final ApiServer server;
    private final Store store;

    Exhibitions(ApiServer server, Store store) {
        this.server = server;
        this.store = store;
        server.on("index/huazhanzixunPage", this::zixunPage);
        server.on("index/huazhanzixunDetails", this::zixunDetails);
        server.footprintOn("index/huazhanzixunDetails", "1", "1");
        server.on("index/huazhanzixunBaoming", this::zixunBaoming);
        server.on("index/huazhanzixunBaomingPay", this::zixunBaomingPay);
        server.on("huixue/caifengzhongguoDetails", this::caifengDetails);
        server.on("huixue/caifengzhongguoDianzan", r -> caifengToggle(r, "caifengLikes", "dianzan", "ifzan"));
        server.on("huixue/caifengzhongguoShoucang", r -> caifengToggle(r, "caifengCollects", "shoucang", "ifShoucang"));
        server.on("huixue/caifengzhongguoBaoming", this::caifengBaoming);
        server.on("huixue/caifengzhongguoBaomingPay", this::zixunBaomingPay);
        server.on("v2/changyonglianxirenPage", this::contactPage);
        server.on("v2/saveChangyonglianxiren", this::saveContact);
        server.on("v2/deleteChangyonglianxiren", this::deleteContact);
        server.on("v2/getDefaultChangyonglianxiren", this::defaultContact);
        server.on("v2/updateDefaultChangyonglianxiren", this::updateDefaultContact);
        server.on("index/wangluozhanPage", this::onlinePage);
        server.on("index/wangluozhanDetails", this::onlineDetails);
        server.footprintOn("index/wangluozhanDetails", "1", "2");
        server.on("index/wangluozhanBaoming", this::onlineBaoming);
        server.on("index/caizhiList", this::caizhiList);
        server.on("my/canzhanUploadZuoping", this::uploadWork);
        server.on("my/canzhanDetails", this::entryDetails);
        server.on("my/canzhanCancel", this::cancelEntry);
        server.on("my/canzhanPage", this::entryPage);
        server.on("v2/baomingzuopingPage", this::entryWorksPage);
        server.on("index/createGerenzhan", this::createGerenzhan);
    }

    private static String uid(Map<String, Object> user) {
        return Store.text(user.get("id"));
    }

    private static String userId(Request r) {
        Map<String, Object> user = r.userOrNull();
        return user == null ? "" : uid(user);
    }

    private static Map<String, Object> list(List<Map<String, Object>> items) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("dataList", items);
        return out;
    }

    private static boolean has(Map<String, Object> record, String field, String value) {
        return Store.text(record.get(field)).equals(value);
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    private static String plus(Object count, int delta) {
        int n;
        try {
            n = Integer.parseInt(Store.text(count));
        } catch (NumberFormatException e) {
            n = 0;
        }
        return String.valueOf(Math.max(0, n + delta));
    }

    private static boolean contains(Object field, String keyword) {
        return Store.text(field).contains(keyword);
    }

    private Map<String, Object> found(String table, String id, String note) {
        Map<String, Object> record = store.find(table, id);
        if (record == null) {
            throw fail(note);
        }
        return record;
    }

    // ---- exhibition news ----

    /**
     * {typeId?, biaoqianId?, type?, keyword?, title?, city, longitude, latitude, pageNo}: exhibitions and events
     * of the category or label whose title or address holds the words; with a location, each gets its distance
     * juli in metres, those in the user's city come first and the nearest first.
     */
    private Map<String, Object> zixunPage(Request r) {
        String uid = userId(r);
        double[] at = location(r.str("latitude"), r.str("longitude"));
        String city = r.str("city");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> e : store.table("exhibitions")) {
            if (!r.str("typeId").isEmpty() && !has(e, "typeId", r.str("typeId"))
                    || !r.str("biaoqianId").isEmpty() && !has(e, "biaoqianId", r.str("biaoqianId"))
                    || !r.str("type").isEmpty() && !has(e, "type", r.str("type"))
                    || !mentions(e, r.str("keyword").trim()) || !mentions(e, r.str("title").trim())) {
                continue;
            }
            Map<String, Object> item = Store.pick(e, "id", "title", "img", "imgs", "biaoqianText", "ttime", "address",
                    "price", "canzhan_kanzhan", "typeId", "city", "dianzan");
            item.put("ifzan", flag(!uid.isEmpty() && store.ownOf(uid, "likes", "1", Store.text(e.get("id"))) != null));
            double[] there = location(Store.text(e.get("latitude")), Store.text(e.get("longitude")));
            if (at != null && there != null) {
                item.put("juli", String.valueOf(Math.round(metres(at, there))));
            }
            items.add(item);
        }
        if (at != null) {
            items.sort(Comparator.comparingDouble(
                    i -> i.containsKey("juli") ? Double.parseDouble((String) i.get("juli")) : Double.MAX_VALUE));
        }
        if (!city.isEmpty()) {
            items.sort(Comparator.comparing(i -> city.equals(Store.text(i.get("city"))) ? 0 : 1));
        }
        return ApiServer.page(r, items);
    }

    private static boolean mentions(Map<String, Object> e, String words) {
        return words.isEmpty() || contains(e.get("title"), words) || contains(e.get("address"), words);
    }

    private static double[] location(String lat, String lng) {
        try {
            return new double[] {Double.parseDouble(lat), Double.parseDouble(lng)};
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Great-circle distance in metres.
     */
    private static double metres(double[] a, double[] b) {
        double p1 = Math.toRadians(a[0]);
        double p2 = Math.toRadians(b[0]);
        double dp = p2 - p1;
        double dl = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /**
     * {id}: the exhibition or event with the user's like, collect and sign-up, its state as ss (0 not started,
     * 1 open, 2 ended) and its time slots by day with the places left.
     */
    private Map<String, Object> zixunDetails(Request r) {
        Map<String, Object> e = found("exhibitions", r.str("id"), "活动不存在");
        String id = Store.text(e.get("id"));
        String uid = userId(r);
        Map<String, Object> out = Store.pick(e, "id", "title", "img", "imgs", "zixunStartTime", "zixunEndTime", "address",
                "dianzan", "shoucang", "canzhan_kanzhan", "price", "ifFree", "isxuyaobaoming", "state", "latitude",
                "longitude", "jigouId", "type", "typeId");
        out.put("ss", Store.text(e.get("state")));
        out.put("ifzan", flag(!uid.isEmpty() && store.ownOf(uid, "likes", "1", id) != null));
        out.put("ifShoucang", flag(!uid.isEmpty() && store.ownOf(uid, "collects", "1", id) != null));
        boolean signedUp = false;
        for (Map<String, Object> o : store.where("eventOrders", "memberId", uid)) {
            signedUp |= has(o, "typeId", id) && has(o, "state", "1");
        }
        out.put("ifBaoming", flag(!uid.isEmpty() && signedUp));
        out.put("timeList", days(e));
        out.put("contentUrl", contentPage("hz" + id, e));
        return out;
    }

    /**
     * The slots of the exhibition grouped by day: {day, week, dataList[{id, startTime, endTime, people, isman}]}.
     */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> days(Map<String, Object> e) {
        List<Map<String, Object>> days = new ArrayList<>();
        Object slots = e.get("timeList");
        if (!(slots instanceof List)) {
            return days;
        }
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        for (Map<String, Object> slot : (List<Map<String, Object>>) slots) {
            String[] parts = Store.text(slot.get("name")).split(" ");
            String day = parts[0];
            String[] hours = (parts.length > 1 ? parts[1] : "-").split("-");
            Map<String, Object> group = null;
            for (Map<String, Object> d : days) {
                if (has(d, "day", day)) {
                    group = d;
                }
            }
            if (group == null) {
                group = new LinkedHashMap<>();
                group.put("day", day);
                String week = "";
                try {
                    Calendar c = Calendar.getInstance();
                    c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(day));
                    week = weeks[c.get(Calendar.DAY_OF_WEEK) - 1];
                } catch (java.text.ParseException ignored) {
                    // a day that is no date keeps an empty week name
                }
                group.put("week", week);
                group.put("dataList", new ArrayList<Map<String, Object>>());
                days.add(group);
            }
            int left = Integer.parseInt(plus(slot.get("num"), -booked(Store.text(slot.get("id")))));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", Store.text(slot.get("id")));
            item.put("startTime", hours[0]);
            item.put("endTime", hours.length > 1 ? hours[1] : "");
            item.put("people", String.valueOf(left));
            item.put("isman", flag(left <= 0));
            ((List<Map<String, Object>>) group.get("dataList")).add(item);
        }
        return days;
    }

    /**
     * People booked on a time slot by orders that are not cancelled.
     */
    private int booked(String timeId) {
        int n = 0;
        for (Map<String, Object> o : store.where("eventOrders", "timeId", timeId)) {
            if (has(o, "state", "0") || has(o, "state", "1")) {
                n += Integer.parseInt(plus(o.get("num"), 0));
            }
        }
        return n;
    }

    /**
     * The record's content page (title, subtitle or address, text and pictures) served as a stored file; the
     * record's own contentUrl when it has one.
     */
    private String contentPage(String name, Map<String, Object> record) {
        String own = Store.text(record.get("contentUrl"));
        if (!own.isEmpty()) {
            return own;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(record.get("title"))).append("</title></head><body><h1>")
                .append(escape(record.get("title"))).append("</h1><p>")
                .append(escape(record.containsKey("subtitle") ? record.get("subtitle") : record.get("address")))
                .append("</p><p>").append(escape(record.get("content"))).append("</p>");
        Object imgs = record.get("imgs");
        if (imgs instanceof List) {
            for (Object img : (List<?>) imgs) {
                if (!Store.text(img).isEmpty()) {
                    html.append("<img src=\"").append(escape(img)).append("\" style=\"width:100%\">");
                }
            }
        }
        html.append("</body></html>");
        store.files.put(name + ".html", html.toString().getBytes(StandardCharsets.UTF_8));
        return server.root() + "app/files/" + name + ".html";
    }

    private static String escape(Object value) {
        return Store.text(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- sign-ups ----

    /**
     * {id, kanCan (1 visit, needs timeId; 2 take part), timeId?, bmInfo[{id,name,phone,sex,age,address}]}: an
     * order for the people at the exhibition's price each → ifFree, orderId, price (the total).
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> zixunBaoming(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> e = found("exhibitions", r.str("id"), "活动不存在");
        if (!has(e, "state", "1")) {
            throw fail(has(e, "state", "0") ? "未开始" : "已结束");
        }
        Object info = r.params.get("bmInfo");
        List<Map<String, Object>> people = new ArrayList<>();
        if (info instanceof List) {
            for (Object p : (List<?>) info) {
                if (p instanceof Map) {
                    people.add(Store.pick((Map<String, Object>) p, "id", "name", "phone", "sex", "age", "address"));
                }
            }
        }
        if (people.isEmpty()) {
            // The older order form (SubmitOrder2Activty) sends only a count num, without names.
            for (int i = 0; i < r.integer("num", 0); i++) {
                people.add(new LinkedHashMap<>());
            }
        }
        if (people.isEmpty()) {
            throw fail("请添加人员");
        }
        String yytime = "";
        String timeId = r.str("timeId");
        if (r.str("kanCan").equals("1")) {
            Map<String, Object> slot = null;
            Object slots = e.get("timeList");
            if (slots instanceof List) {
                for (Map<String, Object> s : (List<Map<String, Object>>) slots) {
                    if (has(s, "id", timeId)) {
                        slot = s;
                    }
                }
            }
            if (slot == null) {
                throw fail("请选择预约时间");
            }
            if (booked(timeId) + people.size() > Integer.parseInt(plus(slot.get("num"), 0))) {
                throw fail("该时段名额不足");
            }
            yytime = Store.text(slot.get("name"));
        } else {
            timeId = "";
        }
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("kanCan", r.str("kanCan"));
        extra.put("canzhan_kanzhan", Store.text(e.get("canzhan_kanzhan")));
        extra.put("timeId", timeId);
        extra.put("yytime", yytime);
        extra.put("time1", Store.text(e.get("zixunStartTime")));
        extra.put("time2", Store.text(e.get("zixunEndTime")));
        return signUp(user, "1", e, people, extra);
    }

    /**
     * The user's sign-up order (type 1 exhibition, 2 sketching trip) for the people at the record's price each,
     * with the event's place, the headcount and the extra fields (time1 and time2: the event's first and last day)
     * → ifFree, orderId, price (the total). A free one counts as signed up at once.
     */
    private Map<String, Object> signUp(Map<String, Object> user, String type, Map<String, Object> e,
                                       List<Map<String, Object>> people, Map<String, Object> extra) {
        String id = Store.text(e.get("id"));
        for (Map<String, Object> o : store.where("eventOrders", "memberId", uid(user))) {
            if (has(o, "type", type) && has(o, "typeId", id) && has(o, "state", "1")) {
                throw fail("已报名");
            }
        }
        boolean free = has(e, "ifFree", "1") || Double.parseDouble("0" + Store.text(e.get("price")).replaceAll("[^0-9.]", "")) <= 0;
        java.math.BigDecimal total = free ? java.math.BigDecimal.ZERO
                : new java.math.BigDecimal(Store.text(e.get("price"))).multiply(java.math.BigDecimal.valueOf(people.size()));
        Map<String, Object> order = new LinkedHashMap<>();
        String orderId = store.newId();
        order.put("id", orderId);
        order.put("orderId", orderId);
        order.put("memberId", uid(user));
        order.put("type", type);
        order.put("typeId", id);
        order.put("title", e.get("title"));
        order.put("img", e.get("img"));
        order.put("cover", e.get("img"));
        order.put("price", Store.text(e.get("price")));
        order.put("orderPrice", total.toPlainString());
        order.put("num", String.valueOf(people.size()));
        order.put("address", Store.text(e.get("address")));
        order.put("people", String.valueOf(people.size()));
        order.putAll(extra);
        order.put("peopleList", people);
        order.put("state", free ? "1" : "0");
        order.put("payType", "");
        order.put("createDate", Store.now());
        order.put("quxiaoDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                .format(new Date(System.currentTimeMillis() + 30 * 60 * 1000L)));
        order.put("payDate", free ? Store.now() : "");
        store.table("eventOrders").add(0, order);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("ifFree", flag(free));
        out.put("orderId", orderId);
        out.put("price", total.toPlainString());
        return out;
    }

    /**
     * {orderId, payType (1 WeChat, 2 Alipay)}: starts the payment of the user's unpaid sign-up order (an
     * exhibition's or a trip's) and answers the provider's order (payInfo3 for WeChat, payInfo2 for Alipay). The
     * order stays unpaid until the provider confirms it (ApiServer.confirmPayment, which Shop handles).
     */
    private Map<String, Object> zixunBaomingPay(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> order = store.find("eventOrders", r.str("orderId"));
        if (order == null || !has(order, "memberId", uid(user))) {
            throw fail("订单不存在");
        }
        if (!has(order, "state", "0")) {
            throw fail("订单状态已改变");
        }
        return Shop.startPayment(order, r.str("payType"));
    }

    // ---- sketching trips (采风中国) ----

    /**
     * {id}: the trip with the user's like, collect and sign-up; its state as ss too (1 open, 2 ended).
     */
    private Map<String, Object> caifengDetails(Request r) {
        Map<String, Object> e = found("caifeng", r.str("id"), "活动不存在");
        String id = Store.text(e.get("id"));
        String uid = userId(r);
        Map<String, Object> out = Store.pick(e, "id", "title", "img", "imgs", "huodongTime", "address", "dianzan",
                "shoucang", "price", "ifFree", "isxuyaobaoming", "state", "latitude", "longitude");
        out.put("ss", Store.text(e.get("state")));
        out.put("ifzan", flag(!uid.isEmpty() && store.ownOf(uid, "caifengLikes", "caifeng", id) != null));
        out.put("ifShoucang", flag(!uid.isEmpty() && store.ownOf(uid, "caifengCollects", "caifeng", id) != null));
        boolean signedUp = false;
        for (Map<String, Object> o : store.where("eventOrders", "memberId", uid)) {
            signedUp |= has(o, "type", "2") && has(o, "typeId", id) && has(o, "state", "1");
        }
        out.put("ifBaoming", flag(!uid.isEmpty() && signedUp));
        out.put("contentUrl", contentPage("cf" + id, e));
        return out;
    }

    /**
     * {id}: likes (kind caifengLikes, field dianzan) or collects (caifengCollects, shoucang) the trip, or undoes it.
     */
    private Map<String, Object> caifengToggle(Request r, String kind, String count, String flagName) {
        String uid = uid(r.user());
        Map<String, Object> e = found("caifeng", r.str("id"), "活动不存在");
        boolean held = store.toggleOwn(uid, kind, "caifeng", Store.text(e.get("id")), "");
        e.put(count, plus(e.get(count), held ? 1 : -1));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put(flagName, flag(held));
        out.put(count, e.get(count));
        return out;
    }

    /**
     * {id, zi_child (1 the user's contacts in bmInfo; 2 children in bmInfo [{name, age, sex}] with the parent's
     * jzname, jzphone and jzphone1?)}: a sign-up order at the trip's price per person.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> caifengBaoming(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> e = found("caifeng", r.str("id"), "活动不存在");
        if (!has(e, "state", "1")) {
            throw fail("已结束");
        }
        boolean children = r.str("zi_child").equals("2");
        List<Map<String, Object>> people = new ArrayList<>();
        Object info = r.params.get("bmInfo");
        if (info instanceof List) {
            for (Object p : (List<?>) info) {
                if (p instanceof Map && !Store.text(((Map<String, Object>) p).get("name")).trim().isEmpty()) {
                    people.add(Store.pick((Map<String, Object>) p, "id", "name", "phone", "sex", "age", "address"));
                }
            }
        }
        if (people.isEmpty() && !children) {
            // The older order form (SubmitOrder2Activty) sends only a count num, without names.
            for (int i = 0; i < r.integer("num", 0); i++) {
                people.add(new LinkedHashMap<>());
            }
        }
        if (people.isEmpty()) {
            throw fail(children ? "请输入孩子姓名" : "请添加人员");
        }
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("zi_child", children ? "2" : "1");
        if (children) {
            if (r.str("jzname").trim().isEmpty()) {
                throw fail("请输入家长姓名");
            }
            if (!r.str("jzphone").trim().matches("1[3-9]\\d{9}")) {
                throw fail("请输入正确家长电话");
            }
            extra.put("jzname", r.str("jzname").trim());
            extra.put("jzphone", r.str("jzphone").trim());
            extra.put("jzphone1", r.str("jzphone1").trim());
        }
        extra.put("yytime", Store.text(e.get("huodongTime")));
        String[] dates = Store.text(e.get("huodongTime")).split("至", 2);
        extra.put("time1", dates[0]);
        extra.put("time2", dates.length > 1 ? dates[1] : dates[0]);
        return signUp(user, "2", e, people, extra);
    }

    // ---- frequent contacts ----

    private List<Map<String, Object>> contactsOf(String uid) {
        return store.where("contacts", "memberId", uid);
    }

    private Map<String, Object> ownContact(String uid, String id) {
        Map<String, Object> c = store.find("contacts", id);
        if (c == null || !has(c, "memberId", uid)) {
            throw fail("联系人不存在");
        }
        return c;
    }

    /**
     * {pageNo}: the user's contacts, the default first.
     */
    private Map<String, Object> contactPage(Request r) {
        List<Map<String, Object>> items = Store.pick(contactsOf(uid(r.user())), "id", "name", "phone", "sex", "age",
                "address", "ifDefault");
        items.sort(Comparator.comparing(c -> has(c, "ifDefault", "1") ? 0 : 1));
        return ApiServer.page(r, items);
    }

    /**
     * {ifDefault, name, phone, sex, age, address, id?}: adds a contact (the user's first becomes the default) or
     * changes one of the user's.
     */
    private Map<String, Object> saveContact(Request r) {
        String uid = uid(r.user());
        if (r.str("name").trim().isEmpty()) {
            throw fail("请输入您的姓名");
        }
        if (!r.str("phone").trim().matches("1\\d{10}")) {
            throw fail("请输入正确的的联系电话");
        }
        Map<String, Object> c;
        if (r.str("id").isEmpty()) {
            c = new LinkedHashMap<>();
            c.put("id", store.newId());
            c.put("memberId", uid);
            c.put("ifDefault", flag(contactsOf(uid).isEmpty()));
            store.table("contacts").add(0, c);
        } else {
            c = ownContact(uid, r.str("id"));
        }
        for (String f : new String[] {"name", "phone", "sex", "age", "address"}) {
            c.put(f, r.str(f).trim());
        }
        if (r.str("ifDefault").equals("1")) {
            makeDefault(uid, c);
        }
        return null;
    }

    private void makeDefault(String uid, Map<String, Object> contact) {
        for (Map<String, Object> c : contactsOf(uid)) {
            c.put("ifDefault", flag(c == contact));
        }
    }

    /**
     * {id}: removes one of the user's contacts.
     */
    private Map<String, Object> deleteContact(Request r) {
        store.table("contacts").remove(ownContact(uid(r.user()), r.str("id")));
        return null;
    }

    /**
     * The user's default contact; no fields when there is none.
     */
    private Map<String, Object> defaultContact(Request r) {
        for (Map<String, Object> c : contactsOf(uid(r.user()))) {
            if (has(c, "ifDefault", "1")) {
                return Store.pick(c, "id", "name", "phone", "sex", "age", "address");
            }
        }
        return null;
    }

    /**
     * {id}: makes that contact the user's only default.
     */
    private Map<String, Object> updateDefaultContact(Request r) {
        String uid = uid(r.user());
        makeDefault(uid, ownContact(uid, r.str("id")));
        return null;
    }

    // ---- online exhibitions ----

    /**
     * {headId, keyword, state?, pageNo}: online exhibitions under the head, in the state, whose title or author
     * holds the keyword; newest first.
     */
    private Map<String, Object> onlinePage(Request r) {
        String uid = userId(r);
        String keyword = r.str("keyword").trim();
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> w : store.table("onlineExhibitions")) {
            if (!r.str("headId").isEmpty() && !has(w, "headId", r.str("headId"))
                    || !r.str("state").isEmpty() && !has(w, "state", r.str("state"))
                    || !keyword.isEmpty() && !contains(w.get("title"), keyword) && !contains(w.get("nickname"), keyword)) {
                continue;
            }
            Map<String, Object> item = Store.pick(w, "id", "title", "nickname", "img", "headimg", "dianzan", "memberId",
                    "yishujiaId", "state");
            item.put("ifzan", flag(!uid.isEmpty() && store.ownOf(uid, "likes", "1", Store.text(w.get("id"))) != null));
            items.add(item);
        }
        return ApiServer.page(r, items);
    }

    /**
     * The entries whose field holds the value, without withdrawn ones (kept with quxiao "1").
     */
    private List<Map<String, Object>> entries(String field, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> entry : store.where("entries", field, value)) {
            if (!has(entry, "quxiao", "1")) {
                out.add(entry);
            }
        }
        return out;
    }

    private Map<String, Object> entryOf(String uid, String onlineId) {
        for (Map<String, Object> entry : entries("wangluozhanId", onlineId)) {
            if (has(entry, "memberId", uid)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * {id}: the online exhibition with the user's like, collect and entry (baomingrecordId,
     * ifShangchuanZuoping) and its content page.
     */
    private Map<String, Object> onlineDetails(Request r) {
        Map<String, Object> w = found("onlineExhibitions", r.str("id"), "展厅不存在");
        String id = Store.text(w.get("id"));
        String uid = userId(r);
        Map<String, Object> out = Store.pick(w, "id", "title", "subtitle", "content", "img", "imgs", "dianzan", "shoucang",
                "nickname", "headimg", "address", "wangluozhanType", "state", "memberId", "yishujiaId", "headId",
                "zhantingEndTime", "pingxuanStartTime", "pingxuanEndTime", "zhanlanState");
        out.put("ifzan", flag(!uid.isEmpty() && store.ownOf(uid, "likes", "1", id) != null));
        out.put("ifShoucang", flag(!uid.isEmpty() && store.ownOf(uid, "collects", "1", id) != null));
        Map<String, Object> entry = uid.isEmpty() ? null : entryOf(uid, id);
        out.put("ifBaoming", flag(entry != null));
        out.put("baomingrecordId", entry == null ? "" : Store.text(entry.get("id")));
        out.put("ifShangchuanZuoping", entry == null ? "0" : Store.text(entry.get("ifShangchuanZuoping")));
        out.put("contentUrl", contentPage("wlz" + id, w));
        return out;
    }

    /**
     * {id}: enters the user in an online exhibition open for entries → id (the entry's), wangluozhanType.
     */
    private Map<String, Object> onlineBaoming(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> w = found("onlineExhibitions", r.str("id"), "展厅不存在");
        if (!has(w, "state", "1")) {
            throw fail("报名已截止");
        }
        String id = Store.text(w.get("id"));
        if (entryOf(uid(user), id) != null) {
            throw fail("已报名");
        }
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("id", store.newId());
        entry.put("wangluozhanId", id);
        entry.put("memberId", uid(user));
        entry.put("baomingrenname", Store.text(user.get("nickname")));
        entry.put("state", "0");
        entry.put("ifShangchuanZuoping", "0");
        entry.put("createDate", Store.now());
        store.table("entries").add(0, entry);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", entry.get("id"));
        out.put("wangluozhanType", Store.text(w.get("wangluozhanType")));
        out.put("resultNote", "报名成功");
        return out;
    }

    private Map<String, Object> caizhiList(Request r) {
        return list(Store.pick(store.table("caizhi"), "id", "name"));
    }

    private Map<String, Object> ownEntry(String uid, String id) {
        Map<String, Object> entry = store.find("entries", id);
        if (entry == null || !has(entry, "memberId", uid) || has(entry, "quxiao", "1")) {
            throw fail("报名记录不存在");
        }
        return entry;
    }

    /**
     * {id (the entry), name, chuangzuoDate, jianjie, img, caizhiId, videoImg, video, kuan, chang, guige, imgs "a|b"}:
     * uploads or changes the work of the user's entry while it awaits review.
     */
    private Map<String, Object> uploadWork(Request r) {
        Map<String, Object> entry = ownEntry(uid(r.user()), r.str("id"));
        if (!has(entry, "state", "0")) {
            throw fail("作品已进入评选，不能修改");
        }
        if (r.str("name").trim().isEmpty()) {
            throw fail("请输入作品名称");
        }
        Map<String, Object> caizhi = store.find("caizhi", r.str("caizhiId"));
        if (caizhi == null) {
            throw fail("请选择材质");
        }
        if (r.str("chuangzuoDate").isEmpty()) {
            throw fail("请选择时间");
        }
        if (r.str("img").isEmpty()) {
            throw fail("请选择封面");
        }
        for (String f : new String[] {"name", "chuangzuoDate", "jianjie", "img", "videoImg", "video", "kuan", "chang", "guige"}) {
            entry.put(f, r.str(f).trim());
        }
        entry.put("caizhiId", Store.text(caizhi.get("id")));
        entry.put("caizhiName", Store.text(caizhi.get("name")));
        List<String> imgs = new ArrayList<>();
        for (String img : r.str("imgs").split("\\|")) {
            if (!img.isEmpty()) {
                imgs.add(img);
            }
        }
        entry.put("imgs", imgs);
        entry.put("ifShangchuanZuoping", "1");
        entry.put("uploadDate", Store.now());
        return null;
    }

    /**
     * {id}: an entry's work, state and, once awarded, certificate.
     */
    private Map<String, Object> entryDetails(Request r) {
        r.user();
        Map<String, Object> entry = found("entries", r.str("id"), "报名记录不存在");
        Map<String, Object> out = Store.pick(entry, "id", "wangluozhanId", "name", "caizhiName", "chang", "kuan", "guige",
                "chuangzuoDate", "jianjie", "state", "baomingrenname", "img", "imgs", "video", "videoImg",
                "zhengshuBeijing", "zhengshuTitle", "zhengshuJiangxiang", "zhengshuShoujiangren", "zhengshuImg");
        if (!out.containsKey("imgs")) {
            out.put("imgs", new ArrayList<>());
        }
        return out;
    }

    /**
     * {id}: withdraws the user's entry while it awaits review; it is kept, marked quxiao, for its details.
     */
    private Map<String, Object> cancelEntry(Request r) {
        Map<String, Object> entry = ownEntry(uid(r.user()), r.str("id"));
        if (!has(entry, "state", "0")) {
            throw fail("作品已进入评选，不能撤销");
        }
        entry.put("quxiao", "1");
        entry.put("quxiaoDate", Store.now());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("resultNote", "已撤销报名");
        return out;
    }

    /**
     * {pageNo, keyword, type ("" all, 2 awaiting review, 3 under review), state (with type 3: 1 second review,
     * 2 selected, 3 awarded)}: the user's entries with their exhibition's title, picture, dates and state.
     */
    private Map<String, Object> entryPage(Request r) {
        String uid = uid(r.user());
        String type = r.str("type");
        String keyword = r.str("keyword").trim();
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> entry : entries("memberId", uid)) {
            String state = Store.text(entry.get("state"));
            if (type.equals("2") && !state.equals("0")
                    || type.equals("3") && (state.equals("0") || !r.str("state").isEmpty() && !state.equals(r.str("state")))) {
                continue;
            }
            Map<String, Object> w = store.find("onlineExhibitions", Store.text(entry.get("wangluozhanId")));
            if (w == null || !keyword.isEmpty() && !contains(w.get("title"), keyword) && !contains(entry.get("name"), keyword)) {
                continue;
            }
            Map<String, Object> item = Store.pick(entry, "id", "wangluozhanId", "name", "state", "ifShangchuanZuoping");
            item.put("title", Store.text(w.get("title")));
            item.put("img", Store.text(w.get("img")));
            item.put("zhantingEndTime", Store.text(w.get("zhantingEndTime")));
            item.put("pingxuanStartTime", Store.text(w.get("pingxuanStartTime")));
            item.put("pingxuanEndTime", Store.text(w.get("pingxuanEndTime")));
            item.put("zhanlanState", Store.text(w.get("zhanlanState")));
            items.add(item);
        }
        return ApiServer.page(r, items);
    }

    /**
     * {id (the online exhibition), state (1 awarded works, 2 all entered works), pageNo}.
     */
    private Map<String, Object> entryWorksPage(Request r) {
        boolean awarded = r.str("state").equals("1");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> entry : entries("wangluozhanId", r.str("id"))) {
            if (!has(entry, "ifShangchuanZuoping", "1") || awarded && !has(entry, "state", "3")) {
                continue;
            }
            items.add(Store.pick(entry, "id", "img", "state", "zhengshuJiangxiang", "baomingrenname", "name", "guige",
                    "chuangzuoDate"));
        }
        return ApiServer.page(r, items);
    }

    /**
     * {title, content, imgs "a|b", id?}: creates the user's personal online exhibition (a picture gallery under
     * the personal head) or changes one of the user's.
     */
    private Map<String, Object> createGerenzhan(Request r) {
        Map<String, Object> user = r.user();
        String title = r.str("title").trim();
        String content = r.str("content").trim();
        List<String> imgs = new ArrayList<>();
        for (String img : r.str("imgs").split("\\|")) {
            if (!img.isEmpty()) {
                imgs.add(img);
            }
        }
        if (title.isEmpty()) {
            throw fail("标题不能为空");
        }
        if (content.isEmpty()) {
            throw fail("描述不能为空");
        }
        if (imgs.isEmpty()) {
            throw fail("图片不能为空");
        }
        Map<String, Object> w;
        if (r.str("id").isEmpty()) {
            String headId = "";
            for (Map<String, Object> head : store.where("huazhanHeads", "type", "1")) {
                if (has(head, "gerenzhan", "1")) {
                    headId = Store.text(head.get("id"));
                }
            }
            w = new LinkedHashMap<>();
            w.put("id", store.newId());
            w.put("headId", headId);
            w.put("state", "1");
            w.put("memberId", uid(user));
            w.put("yishujiaId", Store.text(user.get("memberYishujiaId")));
            w.put("nickname", Store.text(user.get("nickname")));
            w.put("headimg", Store.text(user.get("headimg")));
            w.put("address", "线上");
            w.put("wangluozhanType", "3");
            w.put("contentUrl", "");
            w.put("dianzan", "0");
            w.put("shoucang", "0");
            w.put("zhantingEndTime", "");
            w.put("pingxuanStartTime", "");
            w.put("pingxuanEndTime", "");
            w.put("zhanlanState", "1");
            w.put("ifShangchuanZuoping", "0");
            w.put("createDate", Store.now());
            store.table("onlineExhibitions").add(0, w);
        } else {
            w = found("onlineExhibitions", r.str("id"), "展厅不存在");
            if (!has(w, "memberId", uid(user))) {
                throw fail("只能修改自己的个人展");
            }
        }
        w.put("title", title);
        w.put("subtitle", content);
        w.put("content", content);
        w.put("imgs", imgs);
        w.put("img", imgs.get(0));
        return null;
    }
}
