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
        item.put("roomId", kind.equals("1") ? store.newId() : "");
        item.put("ifhuifang", r.str("ifhuifang"));
        item.put("lookinfo", r.str("lookinfo"));
        item.put("jiangshiName", teacher == null ? "" : Store.text(teacher.get("name")));
        item.put("jiangshiIcon", teacher == null ? "" : Store.text(teacher.get("headimg")));
        store.table("courseItems").add(item);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("resultNote", "添加成功");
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
     * The course's chapters with the user's study state (0 not started, 1 started, 2 finished).
     */
    private List<Map<String, Object>> chapters(String courseId, String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : store.where("courseItems", "kechengId", courseId)) {
            Map<String, Object> row = new LinkedHashMap<>(item);
            Map<String, Object> study = userId.isEmpty() ? null : store.ownOf(userId, "study", "chapter", Store.text(item.get("id")));
            row.put("studyState", study == null ? "0" : Store.text(study.get("state")));
            row.put("kechengId", courseId);
            out.add(row);
        }
        return out;
    }

    /**
     * Whether the user holds a paid (or free, claimed) order of the course.
     */
    boolean bought(String userId, String courseId) {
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
