// Stand-in for the app server's endpoints of the user's profile, addresses, follows, collections, footprints, settings, certificates and applications (part of the server stand-in).
package stubserver;

import stubserver.ApiServer.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.ApiServer.fail;

/**
 * Registers one handler per route with the given ApiServer in the constructor; each handler reads
 * the request's parameters and either returns a result map, returns null, or throws what fail
 * builds from a message. Per-user lists come from store.own, keyed by the id of the request's
 * user, so adding or removing addresses, collects, footprints and follows changes the Store's
 * lists in place, and later requests see those changes. Collect and footprint pages share items,
 * which looks up each record's type and typeId in the exhibition, course, goods or works table,
 * filters rows by type and keyword, and drops any row whose target is missing. The artist,
 * institution and teacher applications all pass through apply: it checks the required fields,
 * refuses a user whose type is not "0" or who has any state already at "0", adds a record to the
 * applications table, and then sets the user's matching state field to "0".
 */
class Mine {
    private final Store store;

    Mine(ApiServer server, Store store) {
        this.store = store;
        server.on("my/updateInfo", this::updateInfo);
        server.on("my/addressPage", this::addressPage);
        server.on("my/addEditAddress", this::addEditAddress);
        server.on("my/updateDefault", this::updateDefault);
        server.on("my/deleteAddress", this::deleteAddress);
        server.on("my/guanzhuTeacherPage", this::followedTeachers);
        server.on("my/guanzhuYishujiaPage", this::followedArtists);
        server.on("my/guanzhuJigouHualangPage", this::followedInstitutions);
        server.on("my/shoucangPage", this::collectPage);
        server.on("my/shoucangDelete", r -> deleteOwn(r, "collects"));
        server.on("my/zujiPage", this::footprintDays);
        server.on("my/zujiRecordPage", this::footprintPage);
        server.on("my/deleteZujiRecord", r -> deleteOwn(r, "footprints"));
        server.on("my/freeback", this::feedback);
        server.on("my/zhengshuPage", this::certificatePage);
        server.on("my/dianpingMoshiList", r -> list(store.table("dianpingMoshi"), "id", "name", "price"));
        server.on("v2/pingpaiList", r -> list(store.table("platforms"), "id", "name"));
        server.on("v2/renzhengYishujia", this::applyArtist);
        server.on("my/renzhengHualangJigou", this::applyInstitution);
        server.on("my/memberTeacherDetails", this::teacherDetails);
        server.on("my/saveMemberTeacher", this::saveTeacher);
        // Opening a work leaves a footprint (the other details' areas register theirs).
        server.footprintOn("index/zuopingDetails", "4", "");
        server.on("my/renzhengTeacher", this::applyTeacher);
    }

    private static String userId(Request r) {
        return Store.text(r.user().get("id"));
    }

    /**
     * {type 1 avatar, 2 nickname, 3 sex, val}
     */
    private Map<String, Object> updateInfo(Request r) {
        Map<String, Object> user = r.user();
        String val = r.str("val").trim();
        String field = r.str("type").equals("1") ? "headimg" : r.str("type").equals("2") ? "nickname"
                : r.str("type").equals("3") ? "sex" : null;
        if (field == null) {
            throw fail("类型错误");
        }
        if (val.isEmpty()) {
            throw fail(field.equals("nickname") ? "请输入昵称" : "请选择");
        }
        user.put(field, val);
        return null;
    }

    private Map<String, Object> addressPage(Request r) {
        return ApiServer.page(r, store.own(userId(r), "addresses"));
    }

    /**
     * {ifDefault,name,phone,area,address,addressId}: a new address when addressId is empty.
     */
    private Map<String, Object> addEditAddress(Request r) {
        List<Map<String, Object>> addresses = store.own(userId(r), "addresses");
        for (String key : new String[] {"name", "phone", "area", "address"}) {
            if (r.str(key).trim().isEmpty()) {
                throw fail("请完善收货信息");
            }
        }
        Map<String, Object> a = r.str("addressId").isEmpty() ? null : byId(addresses, r.str("addressId"));
        if (a == null) {
            if (!r.str("addressId").isEmpty()) {
                throw fail("地址不存在");
            }
            a = new LinkedHashMap<>();
            a.put("id", store.newId());
            addresses.add(a);
        }
        for (String key : new String[] {"name", "phone", "area", "address"}) {
            a.put(key, r.str(key).trim());
        }
        // The first address is the default; a new default takes the mark from the others.
        boolean makeDefault = r.str("ifDefault").equals("1") || addresses.size() == 1;
        a.put("ifDefault", makeDefault ? "1" : "0");
        if (makeDefault) {
            setDefault(addresses, a);
        }
        return null;
    }

    private Map<String, Object> updateDefault(Request r) {
        List<Map<String, Object>> addresses = store.own(userId(r), "addresses");
        Map<String, Object> a = byId(addresses, r.str("addressId"));
        if (a == null) {
            throw fail("地址不存在");
        }
        setDefault(addresses, a);
        return null;
    }

    private Map<String, Object> deleteAddress(Request r) {
        List<Map<String, Object>> addresses = store.own(userId(r), "addresses");
        Map<String, Object> a = byId(addresses, r.str("addressId"));
        if (a == null) {
            throw fail("地址不存在");
        }
        addresses.remove(a);
        if ("1".equals(Store.text(a.get("ifDefault"))) && !addresses.isEmpty()) {
            setDefault(addresses, addresses.get(0));
        }
        return null;
    }

    private static void setDefault(List<Map<String, Object>> addresses, Map<String, Object> chosen) {
        for (Map<String, Object> a : addresses) {
            a.put("ifDefault", a == chosen ? "1" : "0");
        }
    }

    private static Map<String, Object> byId(List<Map<String, Object>> records, String id) {
        for (Map<String, Object> r : records) {
            if (Store.text(r.get("id")).equals(id)) {
                return r;
            }
        }
        return null;
    }

    private Map<String, Object> followedTeachers(Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : followed(r, "teacher", "teachers")) {
            out.add(Store.pick(t, "id", "headimg", "name", "zhicheng"));
        }
        return ApiServer.page(r, out);
    }

    private Map<String, Object> followedArtists(Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : followed(r, "artist", "artists")) {
            Map<String, Object> item = Store.pick(a, "id", "headimg");
            item.put("name", Store.text(a.get("name")).isEmpty() ? a.get("nickname") : a.get("name"));
            StringBuilder touxian = new StringBuilder();
            if (a.get("touxianList") instanceof List) {
                for (Object t : (List<?>) a.get("touxianList")) {
                    if (t instanceof Map) {
                        touxian.append(touxian.length() > 0 ? " " : "").append(Store.text(((Map<?, ?>) t).get("name")));
                    }
                }
            }
            item.put("touxian", touxian.toString());
            out.add(item);
        }
        return ApiServer.page(r, out);
    }

    /**
     * {type 1 institutions, 2 galleries}
     */
    private Map<String, Object> followedInstitutions(Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> i : followed(r, "institution", "institutions")) {
            if (Store.text(i.get("type")).equals(r.str("type"))) {
                out.add(Store.pick(i, "id", "headimg", "name", "title"));
            }
        }
        return ApiServer.page(r, out);
    }

    /**
     * The records of table the user follows as type, newest follow first.
     */
    private List<Map<String, Object>> followed(Request r, String type, String table) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : store.own(userId(r), "follows")) {
            Map<String, Object> target = Store.text(f.get("type")).equals(type) ? store.find(table, Store.text(f.get("typeId"))) : null;
            if (target != null) {
                out.add(target);
            }
        }
        return out;
    }

    /**
     * {pageNo,keyword,type "" for all, 1 exhibitions, 3 goods, 4 works}
     */
    private Map<String, Object> collectPage(Request r) {
        return ApiServer.page(r, items(store.own(userId(r), "collects"), r.str("type"), r.str("keyword")));
    }

    /**
     * The user's collects or footprints as list rows: the own record's id, type, typeId and htype, with the
     * target's picture, name and second line. Rows whose target is gone are left out.
     */
    private List<Map<String, Object>> items(List<Map<String, Object>> own, String type, String keyword) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : own) {
            String t = Store.text(o.get("type"));
            if (!type.isEmpty() && !type.equals(t)) {
                continue;
            }
            String htype = Store.text(o.get("htype"));
            String typeId = Store.text(o.get("typeId"));
            Map<String, Object> target;
            String name;
            String title;
            if (t.equals("1")) {
                target = store.find(htype.equals("2") ? "onlineExhibitions" : "exhibitions", typeId);
                name = target == null ? "" : Store.text(target.get("title"));
                title = target == null ? "" : Store.text(target.get(htype.equals("2") ? "subtitle" : "address"));
            } else if (t.equals("2")) {
                target = store.find("courses", typeId);
                name = target == null ? "" : Store.text(target.get("name"));
                title = target == null ? "" : Store.text(target.get("title"));
            } else if (t.equals("3")) {
                target = store.find("goods", typeId);
                name = target == null ? "" : Store.text(target.get("name"));
                title = target == null ? "" : Store.text(target.get("subtitle"));
            } else {
                target = store.find("works", typeId);
                name = target == null ? "" : Store.text(target.get("title"));
                title = target == null ? "" : Store.text(target.get("subtitle"));
            }
            if (target == null || (!keyword.isEmpty() && !name.contains(keyword) && !title.contains(keyword))) {
                continue;
            }
            Map<String, Object> item = Store.pick(o, "id", "type", "typeId", "htype", "createDate");
            item.put("huazhanType", htype);
            String img = Store.text(target.get("img"));
            item.put("img", img.isEmpty() ? Store.text(target.get("cover")) : img);
            item.put("cover", item.get("img"));
            item.put("name", name);
            item.put("title", title);
            out.add(item);
        }
        return out;
    }

    /**
     * {ids}: removes the user's records of kind with those ids (comma-joined).
     */
    private Map<String, Object> deleteOwn(Request r, String kind) {
        Set<String> ids = new LinkedHashSet<>(Arrays.asList(r.str("ids").split(",")));
        ids.remove("");
        if (ids.isEmpty()) {
            throw fail("请选择");
        }
        store.own(userId(r), kind).removeIf(o -> ids.contains(Store.text(o.get("id"))));
        return null;
    }

    /**
     * The days with footprints, newest first: id and nianYueRi are the day, state "1" marks it.
     */
    private Map<String, Object> footprintDays(Request r) {
        List<Map<String, Object>> days = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (Map<String, Object> f : store.own(userId(r), "footprints")) {
            seen.add(Store.text(f.get("day")));
        }
        for (String day : seen) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", day);
            d.put("nianYueRi", day);
            d.put("state", "1");
            days.add(d);
        }
        return ApiServer.page(r, days);
    }

    /**
     * {pageNo,type ("" for all),id (the day; empty for every day),keyword}
     */
    private Map<String, Object> footprintPage(Request r) {
        List<Map<String, Object>> ofDay = new ArrayList<>();
        for (Map<String, Object> f : store.own(userId(r), "footprints")) {
            if (r.str("id").isEmpty() || Store.text(f.get("day")).equals(r.str("id"))) {
                ofDay.add(f);
            }
        }
        return ApiServer.page(r, items(ofDay, r.str("type"), r.str("keyword")));
    }

    /**
     * {reason,content,imgs ("|"-joined)}
     */
    private Map<String, Object> feedback(Request r) {
        String userId = userId(r);
        if (r.str("content").trim().isEmpty()) {
            throw fail("请输入内容");
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("id", store.newId());
        f.put("userId", userId);
        f.put("reason", r.str("reason"));
        f.put("content", r.str("content").trim());
        f.put("imgs", r.str("imgs"));
        f.put("createDate", Store.now());
        store.table("feedback").add(f);
        return null;
    }

    /**
     * {pageNo,keyword}: certificates whose holder, event or award contains the keyword.
     */
    private Map<String, Object> certificatePage(Request r) {
        String keyword = r.str("keyword").trim();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : store.table("certificates")) {
            String holder = Store.text(c.get("name"));
            if (!keyword.isEmpty() && !holder.contains(keyword) && !Store.text(c.get("zhengshuTitle")).contains(keyword)
                    && !Store.text(c.get("zhengshuJiangxiang")).contains(keyword)) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>(c);
            item.put("baomingrenname", holder);
            item.put("zhengshuShoujiangren", holder);
            out.add(item);
        }
        return ApiServer.page(r, out);
    }

    private static Map<String, Object> list(List<Map<String, Object>> records, String... fields) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("dataList", Store.pick(records, fields));
        return out;
    }

    /**
     * The artist application: held for review, the user's artist state becomes "0" (pending).
     */
    private Map<String, Object> applyArtist(Request r) {
        apply(r, "artist", "memberYishujiaState", "zizhi", "name", "age", "idcard", "phone", "shenfen");
        return null;
    }

    /**
     * {type 1 institution, 2 gallery, name, zizhi, longitude?, latitude?, xingming?, area?, address?}: the older
     * form (JoinUsActivity) sends only type, name and zizhi.
     */
    private Map<String, Object> applyInstitution(Request r) {
        r.user();
        if (!r.str("type").equals("1") && !r.str("type").equals("2")) {
            throw fail("请选择认证类型");
        }
        apply(r, "institution", "jigouHualangState", "name", "zizhi");
        return null;
    }

    /**
     * Holds the user's application of kind for review once the required fields are filled; the user's state
     * field for it becomes "0" (pending).
     */
    private void apply(Request r, String kind, String stateField, String... required) {
        Map<String, Object> user = r.user();
        for (String key : required) {
            if (r.str(key).trim().isEmpty()) {
                throw fail("请完善认证信息");
            }
        }
        pendingCheck(user);
        Map<String, Object> a = new LinkedHashMap<>(r.params);
        a.put("id", store.newId());
        a.put("kind", kind);
        a.put("userId", user.get("id"));
        a.put("state", "0");
        a.put("createDate", Store.now());
        store.table("applications").add(a);
        user.put(stateField, "0");
    }

    private static void pendingCheck(Map<String, Object> user) {
        if (!"0".equals(Store.text(user.get("type")))) {
            throw fail("您已完成认证");
        }
        for (String state : new String[] {"memberTeacherState", "memberYishujiaState", "jigouHualangState"}) {
            if ("0".equals(Store.text(user.get(state)))) {
                throw fail("资质审核中，请您耐心等待");
            }
        }
    }

    /**
     * {memberTeacherId}: the teacher's profile and saved review modes (dataList: id, moshiId, name, price).
     */
    private Map<String, Object> teacherDetails(Request r) {
        Map<String, Object> teacher = ownTeacher(r);
        Map<String, Object> out = Store.pick(teacher, "name", "zhicheng", "jianjie", "ifDianping", "ifZhibo");
        out.put("zihzi", Store.text(teacher.get("zizhi")));
        out.put("dataList", teacher.containsKey("moshi") ? teacher.get("moshi") : new ArrayList<>());
        return out;
    }

    /**
     * {memberTeacherId,jianjie,ifDianping,ifZhibo,moshiInfos [{id|moshiId,price}]}
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> saveTeacher(Request r) {
        Map<String, Object> teacher = ownTeacher(r);
        List<Map<String, Object>> moshi = new ArrayList<>();
        Object infos = r.params.get("moshiInfos");
        if (infos instanceof List) {
            for (Object o : (List<Object>) infos) {
                Map<String, Object> row = o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
                String moshiId = Store.text(row.get("moshiId")).isEmpty() ? Store.text(row.get("id")) : Store.text(row.get("moshiId"));
                Map<String, Object> kind = store.find("dianpingMoshi", moshiId);
                if (kind == null) {
                    throw fail("请选择点评模式");
                }
                String price = Store.text(row.get("price")).trim();
                try {
                    if (Double.parseDouble(price) <= 0) {
                        throw fail("请输入点评费用");
                    }
                } catch (NumberFormatException e) {
                    throw fail("请输入点评费用");
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", moshiId);
                m.put("moshiId", moshiId);
                m.put("name", kind.get("name"));
                m.put("price", price);
                moshi.add(m);
            }
        }
        if (r.str("ifDianping").equals("1") && moshi.isEmpty()) {
            throw fail("请添加点评费用");
        }
        teacher.put("jianjie", r.str("jianjie").trim());
        teacher.put("ifDianping", r.str("ifDianping").equals("1") ? "1" : "0");
        teacher.put("ifZhibo", r.str("ifZhibo").equals("1") ? "1" : "0");
        teacher.put("moshi", moshi);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("resultNote", "保存成功");
        return out;
    }

    /**
     * The teacher record memberTeacherId names, which must be the user's own.
     */
    private Map<String, Object> ownTeacher(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> teacher = store.find("teachers", r.str("memberTeacherId"));
        if (teacher == null || !Store.text(teacher.get("memberId")).equals(Store.text(user.get("id")))) {
            throw fail("老师信息不存在");
        }
        return teacher;
    }

    /**
     * The teacher application {name, zhicheng, jianjie, zizhi, ...}: held for review, the user's teacher state
     * becomes "0" (pending).
     */
    private Map<String, Object> applyTeacher(Request r) {
        apply(r, "teacher", "memberTeacherState", "name", "zizhi");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("resultNote", "提交成功，请等待审核");
        return out;
    }
}
