package com.dorrivik.alldraw.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.http.ApiService;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.MainActivity;
import com.dorrivik.alldraw.ui.mine.MyCourseActivity;
import com.dorrivik.alldraw.ui.video.LiveCourseActivity;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Job 64: today's chapters of a bought course in 我的课程; a live one not started says so, a recorded one plays and
 * records the study; in a live class the viewer chats, follows and reports another viewer's room, and the teacher ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCourseTest {
    private static final String NOW = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());

    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void todaysChaptersAndStudy() {
        ApiService api = RetrofitClient.getApiService();
        // Before: the teacher schedules two chapters of course 902 today; user 3 buys it and pays.
        scheduleLiveChapter(api);
        StudyApi.call(api::kechengTaocanAddMulv, "id", "902", "name", "色彩录播精讲", "time", NOW, "endTime", NOW,
                "zhibo_lvbo", "3", "lvbourl", AppRule.server().baseUrl() + "lesson.mp4", "ifhuifang", "0", "lookinfo", "1");
        buyCourse(api);

        // As HomeMineFra's 我的课程 builds it.
        MyCourseActivity mine = Robolectric.buildActivity(MyCourseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCourseActivity.class)).setup().get();
        View screen = mine.getWindow().getDecorView();
        AppRule.await(() -> AppRule.visibleTexts(screen).contains("今晚答疑直播"));
        RecyclerView live = mine.findViewById(R.id.layout).findViewById(R.id.recycler);
        live.getChildAt(0).performClick();
        assertEquals("待开播", ShadowToast.getTextOfLatestToast());

        RecyclerView recorded = mine.findViewById(R.id.recycler2);
        AppRule.await(() -> recorded.getChildCount() > 0);
        recorded.getChildAt(0).performClick();
        LiveCourseActivity player = StudyApi.follow(mine, LiveCourseActivity.class);
        AppRule.await(() -> AppRule.visibleTexts(player.getWindow().getDecorView()).contains("色彩录播精讲"));
        player.onBackPressed();
        // Leaving reports the time studied (studyKecheng, state 1); the server then marks the chapter started.
        AppRule.await(() -> "1".equals(studyState(api, "色彩录播精讲")));
        assertTrue(player.isFinishing());
    }

    @Test
    public void liveClassChatFollowReportAndEnd() {
        ApiService api = RetrofitClient.getApiService();
        // Before: the teacher schedules a live chapter of course 902 and starts it from the push screen; user 3 buys it.
        scheduleLiveChapter(api);
        String roomId = StudyApi.call(api::kchengMulvPage, "id", "902", "pageNo", 1).dataList.stream()
                .filter(c -> "今晚答疑直播".equals(c.title)).findFirst().get().roomId;
        StudyApi.call(api::startLive, "id", roomId);
        buyCourse(api);

        LiveCourseActivity live = openLiveChapter("3");
        TextView looking = live.findViewById(R.id.lookNum);
        AppRule.await(() -> "1人正在观看".equals(looking.getText().toString()));
        // Another viewer (user 1) comes in and writes in the room's group.
        V2TIMManager.getInstance().memberEnters(roomId, "1", "林远山");
        AppRule.await(() -> "2人正在观看".equals(looking.getText().toString()));
        AppRule.await(() -> "1".equals(room(roomId).get("online")));
        V2TIMManager.getMessageManager().receiveGroupTextMessage(roomId, "1", "林远山", "老师好");
        RecyclerView chat = live.findViewById(R.id.recycler);
        AppRule.await(() -> chat.getChildCount() == 1);

        // Tapping the writer's name opens their card: follow them.
        tapName(chat);
        Dialog card = ShadowDialog.getLatestDialog();
        AppRule.await(() -> "+关注".equals(((TextView) card.findViewById(R.id.follow)).getText().toString()));
        card.findViewById(R.id.follow).performClick();
        AppRule.await(() -> !card.isShowing());
        assertEquals("1", StudyApi.call(api::memberGerenzhuye, "memberId", "1").ifGuanzhu);

        // Again, then report the room: a reason is required.
        tapName(chat);
        ShadowDialog.getLatestDialog().findViewById(R.id.report_tv).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择举报原因!", ShadowToast.getTextOfLatestToast());
        RecyclerView reasons = report.findViewById(R.id.recycler);
        AppRule.await(() -> reasons.getChildCount() == 3);
        reasons.getChildAt(1).performClick();
        ((EditText) report.findViewById(R.id.edit)).setText("课上打广告");
        report.findViewById(R.id.btnSubmit).performClick();
        AppRule.await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> held = AppRule.server().records("reports").stream()
                .filter(r -> roomId.equals(r.get("typeId"))).findFirst().get();
        assertEquals("虚假宣传", held.get("reason"));

        // The viewer writes too: the message shows and the room counts it.
        live.findViewById(R.id.send_msg).performClick();
        Dialog write = ShadowDialog.getLatestDialog();
        ((EditText) write.findViewById(R.id.etContent)).setText("  老师辛苦了 ");
        write.findViewById(R.id.tvPush).performClick();
        AppRule.await(() -> chat.getChildCount() == 2 && "1".equals(room(roomId).get("pinglun")));
        live.onBackPressed();

        // The teacher, in the same class, ends it from the host bar.
        LiveCourseActivity host = openLiveChapter("5");
        assertEquals(View.VISIBLE, host.findViewById(R.id.bottom_layout2).getVisibility());
        host.findViewById(R.id.btn2).performClick();
        AppRule.await(() -> "2".equals(room(roomId).get("state")));
        assertTrue(host.isFinishing());
    }

    /** As the teacher (user 5): a live chapter of course 902 today. */
    private static void scheduleLiveChapter(ApiService api) {
        AppRule.login("13800000005");
        StudyApi.call(api::kechengTaocanAddMulv, "id", "902", "name", "今晚答疑直播", "time", NOW, "endTime", NOW,
                "zhibo_lvbo", "1", "ifhuifang", "1", "lookinfo", "1");
    }

    /** User 3 buys course 902 and pays. */
    private static void buyCourse(ApiService api) {
        AppRule.login("13800000003");
        String orderId = StudyApi.call(api::buyHuigouCreateOrder, "id", "902", "addressId", "", "num", "1").orderId;
        StudyApi.call(api::huigouOrderPay, "orderId", orderId, "payType", "1");
        AppRule.server().confirmPayment(orderId);
    }

    /** Logs user in as MainActivity does (their ids and the IM), then opens today's live chapter from 我的课程. */
    private static LiveCourseActivity openLiveChapter(String userId) {
        AppRule.login("1380000000" + userId);
        Robolectric.buildActivity(MainActivity.class).setup();
        AppRule.await(() -> userId.equals(V2TIMManager.getInstance().getLoginUser()));
        MyCourseActivity mine = Robolectric.buildActivity(MyCourseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCourseActivity.class)).setup().get();
        RecyclerView live = mine.findViewById(R.id.layout).findViewById(R.id.recycler);
        AppRule.await(() -> live.getChildCount() > 0);
        live.getChildAt(0).performClick();
        return StudyApi.follow(mine, LiveCourseActivity.class);
    }

    /** Taps the nickname in a chat row, the part DetailPinglunAdapter makes clickable. */
    private static void tapName(RecyclerView chat) {
        TextView info = chat.getChildAt(0).findViewById(R.id.info);
        ((Spanned) info.getText()).getSpans(0, info.length(), ClickableSpan.class)[0].onClick(info);
    }

    private static Map<String, Object> room(String id) {
        return AppRule.server().records("rooms").stream().filter(r -> id.equals(r.get("id"))).findFirst().get();
    }

    private static String studyState(ApiService api, String title) {
        for (ListBean chapter : StudyApi.call(api::kchengMulvPage, "id", "902", "pageNo", 1).dataList) {
            if (title.equals(chapter.title)) return chapter.studyState;
        }
        return null;
    }
}
