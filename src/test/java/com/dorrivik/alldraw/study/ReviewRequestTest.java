/*
 * Drives a student's paid review request through Robolectric against the server that
 * AppRule.server() prepares before each test. The upload screen opened from the comment home must
 * refuse incomplete input. It then takes an intro, a gallery image, a teacher from the selection
 * screen and a review kind from the picker dialog. Submitting must start payment with the order's
 * id and price. After the payment is settled through the API and the server, the request must show
 * on the my-reviews screen and lead the server's state "1" page.
 */
package com.dorrivik.alldraw.study;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.http.ApiService;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.home.CommentActivity;
import com.dorrivik.alldraw.ui.home.MyDianpingActivity;
import com.dorrivik.alldraw.ui.home.TeacherSelectActivity;
import com.dorrivik.alldraw.ui.home.UploadDianpingActivity;
import com.dorrivik.alldraw.ui.shop.PayTypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

/** Job 67: ask a teacher for a paid review: upload a work, pick teacher and kind, submit to payment; once paid it waits in 我的点评. */
@RunWith(RobolectricTestRunner.class)
public class ReviewRequestTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void applyPayAndSeeWaiting() throws IOException {
        // Signs in first, since the screens and API calls below run as this account.
        AppRule.login("13800000001");
        // No screen of this version opens it; the host would start it plainly.
        CommentActivity home = Robolectric.buildActivity(CommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)).setup().get();
        // The teacher row is filled from the server asynchronously, so the test waits for the
        // expected name before touching the screen.
        AppRule.await(() -> AppRule.visibleTexts(home.getWindow().getDecorView()).contains("周老师"));
        // The review feed is the staggered grid below the teacher row.
        RecyclerView feed = home.findViewById(R.id.layout).findViewById(R.id.recycler);
        // Both checks are needed, because the adapter can hold items before the RecyclerView has
        // bound any child views.
        AppRule.await(() -> feed.getAdapter().getItemCount() > 0 && feed.getChildCount() > 0);

        home.findViewById(R.id.btnSubmit).performClick();
        UploadDianpingActivity upload = StudyApi.follow(home, UploadDianpingActivity.class);
        // The empty form must stop at its first check, the missing intro.
        upload.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入作品简介", ShadowToast.getTextOfLatestToast());
        ((EditText) upload.findViewById(R.id.jinjie)).setText("水彩风景，请看色彩关系。");
        // PictureSelector ignores a tap within 600 ms of the clock's start as a double tap.
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        upload.findViewById(R.id.image).performClick();
        // The Intent of the gallery request is kept so receiveResult can route the reply back
        // under the same request code.
        Intent gallery = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(gallery, Activity.RESULT_OK,
                AppRule.picked("watercolor.jpg", new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9}));
        // Choosing a kind before a teacher is refused, so the teacher step must come first.
        upload.findViewById(R.id.option2).performClick();
        assertEquals("请选择老师", ShadowToast.getTextOfLatestToast());

        upload.findViewById(R.id.option1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        TeacherSelectActivity teachers = Robolectric.buildActivity(TeacherSelectActivity.class, pick.intent).setup().get();
        RecyclerView list = teachers.findViewById(R.id.recycler);
        AppRule.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // Hands the selection screen's result back to the upload screen with result code 112, as
        // the system would when that screen closes.
        shadowOf(upload).receiveResult(pick.intent, 112, shadowOf(teachers).getResultIntent());
        assertEquals("周老师", text(upload, R.id.option1));
        upload.findViewById(R.id.option2).performClick();
        // The kind picker is a dialog, so the test waits until its confirm view can be found
        // before pressing it.
        AppRule.await(() -> StudyApi.pickerConfirm() != null);
        StudyApi.confirmPicker();
        assertEquals("文字点评", text(upload, R.id.option2));
        // The price shows once teacher and kind are chosen, and it is the value later passed to
        // payment.
        assertEquals("29.00", text(upload, R.id.price_tv));

        upload.findViewById(R.id.btnSubmit).performClick();
        // Submission is asynchronous, and the upload screen finishes after starting payment, so
        // the started Intent is read only then.
        AppRule.await(upload::isFinishing);
        Intent pay = shadowOf(upload).getNextStartedActivity();
        assertEquals(PayTypeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(5, pay.getIntExtra("type", 0));
        assertEquals("29.00", pay.getStringExtra("price"));

        // The payment provider confirms the payment PayTypeActivity starts.
        ApiService api = RetrofitClient.getApiService();
        // StudyApi.call fails the test unless the pay call's result is "0".
        StudyApi.call(api::dianpingOrderPay, "orderId", pay.getStringExtra("orderId"), "payType", "1");
        AppRule.server().confirmPayment(pay.getStringExtra("orderId"));

        home.findViewById(R.id.tvMyDp).performClick();
        MyDianpingActivity mine = StudyApi.follow(home, MyDianpingActivity.class);
        View screen = mine.getWindow().getDecorView();
        AppRule.await(() -> AppRule.visibleTexts(screen).contains("点评模式：文字点评"));
        AppRule.await(() -> AppRule.visibleTexts(screen).contains("点评老师：周老师"));
        // The first request in the server's state "1" page must be the one just paid, at the same
        // price.
        ListBean waiting = StudyApi.call(api::myApplyDianpingPage, "state", "1", "pageNo", 1).dataList.get(0);
        assertEquals("29.00", waiting.price);
    }

    /**
     * The id must name a TextView, or the cast throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
