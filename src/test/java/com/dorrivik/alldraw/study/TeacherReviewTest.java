/*
 * Follows a teacher through one waiting review request against the test server. The teacher's
 * review list opens the detail of the first waiting row, where the test likes the request and
 * checks the like on screen and through the detail API. An empty reply is refused by a toast. A
 * real review is then sent, and the request must lead the server's state "2" page with that text.
 */
package com.dorrivik.alldraw.study;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.fragment.CommentingFra;
import com.dorrivik.alldraw.ui.home.DetailDianpingActivity;
import com.dorrivik.alldraw.ui.mine.CommentZuopinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 66: a teacher opens a waiting review request, likes it and writes the review, which moves it to 已点评. */
@RunWith(RobolectricTestRunner.class)
public class TeacherReviewTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void reviewWaitingRequest() {
        AppRule.login("13800000005");
        // As HomeMineFra's 我的评论 builds it.
        CommentZuopinActivity reviews = Robolectric.buildActivity(CommentZuopinActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentZuopinActivity.class)).setup().get();
        View screen = reviews.getWindow().getDecorView();
        AppRule.await(() -> AppRule.visibleTexts(screen).contains("文字点评"));
        assertEquals("周老师", ((TextView) reviews.findViewById(R.id.nickName)).getText().toString());

        // follow checks that the detail screen, and no other, was the screen this click started.
        waitingList(reviews).getChildAt(0).performClick();
        DetailDianpingActivity detail = StudyApi.follow(reviews, DetailDianpingActivity.class);
        AppRule.await(() -> "林远山".equals(text(detail, R.id.nickName)));
        assertEquals("静物素描习作，请老师指点明暗关系。", text(detail, R.id.intro));

        detail.findViewById(R.id.zanCount).performClick();
        // The like is applied asynchronously, so the test waits for the view's selected state
        // before reading its count.
        AppRule.await(() -> detail.findViewById(R.id.zanCount).isSelected());
        assertEquals("1", text(detail, R.id.zanCount));
        // The server's own detail for the request must now report the like as "1".
        assertEquals("1", StudyApi.call(RetrofitClient.getApiService()::dianpingDetails, "id", "1731").ifzan);

        detail.findViewById(R.id.send_msg).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.btn_message)).setText("明暗交界线再加强一些。");
        detail.findViewById(R.id.send_msg).performClick();
        // Success is awaited first by the toast, then by the reply count, since both change only
        // after the send completes.
        AppRule.await(() -> "点评成功".equals(ShadowToast.getTextOfLatestToast()));
        AppRule.await(() -> "1".equals(text(detail, R.id.msgCount)));
        ListBean done = StudyApi.call(RetrofitClient.getApiService()::teacherDianpingPage, "state", "2", "pageNo", 1).dataList.get(0);
        assertEquals("1731", done.id);
        assertEquals("明暗交界线再加强一些。", done.dianpingContent);
    }

    /**
     * Answers the RecyclerView of the first CommentingFra among the activity's fragments, failing
     * when none is attached; that fragment must already have its view.
     */
    private static RecyclerView waitingList(CommentZuopinActivity reviews) {
        for (androidx.fragment.app.Fragment f : reviews.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentingFra) return f.getView().findViewById(R.id.recycler);
        }
        throw new AssertionError("no waiting list");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
