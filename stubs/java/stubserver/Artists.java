// Stand-in for the app server's endpoints of artists, institutions and galleries, members (part of the server stand-in).
package stubserver;

import stubserver.ApiServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ApiServer.fail;

/**
 * Artists ("artists", followed as "artist") and institutions/galleries ("institutions", type 1 institution,
 * 2 gallery, followed as "institution"); their works are the "works" with that yishujiaId or jigouId.
 * A follow moves the record's fan count fensi. The artist categories (huazhanTypeList) and the artist
 * follow toggle (yishujiaGuanzhu) are served by Works.
 */
class Artists {
    private final Store store;

    Artists(ApiServer server, Store store) {
        this.store = store;
        server.on("index/huazhanHeadList", this::huazhanHeadList);
        server.on("index/yishujiaPage", this::yishujiaPage);
        server.on("index/yishujiaDetails", this::yishujiaDetails);
        server.on("index/yishujiaFensiPage", this::yishujiaFensiPage);
        server.on("index/yishujiaZuopingPage", this::yishujiaZuopingPage);
        server.on("index/yishujigouPage", this::yishujigouPage);
        server.on("index/yishujigouDetails", this::yishujigouDetails);
        server.on("index/yishujigouGuanzhu", this::yishujigouGuanzhu);
        server.on("index/addZhuanfa", this::yishujigouAddShareNum);
        server.on("index/yishujigouFensiPage", this::yishujigouFensiPage);
        server.on("index/yishujigouZuopingPage", this::yishujigouZuopingPage);
        server.on("index/yishujigouJubaoReasonList", this::jubaoReasonList);
        server.on("index/yishujigouJubao", this::jubao);
        server.on("v2/editYishujia", this::editYishujia);
        server.on("v2/editJigouhualang", this::editJigouhualang);
        server.on("my/huiyuanchaxun", this::huiyuanchaxun);
    }

    /**
     * {type}: the heads of one kind (2 institutions and galleries...).
     */
    private Map<String, Object> huazhanHeadList(Request r) {
        return list(Store.pick(store.where("huazhanHeads", "type", r.str("type")), "id", "name"));
    }

    /**
     * {type: 0 all / 1 followed, typeId, biaoqianId, keyword or title, pageNo}
     */
    private Map<String, Object> yishujiaPage(Request r) {
        Map<String, Object> user = r.userOrNull();
        String keyword = r.str("keyword").isEmpty() ? r.str("title") : r.str("keyword");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> a : store.table("artists")) {
            String id = Store.text(a.get("id"));
            if ("1".equals(r.str("type")) && !followed(user, "artist", id)) {
                continue;
            }
            if (!matches(r.str("typeId"), a.get("typeId")) || !matches(r.str("biaoqianId"), a.get("biaoqianId"))
                    || !contains(keyword, a.get("nickname"), a.get("name"))) {
                continue;
            }
            Map<String, Object> item = Store.pick(a, "id", "nickname", "name", "headimg");
            item.put("img", a.get("beijing"));
            item.put("title", touxian(a));
            item.put("touxian", touxian(a));
            item.put("fensi", a.get("fensi"));
            item.put("ifMy", flag(user != null && Store.text(user.get("memberYishujiaId")).equals(id)));
            item.put("ifGuanzhu", flag(followed(user, "artist", id)));
            putWorkImages(item, store.where("works", "yishujiaId", id));
            items.add(item);
        }
        return ApiServer.page(r, items);
    }

    private Map<String, Object> yishujiaDetails(Request r) {
        Map<String, Object> user = r.userOrNull();
        Map<String, Object> a = artist(r.str("id"));
        String id = Store.text(a.get("id"));
        Map<String, Object> out = Store.pick(a, "id", "nickname", "name", "headimg", "beijing", "content", "contentUrl",
                "touxianList", "address", "provinceCity", "latitude", "longitude");
        out.put("zhicheng", touxian(a));
        out.put("fensi", a.get("fensi"));
        out.put("ifMy", flag(user != null && Store.text(user.get("memberYishujiaId")).equals(id)));
        out.put("ifGuanzhu", flag(followed(user, "artist", id)));
        return out;
    }

    private Map<String, Object> yishujiaFensiPage(Request r) {
        artist(r.str("id"));
        return ApiServer.page(r, Store.pick(store.holders("follows", "artist", r.str("id")), "id", "nickname", "headimg"));
    }

    /**
     * {id, type: 0 all works / 1 those for sale, pageNo}
     */
    private Map<String, Object> yishujiaZuopingPage(Request r) {
        artist(r.str("id"));
        Map<String, Object> user = r.userOrNull();
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> w : store.where("works", "yishujiaId", r.str("id"))) {
            if ("1".equals(Store.text(w.get("state"))) && (!"1".equals(r.str("type")) || "1".equals(Store.text(w.get("ifShoumai"))))) {
                items.add(workItem(w, user));
            }
        }
        return ApiServer.page(r, items);
    }

    /**
     * {type: 1 institutions / 2 galleries, biaoqianId: a head or label id, keyword or title, pageNo}
     */
    private Map<String, Object> yishujigouPage(Request r) {
        Map<String, Object> user = r.userOrNull();
        String keyword = r.str("keyword").isEmpty() ? r.str("title") : r.str("keyword");
        String label = r.str("biaoqianId");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> g : store.table("institutions")) {
            String id = Store.text(g.get("id"));
            if (!matches(r.str("type"), g.get("type"))
                    || !(matches(label, g.get("headId")) || matches(label, g.get("biaoqianId")))
                    || !contains(keyword, g.get("name"), g.get("title"), g.get("biaohao"))) {
                continue;
            }
            Map<String, Object> item = Store.pick(g, "id", "name", "title", "headimg", "biaohao", "jianjie", "ruhuiTime");
            item.put("nickname", g.get("name"));
            item.put("img", g.get("beijing"));
            item.put("fensi", g.get("fensi"));
            item.put("ifMy", flag(user != null && Store.text(user.get("jigouHualangId")).equals(id)));
            item.put("ifGuanzhu", flag(followed(user, "institution", id)));
            putWorkImages(item, store.where("works", "jigouId", id));
            items.add(item);
        }
        return ApiServer.page(r, items);
    }

    private Map<String, Object> yishujigouDetails(Request r) {
        Map<String, Object> user = r.userOrNull();
        Map<String, Object> g = institution(r.str("id"));
        String id = Store.text(g.get("id"));
        Map<String, Object> out = Store.pick(g, "id", "type", "name", "title", "subtitle", "headimg", "beijing", "content",
                "contentUrl", "address", "provinceCity", "latitude", "longitude", "ifGuanfang", "zizhi", "fenxiang");
        out.put("nickname", g.get("name"));
        out.put("fensi", g.get("fensi"));
        out.put("ifMy", flag(user != null && Store.text(user.get("jigouHualangId")).equals(id)));
        out.put("ifGuanzhu", flag(followed(user, "institution", id)));
        return out;
    }

    /**
     * {id}: the institution or gallery was shared, its share count goes up.
     */
    private Map<String, Object> yishujigouAddShareNum(Request r) {
        Map<String, Object> g = institution(r.str("id"));
        g.put("fenxiang", String.valueOf(Long.parseLong(Store.text(g.get("fenxiang"))) + 1));
        return null;
    }

    /**
     * {id}: follows the institution or gallery, or unfollows when followed.
     */
    private Map<String, Object> yishujigouGuanzhu(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> g = institution(r.str("id"));
        boolean now = store.toggleOwn(Store.text(user.get("id")), "follows", "institution", Store.text(g.get("id")), "");
        g.put("fensi", String.valueOf(Math.max(0, fans(g) + (now ? 1 : -1))));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("ifGuanzhu", flag(now));
        out.put("fensi", g.get("fensi"));
        return out;
    }

    private Map<String, Object> yishujigouFensiPage(Request r) {
        institution(r.str("id"));
        return ApiServer.page(r, Store.pick(store.holders("follows", "institution", r.str("id")), "id", "nickname", "headimg"));
    }

    private Map<String, Object> yishujigouZuopingPage(Request r) {
        institution(r.str("id"));
        Map<String, Object> user = r.userOrNull();
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> w : store.where("works", "jigouId", r.str("id"))) {
            if ("1".equals(Store.text(w.get("state")))) {
                items.add(workItem(w, user));
            }
        }
        return ApiServer.page(r, items);
    }

    private Map<String, Object> jubaoReasonList(Request r) {
        return list(Store.pick(store.where("reasons", "kind", "yishujigouJubao"), "id", "name"));
    }

    /**
     * {id, reason, content}: keeps the user's report of an institution in "reports".
     */
    private Map<String, Object> jubao(Request r) {
        Map<String, Object> user = r.user();
        institution(r.str("id"));
        if (!store.isReason("yishujigouJubao", r.str("reason"))) {
            throw fail("请选择原因");
        }
        if (r.str("content").trim().isEmpty()) {
            throw fail("请输入内容");
        }
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("id", store.newId());
        report.put("kind", "yishujigou");
        report.put("typeId", r.str("id"));
        report.put("memberId", user.get("id"));
        report.put("reason", r.str("reason"));
        report.put("content", r.str("content").trim());
        report.put("createDate", Store.now());
        store.table("reports").add(report);
        return null;
    }

    /**
     * {id, name, content, headimg, beijing}: the user's own artist profile.
     */
    private Map<String, Object> editYishujia(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> a = artist(r.str("id"));
        if (!Store.text(user.get("memberYishujiaId")).equals(Store.text(a.get("id")))) {
            throw fail("只能编辑自己的主页");
        }
        String name = required(r, "name", "请输入姓名");
        a.put("nickname", name);
        a.put("name", name);
        a.put("content", required(r, "content", "请输入简介"));
        a.put("headimg", required(r, "headimg", "请上传头像"));
        a.put("beijing", required(r, "beijing", "请上传背景"));
        return null;
    }

    /**
     * {id, name, content, headimg, beijing, longitude, latitude, province_city, address}: the user's own
     * institution or gallery.
     */
    private Map<String, Object> editJigouhualang(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> g = institution(r.str("id"));
        if (!Store.text(user.get("jigouHualangId")).equals(Store.text(g.get("id")))) {
            throw fail("只能编辑自己的主页");
        }
        String name = required(r, "name", "请输入名称");
        g.put("name", name);
        g.put("title", name);
        g.put("content", required(r, "content", "请输入简介"));
        g.put("headimg", required(r, "headimg", "请上传头像"));
        g.put("beijing", required(r, "beijing", "请上传背景"));
        g.put("longitude", required(r, "longitude", "请选择区域"));
        g.put("latitude", r.str("latitude"));
        g.put("provinceCity", r.str("province_city"));
        g.put("address", required(r, "address", "请输入详细地址"));
        return null;
    }

    /**
     * The user's membership card: the artist record for type 5, the institution or gallery for types 1 and 2.
     */
    private Map<String, Object> huiyuanchaxun(Request r) {
        Map<String, Object> user = r.user();
        String type = Store.text(user.get("type"));
        Map<String, Object> member = null;
        if ("5".equals(type)) {
            member = store.find("artists", Store.text(user.get("memberYishujiaId")));
        } else if ("1".equals(type) || "2".equals(type)) {
            member = store.find("institutions", Store.text(user.get("jigouHualangId")));
        }
        if (member == null) {
            throw fail("您还不是会员");
        }
        return Store.pick(member, "headimg", "biaohao", "name", "jianjie", "ruhuiTime");
    }

    private Map<String, Object> artist(String id) {
        Map<String, Object> a = store.find("artists", id);
        if (a == null) {
            throw fail("艺术家不存在");
        }
        return a;
    }

    private Map<String, Object> institution(String id) {
        Map<String, Object> g = store.find("institutions", id);
        if (g == null) {
            throw fail("机构不存在");
        }
        return g;
    }

    private boolean followed(Map<String, Object> user, String type, String id) {
        return user != null && store.ownOf(Store.text(user.get("id")), "follows", type, id) != null;
    }

    private static long fans(Map<String, Object> record) {
        try {
            return Long.parseLong(Store.text(record.get("fensi")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A work as the grids bind it; ttype 3 leads to its artist, 4 or 5 to its institution or gallery.
     */
    private Map<String, Object> workItem(Map<String, Object> w, Map<String, Object> user) {
        Map<String, Object> item = Store.pick(w, "id", "title", "imgs", "zhuangbiao", "chang", "kuan", "price",
                "ifShoumai", "ifShouchu", "dianzan");
        item.put("img", image(w));
        item.put("ifzan", flag(user != null && store.ownOf(Store.text(user.get("id")), "likes", "4",
                Store.text(w.get("id"))) != null));
        Map<String, Object> a = store.find("artists", Store.text(w.get("yishujiaId")));
        if (a != null) {
            item.put("nickname", a.get("nickname"));
            item.put("name", a.get("name"));
            item.put("headimg", a.get("headimg"));
        }
        Map<String, Object> g = store.find("institutions", Store.text(w.get("jigouId")));
        if (g != null) {
            item.put("ttype", "2".equals(Store.text(g.get("type"))) ? "5" : "4");
            item.put("type_id", g.get("id"));
        } else if (a != null) {
            item.put("ttype", "3");
            item.put("type_id", a.get("id"));
        }
        return item;
    }

    /**
     * The first three shown works' images and ids, as imgs and imgsid.
     */
    private void putWorkImages(Map<String, Object> item, List<Map<String, Object>> works) {
        List<String> imgs = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> w : works) {
            if (imgs.size() < 3 && "1".equals(Store.text(w.get("state")))) {
                imgs.add(image(w));
                ids.add(Store.text(w.get("id")));
            }
        }
        item.put("imgs", imgs);
        item.put("imgsid", ids);
    }

    private static String image(Map<String, Object> w) {
        String img = Store.text(w.get("img"));
        if (img.isEmpty() && w.get("imgs") instanceof List && !((List<?>) w.get("imgs")).isEmpty()) {
            img = Store.text(((List<?>) w.get("imgs")).get(0));
        }
        return img;
    }

    private static String touxian(Map<String, Object> artist) {
        StringBuilder out = new StringBuilder();
        if (artist.get("touxianList") instanceof List) {
            for (Object t : (List<?>) artist.get("touxianList")) {
                if (t instanceof Map) {
                    out.append(out.length() > 0 ? " " : "").append(Store.text(((Map<?, ?>) t).get("name")));
                }
            }
        }
        return out.toString();
    }

    private static String required(Request r, String key, String note) {
        String value = r.str(key).trim();
        if (value.isEmpty()) {
            throw fail(note);
        }
        return value;
    }

    /** An empty filter matches everything. */
    private static boolean matches(String filter, Object value) {
        return filter.isEmpty() || filter.equals(Store.text(value));
    }

    private static boolean contains(String keyword, Object... values) {
        if (keyword.trim().isEmpty()) {
            return true;
        }
        for (Object v : values) {
            if (Store.text(v).contains(keyword.trim())) {
                return true;
            }
        }
        return false;
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    private static Map<String, Object> list(List<Map<String, Object>> items) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("dataList", items);
        return out;
    }
}
