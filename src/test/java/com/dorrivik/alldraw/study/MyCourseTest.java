package com.dorrivik.alldraw.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.http.ApiService;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.mine.MyCourseActivity;
import com.dorrivik.alldraw.ui.video.LiveCourseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Job 64: today's chapters of a bought course in 我的课程; a live one not started says so, a recorded one plays and records the study. */
@RunWith(RobolectricTestRunner.class)
public class MyCourseTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void todaysChaptersAndStudy() {
        ApiService api = RetrofitClient.getApiService();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        // Before: the teacher schedules two chapters of course 902 today; user 3 buys it and pays.
        AppRule.login("13800000005");
        StudyApi.call(api::kechengTaocanAddMulv, "id", "902", "name", "今晚答疑直播", "time", now, "endTime", now,
                "zhibo_lvbo", "1", "ifhuifang", "1", "lookinfo", "1");
        StudyApi.call(api::kechengTaocanAddMulv, "id", "902", "name", "色彩录播精讲", "time", now, "endTime", now,
                "zhibo_lvbo", "3", "lvbourl", AppRule.server().baseUrl() + "lesson.mp4", "ifhuifang", "0", "lookinfo", "1");
        AppRule.login("13800000003");
        String orderId = StudyApi.call(api::buyHuigouCreateOrder, "id", "902", "addressId", "", "num", "1").orderId;
        StudyApi.call(api::huigouOrderPay, "orderId", orderId, "payType", "1");
        AppRule.server().confirmPayment(orderId);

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

    private static String studyState(ApiService api, String title) {
        for (ListBean chapter : StudyApi.call(api::kchengMulvPage, "id", "902", "pageNo", 1).dataList) {
            if (title.equals(chapter.title)) return chapter.studyState;
        }
        return null;
    }
}
