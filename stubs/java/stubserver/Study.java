// Stand-in for the app server's endpoints of courses, study and teacher reviews (part of the server stand-in).
package stubserver;

import stubserver.ApiServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ApiServer.fail;

/**
 * Tables: courses (teacherId → teachers), courseItems (a course's chapters: type 1 live, 2 replay, 3
 * recorded; a live one's state 0 not started, 1 live, 2 ended). A user's course is bought when Shop holds
 * a paid course order (orders of kind "kecheng", kid = course id). Collects of courses are type "2".
 */
class Study {
    private final Store store;

    Study(ApiServer server, Store store) {
        this.store = store;
        server.on("huixue/kechengDetails", this::kechengDetails);
        server.footprintOn("huixue/kechengDetails", "2", "");
        server.on("my/kchengMulvPage", this::kchengMulvPage);
        server.on("my/kechengTaocanAddMulv", this::kechengTaocanAddMulv);
        server.on("my/teacherTechengPage", this::teacherTechengPage);
        server.on("v2/biaoqianList", this::biaoqianList);
        server.on("my/saveKecheng", this::saveKecheng);
        server.on("my/deleteKecheng", this::deleteKecheng);
        server.on("my/teacherDianpingPage", this::teacherDianpingPage);
        server.on("my/buyKechengPage", this::buyKechengPage);
        server.on("index/dianpingPage", this::dianpingPage);
        server.on("index/dianpingTeacherPage", this::dianpingTeacherPage);
        server.on("index/teacherDianpingmoshiList", this::teacherDianpingmoshiList);
        server.on("index/applyDianping", this::applyDianping);
        server.on("index/dianpingOrderPay", this::dianpingOrderPay);
        server.on("huixue/headTypeList", this::headTypeList);
        server.on("huixue/caifengzhongguoPage", this::caifengPage);
        server.on("huixue/caifengzhongguoAddressList", this::caifengCities);
        server.on("huixue/tushuzhuanquPage", this::bookPage);
        server.on("huixue/kechengPage", r -> trainingPage(r, ""));
        server.on("huixue/jiaoshipeixunPage", r -> trainingPage(r, "2"));
        // The study search: type 1 (the order screens' goods grid) the books, else all courses.
        server.on("huixue/sousuoPage", r -> "1".equals(r.str("type")) ? bookPage(r) : trainingPage(r, null));
        server.on("huixue/suzhijiaoyuPage", r -> articlePage(r, "suzhi"));
        server.on("huixue/yikaozixunPage", r -> articlePage(r, "yikao"));
        server.on("huixue/suzhijiaoyuDetails", r -> articleDetails(r, "suzhi"));
        server.on("huixue/yikaozixunDetails", r -> articleDetails(r, "yikao"));
        server.on("v2/myApplyDianpingPage", this::myApplyDianpingPage);
        server.on("my/studyKecheng", this::studyKecheng);
        server.on("index/dianpingDetails", this::dianpingDetails);
        server.on("index/dianpingRecordPage", this::dianpingRecordPage);
        server.on("index/dianpingDianzan", r -> like(r, "dianpings", "dianping"));
        server.on("index/dianpingRecordDianzan", r -> like(r, "dianpingRecords", "dianpingRecord"));
        server.on("index/dianpingDianping", this::dianpingDianping);
        // Shop answers huigouCollection for goods; course ids are collected here.
        server.share("huigou/huigouCollection", r -> isCourse(r.str("id")), this::courseCollection);
    }

    private boolean isCourse(String id) {
        return store.find("courses", id) != null && store.find("goods", id) == null;
    }

    /**
     * {id}: the course with its teacher, chapters and the user's flags (bought, collected).
     */
    private Map<String, Object> kechengDetails(Request r) {
        Map<String, Object> course = course(r.str("id"));
        Map<String, Object> user = r.userOrNull();
        String userId = user == null ? "" : Store.text(user.get("id"));
        String id = Store.text(course.get("id"));
        Map<String, Object> out = Store.pick(course, "id", "name", "title", "price", "kaikeTime", "endTime", "img",
                "kechengType", "imgs", "conimgs", "jianjie", "ifFree", "teacherId");
        Map<String, Object> teacher = store.find("teachers", Store.text(course.get("teacherId")));
        out.put("teacherHeadimg", teacher == null ? "" : Store.text(teacher.get("headimg")));
        out.put("teacherName", teacher == null ? "" : Store.text(teacher.get("name")));
        out.put("teacherZhicheng", teacher == null ? "" : Store.text(teacher.get("zhicheng")));
        out.put("dataList", chapters(id, userId));
        out.put("ifBuy", bought(userId, id) ? "1" : "0");
        out.put("ifShoucang", user != null && store.ownOf(userId, "collects", "2", id) != null ? "1" : "0");
        out.put("shoucang", String.valueOf(store.countOwn("collects", "2", id)));
        return out;
    }

    /**
     * {id,pageNo}: the course's chapters.
     */
    private Map<String, Object> kchengMulvPage(Request r) {
        Map<String, Object> course = course(r.str("id"));
        Map<String, Object> user = r.userOrNull();
        return ApiServer.page(r, chapters(Store.text(course.get("id")), user == null ? "" : Store.text(user.get("id"))));
    }

    /**
     * {id,name,time,endTime,zhibo_lvbo 1 live / 3 recorded,lvbourl,ifhuifang,lookinfo}: the course's
     * teacher adds a chapter.
     */
    private Map<String, Object> kechengTaocanAddMulv(Request r) {
        Map<String, Object> course = ownCourse(r);
        String name = r.str("name").trim();
        if (name.isEmpty()) {
            throw fail("请输入课次名称");
        }
        String time = r.str("time");
        String endTime = r.str("endTime");
        if (time.isEmpty() || endTime.isEmpty() || endTime.compareTo(time) < 0) {
            throw fail("请选择时间");
        }
        String kind = r.str("zhibo_lvbo");
        if (!kind.equals("1") && !kind.equals("3")) {
            throw fail("请选择课次类型");
        }
        if (kind.equals("3") && r.str("lvbourl").isEmpty()) {
            throw fail("请上传录播视频地址");
        }
        Map<String, Object> teacher = store.find("teachers", Store.text(course.get("teacherId")));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", store.newId());
        item.put("kechengId", Store.text(course.get("id")));
        item.put("title", name);
        item.put("time", time);
        item.put("endTime", endTime);
        item.put("type", kind);
        item.put("state", kind.equals("1") ? "0" : "");
        item.put("url", r.str("lvbourl"));
        item.put("roomId", kind.equals("1") ? item.get("id") : "");
        item.put("ifhuifang", r.str("ifhuifang"));
        item.put("lookinfo", r.str("lookinfo"));
        item.put("jiangshiName", teacher == null ? "" : Store.text(teacher.get("name")));
        item.put("jiangshiIcon", teacher == null ? "" : Store.text(teacher.get("headimg")));
        store.table("courseItems").add(item);
        if (kind.equals("1")) {
            // A live chapter is a room of type "1" under the chapter's id, which its teacher starts and ends.
            Map<String, Object> room = Store.pick(item, "id", "title", "ifhuifang", "lookinfo");
            room.put("memberId", teacher == null ? "" : Store.text(teacher.get("memberId")));
            room.put("teacherId", Store.text(course.get("teacherId")));
            room.put("kid", Store.text(course.get("id")));
            room.put("name", name);
            room.put("state", "0");
            room.put("url", "");
            room.put("type", "1");
            room.put("startTime", time);
            room.put("endTime", "");
            store.table("rooms").add(room);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("resultNote", "添加成功");
        return out;
    }

    /**
     * {type 2 package / 1 single,pageNo,teacherId}: a teacher's courses, newest first; without teacherId
     * the logged-in teacher's own.
     */
    private Map<String, Object> teacherTechengPage(Request r) {
        String teacherId = r.str("teacherId");
        if (teacherId.isEmpty()) {
            teacherId = Store.text(r.user().get("memberTeacherId"));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> course : store.where("courses", "teacherId", teacherId)) {
            if (r.str("type").isEmpty() || Store.text(course.get("kechengType")).equals(r.str("type"))) {
                out.add(0, Store.pick(course, "id", "img", "name", "title", "kechengType", "state", "kaikeTime", "endTime",
                        "shixiaoTime", "price", "ifFree", "imgs", "conimgs", "bqnames"));
            }
        }
        return ApiServer.page(r, out);
    }

    /**
     * {type}: the tags of that kind (1 courses).
     */
    private Map<String, Object> biaoqianList(Request r) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("dataList", Store.pick(store.where("tags", "type", r.str("type")), "id", "name"));
        return out;
    }

    /**
     * {tt,kechengType,name,title,ifFree,price,kaikeTime,endTime,shixiaoTime,zhibo_lvbo,lvbourl,ifhuifang,
     * lookinfo,conimgs,imgs,img (pictures "|"-joined),id (when editing),bqids}: a teacher's new or edited course.
     */
    private Map<String, Object> saveKecheng(Request r) {
        Map<String, Object> user = r.user();
        String teacherId = Store.text(user.get("memberTeacherId"));
        if (teacherId.isEmpty() || !"1".equals(Store.text(user.get("memberTeacherState")))) {
            throw fail("请先认证教师");
        }
        Map<String, Object> course;
        if (r.str("id").isEmpty()) {
            course = new LinkedHashMap<>();
            course.put("id", store.newId());
            course.put("teacherId", teacherId);
            course.put("state", "0");
            course.put("sales", "0");
        } else {
            course = ownCourse(r);
        }
        String name = r.str("name").trim();
        if (name.isEmpty()) {
            throw fail("请输入课程名称");
        }
        String kechengType = r.str("kechengType");
        if (!kechengType.equals("1") && !kechengType.equals("2")) {
            throw fail("请选择课程类型");
        }
        boolean free = !"0".equals(r.str("ifFree"));
        java.math.BigDecimal price = java.math.BigDecimal.ZERO;
        if (!free) {
            try {
                price = new java.math.BigDecimal(r.str("price").trim());
            } catch (NumberFormatException e) {
                throw fail("请输入价格");
            }
            if (price.signum() <= 0) {
                throw fail("请输入价格");
            }
        }
        if (r.str("kaikeTime").isEmpty() || r.str("endTime").compareTo(r.str("kaikeTime")) < 0) {
            throw fail("请选择时间");
        }
        List<String> tagNames = new ArrayList<>();
        List<String> tagIds = new ArrayList<>();
        for (String tagId : r.str("bqids").split(",")) {
            Map<String, Object> tag = store.find("tags", tagId.trim());
            if (tag != null) {
                tagIds.add(tagId.trim());
                tagNames.add(Store.text(tag.get("name")));
            }
        }
        course.put("name", name);
        course.put("title", r.str("title"));
        course.put("tt", r.str("tt"));
        course.put("kechengType", kechengType);
        course.put("type", kechengType);
        course.put("ifFree", free ? "1" : "0");
        course.put("price", free ? "0" : price.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        course.put("kaikeTime", r.str("kaikeTime"));
        course.put("endTime", r.str("endTime"));
        course.put("shixiaoTime", r.str("shixiaoTime"));
        course.put("zhibo_lvbo", r.str("zhibo_lvbo"));
        course.put("lvbourl", r.str("lvbourl"));
        course.put("ifhuifang", r.str("ifhuifang"));
        course.put("lookinfo", r.str("lookinfo"));
        course.put("img", r.str("img"));
        course.put("cover", r.str("img"));
        course.put("imgs", pictures(r.str("imgs")));
        course.put("conimgs", pictures(r.str("conimgs")));
        course.put("biaoqianIds", tagIds);
        course.put("bqnames", String.join("#", tagNames));
        if (r.str("id").isEmpty()) {
            store.table("courses").add(course);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("resultNote", "保存成功");
        return out;
    }

    /**
     * {id}: the teacher deletes a course with its chapters.
     */
    private Map<String, Object> deleteKecheng(Request r) {
        Map<String, Object> course = ownCourse(r);
        store.table("courses").remove(course);
        store.table("courseItems").removeAll(store.where("courseItems", "kechengId", Store.text(course.get("id"))));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("resultNote", "删除成功");
        return out;
    }

    /**
     * The chapters of the user's bought courses, each on its day (monthDay): live ones in dataList, replays
     * and recorded ones in luboList, with the user's study state and time.
     */
    private Map<String, Object> buyKechengPage(Request r) {
        String userId = Store.text(r.user().get("id"));
        List<Map<String, Object>> live = new ArrayList<>();
        List<Map<String, Object>> lubo = new ArrayList<>();
        for (Map<String, Object> course : store.table("courses")) {
            String courseId = Store.text(course.get("id"));
            if (!bought(userId, courseId)) {
                continue;
            }
            for (Map<String, Object> row : chapters(courseId, userId)) {
                String time = Store.text(row.get("time"));
                if (!time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}.*")) {
                    time = Store.text(course.get("kaikeTime"));
                }
                row.put("time", time);
                row.put("monthDay", time.length() >= 10 ? time.substring(0, 10) : "");
                row.put("teacherId", Store.text(course.get("teacherId")));
                Map<String, Object> study = store.ownOf(userId, "study", "chapter", Store.text(row.get("id")));
                long seconds = study == null ? 0 : Long.parseLong(Store.text(study.get("time")));
                row.put("studytime", study == null ? "" : "已学习" + (seconds / 60) + "分" + (seconds % 60) + "秒");
                (Store.text(row.get("type")).equals("1") ? live : lubo).add(row);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("dataList", live);
        out.put("luboList", lubo);
        return out;
    }

    /**
     * {id (chapter),time (seconds watched),state 1 left / 2 finished}: adds to the user's study of a chapter
     * of a bought course.
     */
    private Map<String, Object> studyKecheng(Request r) {
        String userId = Store.text(r.user().get("id"));
        Map<String, Object> chapter = store.find("courseItems", r.str("id"));
        if (chapter == null || !bought(userId, Store.text(chapter.get("kechengId")))) {
            throw fail("请先购买课程");
        }
        Map<String, Object> study = store.ownOf(userId, "study", "chapter", r.str("id"));
        if (study == null) {
            store.toggleOwn(userId, "study", "chapter", r.str("id"), "");
            study = store.ownOf(userId, "study", "chapter", r.str("id"));
            study.put("time", "0");
            study.put("state", "1");
        }
        study.put("time", String.valueOf(Long.parseLong(Store.text(study.get("time"))) + Math.max(0, r.integer("time", 0))));
        if (r.str("state").equals("2")) {
            study.put("state", "2");
        }
        return null;
    }

    /**
     * {keyword,pageNo}: the open reviewed requests, newest first, with their askers and teachers.
     */
    private Map<String, Object> dianpingPage(Request r) {
        Map<String, Object> user = r.userOrNull();
        String keyword = r.str("keyword").trim();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> d : store.table("dianpings")) {
            Map<String, Object> teacher = store.find("teachers", Store.text(d.get("teacherId")));
            Map<String, Object> member = store.find("users", Store.text(d.get("userId")));
            if (!"2".equals(state(d)) || !"1".equals(Store.text(d.get("ifOpen"))) || teacher == null || member == null) {
                continue;
            }
            if (!keyword.isEmpty() && !Store.text(d.get("jianjie")).contains(keyword)
                    && !Store.text(teacher.get("name")).contains(keyword)) {
                continue;
            }
            Map<String, Object> row = Store.pick(d, "id", "img", "createDate");
            row.put("name", Store.text(d.get("jianjie")));
            row.put("content", Store.text(d.get("dianpingContent")));
            row.put("teacherHeadimg", Store.text(teacher.get("headimg")));
            row.put("teacherName", Store.text(teacher.get("name")));
            row.put("teacherZhicheng", Store.text(teacher.get("zhicheng")));
            row.put("headimg", Store.text(member.get("headimg")));
            row.put("nickname", Store.text(member.get("nickname")));
            row.put("huo", String.valueOf(store.where("dianpingRecords", "dianpingId", Store.text(d.get("id"))).size()));
            liked(row, user, "dianping", Store.text(d.get("id")), "ifzan");
            rows.add(row);
        }
        rows.sort((a, b) -> Store.text(b.get("createDate")).compareTo(Store.text(a.get("createDate"))));
        return ApiServer.page(r, rows);
    }

    /**
     * {pageNo,keyword}: the teachers who take review requests.
     */
    private Map<String, Object> dianpingTeacherPage(Request r) {
        String keyword = r.str("keyword").trim();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> teacher : store.where("teachers", "ifDianping", "1")) {
            if (keyword.isEmpty() || Store.text(teacher.get("name")).contains(keyword)) {
                rows.add(Store.pick(teacher, "id", "headimg", "name", "zhicheng", "jianjie"));
            }
        }
        return ApiServer.page(r, rows);
    }

    /**
     * {id (teacher)}: the review kinds the teacher offers, with their prices.
     */
    private Map<String, Object> teacherDianpingmoshiList(Request r) {
        Map<String, Object> teacher = store.find("teachers", r.str("id"));
        if (teacher == null || !"1".equals(Store.text(teacher.get("ifDianping")))) {
            throw fail("该老师暂不接受点评");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("dataList", Store.pick(store.table("dianpingMoshi"), "id", "name", "price"));
        return out;
    }

    /**
     * {imgs,jianjie,teacherId,dianpingMoshiId,ifOpen}: a review request and its unpaid order (kind
     * "dianping", paid through Shop's dianpingOrderPay); it waits for the teacher once paid.
     */
    private Map<String, Object> applyDianping(Request r) {
        Map<String, Object> user = r.user();
        List<String> imgs = pictures(r.str("imgs"));
        if (r.str("jianjie").trim().isEmpty()) {
            throw fail("请输入作品简介");
        }
        if (imgs.isEmpty()) {
            throw fail("请上传图片");
        }
        Map<String, Object> teacher = store.find("teachers", r.str("teacherId"));
        if (teacher == null || !"1".equals(Store.text(teacher.get("ifDianping")))) {
            throw fail("请选择老师");
        }
        Map<String, Object> moshi = store.find("dianpingMoshi", r.str("dianpingMoshiId"));
        if (moshi == null) {
            throw fail("请选择点评模式");
        }
        String price = new java.math.BigDecimal(Store.text(moshi.get("price"))).setScale(2).toPlainString();
        String now = Store.now();
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", store.newId());
        order.put("userId", Store.text(user.get("id")));
        order.put("kind", "dianping");
        order.put("state", "0");
        order.put("createDate", now);
        order.put("payDate", "");
        order.put("title", Store.text(moshi.get("name")));
        order.put("price", price);
        order.put("orderPrice", price);
        store.table("orders").add(order);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", store.newId());
        d.put("userId", Store.text(user.get("id")));
        d.put("teacherId", Store.text(teacher.get("id")));
        d.put("img", imgs.get(0));
        d.put("imgs", imgs);
        d.put("jianjie", r.str("jianjie").trim());
        d.put("dianpingMoshiId", Store.text(moshi.get("id")));
        d.put("dianpingMoshi", Store.text(moshi.get("name")));
        d.put("price", price);
        d.put("ifOpen", "0".equals(r.str("ifOpen")) ? "0" : "1");
        d.put("state", "0");
        d.put("orderId", Store.text(order.get("id")));
        d.put("dianpingEndTime", "");
        d.put("dianpingContent", "");
        d.put("contentUrl", "");
        d.put("createDate", now);
        store.table("dianpings").add(d);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("resultNote", "提交成功");
        out.put("havePay", "1");
        out.put("orderId", order.get("id"));
        out.put("price", price);
        return out;
    }

    /**
     * {type}: the catalogue's heads (1 sketching trips, 2 teacher training, 3/4/7 the training kinds, 5 quality
     * education, 6 art-exam news, 8 books).
     */
    private Map<String, Object> headTypeList(Request r) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("dataList", Store.pick(store.where("studyHeads", "type", r.str("type")), "id", "name", "type"));
        return out;
    }

    /**
     * {typeId,keyword,city,startTime,endTime (yyyy-MM-dd),state 1 open / 2 ended,pageNo}: the sketching trips
     * (Exhibitions' caifeng table, huodongTime "start至end") with the user's like, collect and sign-up.
     */
    private Map<String, Object> caifengPage(Request r) {
        Map<String, Object> user = r.userOrNull();
        String userId = user == null ? "" : Store.text(user.get("id"));
        String keyword = r.str("keyword").trim();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> e : store.table("caifeng")) {
            String[] days = Store.text(e.get("huodongTime")).split("至");
            String from = days[0].trim();
            String to = days.length > 1 ? days[1].trim() : from;
            if (!r.str("typeId").isEmpty() && !r.str("typeId").equals(Store.text(e.get("typeId")))
                    || !keyword.isEmpty() && !Store.text(e.get("title")).contains(keyword)
                    || !r.str("city").isEmpty() && !r.str("city").equals(Store.text(e.get("city")))
                    || !r.str("state").isEmpty() && !r.str("state").equals(Store.text(e.get("state")))
                    || !r.str("startTime").isEmpty() && to.compareTo(r.str("startTime")) < 0
                    || !r.str("endTime").isEmpty() && from.compareTo(r.str("endTime")) > 0) {
                continue;
            }
            String id = Store.text(e.get("id"));
            Map<String, Object> row = Store.pick(e, "id", "img", "state", "title", "address", "city", "huodongTime",
                    "shoucang", "dianzan", "price", "ifFree");
            row.put("ifzan", !userId.isEmpty() && store.ownOf(userId, "caifengLikes", "caifeng", id) != null ? "1" : "0");
            row.put("ifShoucang", !userId.isEmpty() && store.ownOf(userId, "caifengCollects", "caifeng", id) != null ? "1" : "0");
            boolean signedUp = false;
            for (Map<String, Object> o : store.where("eventOrders", "memberId", userId)) {
                signedUp |= "2".equals(Store.text(o.get("type"))) && id.equals(Store.text(o.get("typeId")))
                        && "1".equals(Store.text(o.get("state")));
            }
            row.put("ifBaoming", signedUp ? "1" : "0");
            rows.add(row);
        }
        return ApiServer.page(r, rows);
    }

    /**
     * The cities that sketching trips go to.
     */
    private Map<String, Object> caifengCities(Request r) {
        List<Map<String, Object>> cities = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Map<String, Object> e : store.table("caifeng")) {
            String city = Store.text(e.get("city"));
            if (!city.isEmpty() && !seen.contains(city)) {
                seen.add(city);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", city);
                row.put("name", city);
                cities.add(row);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("dataList", cities);
        return out;
    }

    /**
     * {typeId,keyword,pageNo}: the courses of a training kind (the course's tt is the head's type; the teacher
     * training list is kind 2 and takes type 1 featured (paid) / 2 free; kind null: all), newest first.
     */
    private Map<String, Object> trainingPage(Request r, String kind) {
        Map<String, Object> head = store.find("studyHeads", r.str("typeId"));
        String tt = head != null ? Store.text(head.get("type")) : kind;
        String keyword = r.str("keyword").trim();
        String free = "2".equals(kind) ? r.str("type") : "";
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> course : tt == null ? store.table("courses") : store.where("courses", "tt", tt)) {
            if (!keyword.isEmpty() && !Store.text(course.get("name")).contains(keyword)
                    || !free.isEmpty() && free.equals("2") != "1".equals(Store.text(course.get("ifFree")))) {
                continue;
            }
            Map<String, Object> row = Store.pick(course, "id", "img", "cover", "name", "title", "sales", "ifFree", "price",
                    "bqnames", "type", "kaikeTime");
            Map<String, Object> teacher = store.find("teachers", Store.text(course.get("teacherId")));
            row.put("teacherName", teacher == null ? "" : Store.text(teacher.get("name")));
            row.put("teacherHeadimg", teacher == null ? "" : Store.text(teacher.get("headimg")));
            row.put("keshi", String.valueOf(store.where("courseItems", "kechengId", Store.text(course.get("id"))).size()));
            rows.add(0, row);
        }
        return ApiServer.page(r, rows);
    }

    /**
     * {typeId (a type-8 head; empty: all),keyword,pinpaiId,xilieId,sortType 1 as listed, 2/3 sales up/down, 4/5 price up/down,
     * price1,price2,pageNo}: the books, which are Shop's goods on sale under that head (a tap opens the goods detail).
     */
    private Map<String, Object> bookPage(Request r) {
        String keyword = r.str("keyword").trim();
        java.math.BigDecimal low = r.str("price1").trim().isEmpty() ? null : new java.math.BigDecimal(r.str("price1").trim());
        java.math.BigDecimal high = r.str("price2").trim().isEmpty() ? null : new java.math.BigDecimal(r.str("price2").trim());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : store.table("goods")) {
            java.math.BigDecimal price = new java.math.BigDecimal(Store.text(g.get("price")));
            if (!"1".equals(Store.text(g.get("state"))) || Store.text(g.get("typeId")).isEmpty()
                    || !r.str("typeId").isEmpty() && !r.str("typeId").equals(Store.text(g.get("typeId")))
                    || !keyword.isEmpty() && !Store.text(g.get("name")).contains(keyword)
                    || !r.str("pinpaiId").isEmpty() && !r.str("pinpaiId").equals(Store.text(g.get("pinpaiId")))
                    || !r.str("xilieId").isEmpty() && !r.str("xilieId").equals(Store.text(g.get("xilieId")))
                    || low != null && price.compareTo(low) < 0 || high != null && price.compareTo(high) > 0) {
                continue;
            }
            Map<String, Object> row = Store.pick(g, "id", "cover", "name", "price", "oldPrice", "ppname", "sales", "bqnames");
            row.put("title", g.get("subtitle"));
            row.put("ifFree", "0");
            row.put("type", "2");
            rows.add(row);
        }
        java.util.Comparator<Map<String, Object>> bySales = java.util.Comparator.comparingLong(g -> Long.parseLong(Store.text(g.get("sales"))));
        java.util.Comparator<Map<String, Object>> byPrice = java.util.Comparator.comparing(g -> new java.math.BigDecimal(Store.text(g.get("price"))));
        switch (r.str("sortType")) {
            case "2": rows.sort(bySales); break;
            case "3": rows.sort(bySales.reversed()); break;
            case "4": rows.sort(byPrice); break;
            case "5": rows.sort(byPrice.reversed()); break;
            default: break;
        }
        return ApiServer.page(r, rows);
    }

    /**
     * {typeId,keyword,pageNo}: the articles of table (suzhi quality education, yikao art-exam news) under a head.
     */
    private Map<String, Object> articlePage(Request r, String table) {
        String keyword = r.str("keyword").trim();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> a : store.where(table, "typeId", r.str("typeId"))) {
            if (keyword.isEmpty() || Store.text(a.get("name")).contains(keyword) || Store.text(a.get("title")).contains(keyword)) {
                rows.add(Store.pick(a, "id", "name", "title", "cover", "sales", "ifFree", "price", "bqnames", "type",
                        "teacherName", "createDate"));
            }
        }
        rows.sort((a, b) -> Store.text(b.get("createDate")).compareTo(Store.text(a.get("createDate"))));
        return ApiServer.page(r, rows);
    }

    /**
     * {id}: one article; each view counts in liulan.
     */
    private Map<String, Object> articleDetails(Request r, String table) {
        Map<String, Object> a = store.find(table, r.str("id"));
        if (a == null) {
            throw fail("内容不存在");
        }
        a.put("liulan", String.valueOf(Long.parseLong("0" + Store.text(a.get("liulan")).trim()) + 1));
        return Store.pick(a, "id", "name", "title", "teacherName", "createDate", "liulan", "sales", "price", "type", "contentUrl");
    }

    /**
     * {orderId,payType 1 WeChat / 2 Alipay}: starts the payment of the user's unpaid review order and answers
     * the provider's order (payInfo3 / payInfo2). It stays unpaid until the provider confirms it
     * (ApiServer.confirmPayment, which Shop handles for the orders table).
     */
    private Map<String, Object> dianpingOrderPay(Request r) {
        Map<String, Object> order = store.find("orders", r.str("orderId"));
        if (order == null || !"dianping".equals(Store.text(order.get("kind")))
                || !Store.text(order.get("userId")).equals(Store.text(r.user().get("id")))) {
            throw fail("订单不存在");
        }
        if (!"0".equals(Store.text(order.get("state")))) {
            throw fail("订单状态已改变");
        }
        return Shop.startPayment(order, r.str("payType"));
    }

    /**
     * {pageNo,state 1 waiting / 2 reviewed / 3 not reviewed in time}: the user's paid review requests.
     */
    private Map<String, Object> myApplyDianpingPage(Request r) {
        String userId = Store.text(r.user().get("id"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> d : store.where("dianpings", "userId", userId)) {
            if (state(d).equals(r.str("state"))) {
                Map<String, Object> row = Store.pick(d, "id", "img", "ifOpen", "price", "createDate");
                row.put("state", state(d));
                Map<String, Object> teacher = store.find("teachers", Store.text(d.get("teacherId")));
                row.put("teacherName", teacher == null ? "" : Store.text(teacher.get("name")));
                row.put("teacherId", Store.text(d.get("teacherId")));
                row.put("moshi", Store.text(d.get("dianpingMoshi")));
                row.put("moshiId", Store.text(d.get("dianpingMoshiId")));
                row.put("jianjie", Store.text(d.get("jianjie")));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Store.text(b.get("createDate")).compareTo(Store.text(a.get("createDate"))));
        return ApiServer.page(r, rows);
    }

    /**
     * A request's state: 0 unpaid until its order is paid, then 1 waiting (48 hours for the teacher),
     * 2 reviewed, 3 not reviewed in time.
     */
    private String state(Map<String, Object> d) {
        if ("0".equals(Store.text(d.get("state")))) {
            Map<String, Object> order = store.find("orders", Store.text(d.get("orderId")));
            String paid = order == null ? "" : Store.text(order.get("payDate"));
            if (order != null && "1".equals(Store.text(order.get("state"))) && paid.length() >= 19) {
                d.put("state", "1");
                java.time.LocalDateTime end = java.time.LocalDateTime.parse(paid.substring(0, 19).replace(' ', 'T')).plusHours(48);
                d.put("dianpingEndTime", end.toString().replace('T', ' ').substring(0, 16) + ":00");
            }
        }
        String state = Store.text(d.get("state"));
        if (state.equals("1") && Store.text(d.get("dianpingEndTime")).compareTo(Store.now()) < 0) {
            return "3";
        }
        return state;
    }

    /**
     * {state 1 waiting / 2 reviewed,pageNo,teacherId}: the reviews asked of a teacher (without teacherId the
     * logged-in teacher's), newest request first, with the teacher's card.
     */
    private Map<String, Object> teacherDianpingPage(Request r) {
        Map<String, Object> user = r.userOrNull();
        String teacherId = r.str("teacherId");
        if (teacherId.isEmpty()) {
            teacherId = Store.text(r.user().get("memberTeacherId"));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> d : store.where("dianpings", "teacherId", teacherId)) {
            if (state(d).equals(r.str("state"))) {
                Map<String, Object> row = Store.pick(d, "id", "img", "dianpingMoshi", "dianpingEndTime", "dianpingContent");
                liked(row, user, "dianping", Store.text(d.get("id")), "ifzan");
                row.put("createDate", Store.text(d.get("createDate")));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Store.text(b.get("createDate")).compareTo(Store.text(a.get("createDate"))));
        Map<String, Object> out = ApiServer.page(r, rows);
        Map<String, Object> teacher = store.find("teachers", teacherId);
        if (teacher != null) {
            out.putAll(Store.pick(teacher, "headimg", "name", "zhicheng", "jianjie"));
            out.put("zihzi", Store.text(teacher.get("zizhi")));
        }
        return out;
    }

    /**
     * {id}: a review request with its asker and the user's like.
     */
    private Map<String, Object> dianpingDetails(Request r) {
        Map<String, Object> d = dianping(r.str("id"));
        Map<String, Object> out = Store.pick(d, "id", "jianjie", "imgs", "contentUrl", "state", "dianpingContent");
        Map<String, Object> member = store.find("users", Store.text(d.get("userId")));
        out.put("memberHeadimg", member == null ? "" : Store.text(member.get("headimg")));
        out.put("memberNickname", member == null ? "" : Store.text(member.get("nickname")));
        out.put("memberSex", member == null ? "" : "女".equals(member.get("sex")) ? "2" : "1");
        liked(out, r.userOrNull(), "dianping", Store.text(d.get("id")), "ifzan");
        return out;
    }

    /**
     * {id,pageNo}: the replies to a review request, oldest first, with their writers.
     */
    private Map<String, Object> dianpingRecordPage(Request r) {
        Map<String, Object> d = dianping(r.str("id"));
        Map<String, Object> user = r.userOrNull();
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Map<String, Object>> records = store.where("dianpingRecords", "dianpingId", Store.text(d.get("id")));
        for (Map<String, Object> record : records) {
            Map<String, Object> row = Store.pick(record, "id", "memberId", "type", "content", "mp3", "mp3Time", "createDate");
            Map<String, Object> member = store.find("users", Store.text(record.get("memberId")));
            Map<String, Object> teacher = member == null ? null : store.find("teachers", Store.text(member.get("memberTeacherId")));
            boolean isTeacher = teacher != null && Store.text(teacher.get("id")).equals(Store.text(d.get("teacherId")));
            row.put("ifTeacher", isTeacher ? "1" : "0");
            row.put("ifTeyao", "0");
            row.put("name", isTeacher ? Store.text(teacher.get("name")) : member == null ? "" : Store.text(member.get("nickname")));
            row.put("zhicheng", isTeacher ? Store.text(teacher.get("zhicheng")) : "");
            row.put("headimg", isTeacher ? Store.text(teacher.get("headimg")) : member == null ? "" : Store.text(member.get("headimg")));
            liked(row, user, "dianpingRecord", Store.text(record.get("id")), "ifDianzan");
            rows.add(row);
        }
        Map<String, Object> out = ApiServer.page(r, rows);
        out.put("totalCount", String.valueOf(records.size()));
        return out;
    }

    /**
     * {id,type 1 text / 2 voice,content,mp3,mp3Time}: the teacher reviews (a waiting request becomes
     * reviewed); the asker, or anyone on an open reviewed request, replies.
     */
    private Map<String, Object> dianpingDianping(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> d = dianping(r.str("id"));
        boolean isTeacher = Store.text(user.get("memberTeacherId")).equals(Store.text(d.get("teacherId")));
        boolean isAsker = Store.text(user.get("id")).equals(Store.text(d.get("userId")));
        String state = state(d);
        if (state.equals("0")) {
            throw fail("订单未支付");
        }
        if (!isTeacher && !isAsker && !(state.equals("2") && "1".equals(Store.text(d.get("ifOpen"))))) {
            throw fail("暂不能评论");
        }
        if (!isTeacher && !state.equals("2")) {
            throw fail("老师尚未点评");
        }
        String type = r.str("type");
        if (type.equals("2")) {
            if (r.str("mp3").isEmpty()) {
                throw fail("请输入语音");
            }
        } else if (r.str("content").trim().isEmpty()) {
            throw fail("请输入内容");
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", store.newId());
        record.put("dianpingId", Store.text(d.get("id")));
        record.put("memberId", Store.text(user.get("id")));
        record.put("type", type.equals("2") ? "2" : "1");
        record.put("content", type.equals("2") ? "" : r.str("content").trim());
        record.put("mp3", type.equals("2") ? r.str("mp3") : "");
        record.put("mp3Time", type.equals("2") ? r.str("mp3Time") : "");
        record.put("createDate", Store.now());
        store.table("dianpingRecords").add(record);
        Map<String, Object> out = new LinkedHashMap<>();
        if (isTeacher && state.equals("1")) {
            d.put("state", "2");
            d.put("dianpingContent", type.equals("2") ? "[语音点评]" : r.str("content").trim());
            d.put("dianpingDate", Store.now());
            out.put("resultNote", "点评成功");
        } else {
            out.put("resultNote", "发送成功");
        }
        return out;
    }

    /**
     * {id}: likes a record of table, or takes the like back.
     */
    private Map<String, Object> like(Request r, String table, String type) {
        String userId = Store.text(r.user().get("id"));
        Map<String, Object> record = store.find(table, r.str("id"));
        if (record == null) {
            throw fail("内容不存在");
        }
        boolean held = store.toggleOwn(userId, "likes", type, r.str("id"), "");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("ifzan", held ? "1" : "0");
        out.put("zan", String.valueOf(store.countOwn("likes", type, r.str("id"))));
        return out;
    }

    private void liked(Map<String, Object> row, Map<String, Object> user, String type, String id, String flag) {
        row.put("zan", String.valueOf(store.countOwn("likes", type, id)));
        row.put(flag, user != null && store.ownOf(Store.text(user.get("id")), "likes", type, id) != null ? "1" : "0");
    }

    private Map<String, Object> dianping(String id) {
        Map<String, Object> d = store.find("dianpings", id);
        if (d == null) {
            throw fail("点评不存在");
        }
        return d;
    }

    private static List<String> pictures(String joined) {
        List<String> out = new ArrayList<>();
        for (String url : joined.split("\\|")) {
            if (!url.trim().isEmpty()) {
                out.add(url.trim());
            }
        }
        return out;
    }

    /**
     * {id}: collects the course, or drops the collect.
     */
    private Map<String, Object> courseCollection(Request r) {
        String userId = Store.text(r.user().get("id"));
        String id = Store.text(course(r.str("id")).get("id"));
        boolean held = store.toggleOwn(userId, "collects", "2", id, "");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("ifShoucang", held ? "1" : "0");
        out.put("shoucang", String.valueOf(store.countOwn("collects", "2", id)));
        return out;
    }

    /**
     * The course's chapters with the user's study state (0 not started, 1 started, 2 finished); a live
     * chapter's state and play url are its room's.
     */
    private List<Map<String, Object>> chapters(String courseId, String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : store.where("courseItems", "kechengId", courseId)) {
            Map<String, Object> row = new LinkedHashMap<>(item);
            Map<String, Object> study = userId.isEmpty() ? null : store.ownOf(userId, "study", "chapter", Store.text(item.get("id")));
            row.put("studyState", study == null ? "0" : Store.text(study.get("state")));
            Map<String, Object> room = store.find("rooms", Store.text(item.get("roomId")));
            if (room != null) {
                row.put("state", room.get("state"));
                row.put("url", room.get("url"));
            }
            row.put("kechengId", courseId);
            out.add(row);
        }
        return out;
    }

    /**
     * Whether the user holds a paid (or free, claimed) order of the course, or teaches it.
     */
    boolean bought(String userId, String courseId) {
        Map<String, Object> course = store.find("courses", courseId);
        Map<String, Object> teacher = course == null ? null : store.find("teachers", Store.text(course.get("teacherId")));
        if (teacher != null && !userId.isEmpty() && userId.equals(Store.text(teacher.get("memberId")))) {
            return true;
        }
        for (Map<String, Object> order : store.where("orders", "kid", courseId)) {
            String state = Store.text(order.get("state"));
            if (Store.text(order.get("kind")).equals("kecheng") && Store.text(order.get("userId")).equals(userId)
                    && !state.equals("0") && !state.equals("4")) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> course(String id) {
        Map<String, Object> course = store.find("courses", id);
        if (course == null) {
            throw fail("课程不存在");
        }
        return course;
    }

    /**
     * The course of the request's id, which must be the logged-in teacher's.
     */
    private Map<String, Object> ownCourse(Request r) {
        Map<String, Object> course = course(r.str("id"));
        if (!Store.text(r.user().get("memberTeacherId")).equals(Store.text(course.get("teacherId")))) {
            throw fail("只能管理自己的课程");
        }
        return course;
    }
}
