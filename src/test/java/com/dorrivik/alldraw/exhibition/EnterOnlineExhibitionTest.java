/*
 * Signs a member up for online exhibition 202, then submits the artwork form that the sign-up
 * opens. The detail button goes from 立即报名 to 已报名 once the entry is made, and the started intent
 * opens EventBaomingActivity. The form is first submitted empty, then filled. Its material and
 * time are set through pickers tapped by confirm and find, and its cover through a faked picker
 * result. The cover upload is detected by reading the activity's private backImg field. The server
 * is then asked for the saved entry and for the exhibition's sign-up flag.
 */
package com.dorrivik.alldraw.exhibition;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.ui.home.DetailWangluozhanActivity;
import com.dorrivik.alldraw.ui.mine.EventBaomingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Job 18: enter an online exhibition, then upload the artwork with a cover picked through PictureSelector. */
@RunWith(RobolectricTestRunner.class)
public class EnterOnlineExhibitionTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void enterThenUploadWork() throws IOException {
        AppRule.login("13800000033");
        // As HzhOnLineAdapter opens a card.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailWangluozhanActivity.class)
                .putExtra("id", "202").putExtra("memberId", "3").putExtra("yishujiaId", "");
        DetailWangluozhanActivity detail = Robolectric.buildActivity(DetailWangluozhanActivity.class, intent).setup().get();
        TextView enter = detail.findViewById(R.id.btnSubmit);
        // The label is set only after the detail loads, so the button is not tapped before the
        // page knows the sign-up state.
        AppRule.await(() -> enter.getText().toString().equals("立即报名"));
        enter.performClick();
        // The form may start only after the sign-up request answers, so the test waits for a
        // queued intent. peek leaves the intent in place for getNextStartedActivity.
        AppRule.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent form = shadowOf(detail).getNextStartedActivity();
        // The label change shows the detail page updated its own state after signing up.
        AppRule.await(() -> enter.getText().toString().equals("已报名"));

        EventBaomingActivity upload = Robolectric.buildActivity(EventBaomingActivity.class, form).setup().get();
        upload.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入作品名称", ShadowToast.getTextOfLatestToast());
        ((EditText) upload.findViewById(R.id.name)).setText("秋林");
        ((EditText) upload.findViewById(R.id.chang)).setText("60");
        ((EditText) upload.findViewById(R.id.kuan)).setText("40");
        // The material picker may have no options until its list loads. So each evaluation clicks
        // option1 again and succeeds only once a showing dialog holds a 确定 button.
        AppRule.await(() -> {
            upload.findViewById(R.id.option1).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null;
        });
        confirm(ShadowDialog.getLatestDialog());
        // confirm accepts the picker's current selection, and the test expects that to be 布面油画.
        assertEquals("布面油画", ((TextView) upload.findViewById(R.id.option1)).getText().toString());
        upload.findViewById(R.id.time).performClick();
        // The time picker is confirmed at whatever it shows; no assertion checks the chosen time.
        confirm(ShadowDialog.getLatestDialog());

        upload.findViewById(R.id.backImg).performClick();
        // The cover button starts an activity for result. Feeding back RESULT_OK with the
        // AppRule.picked intent makes the form handle it as a chosen file.
        ShadowActivity.IntentForResult picker = shadowOf(upload).getNextStartedActivityForResult();
        shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK,
                AppRule.picked("cover.png", new byte[] {(byte) 0x89, 'P', 'N', 'G'}));

        // backImg stays null until the upload answers, so waiting here keeps the submit after the
        // cover's URL is known.
        AppRule.await(() -> cover(upload) != null);
        upload.findViewById(R.id.btnSubmit).performClick();
        AppRule.await(upload::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The entry is looked up by the id extra of the form's intent, and its stored name,
        // material and length are read back.
        ResultBean<String> held = ExhibitionApi.call((api, body) -> api.canzhanDetails(body), "id", form.getStringExtra("id"));
        assertEquals("秋林", held.name);
        assertEquals("布面油画", held.caizhiName);
        assertEquals("60", held.chang);
        // ifBaoming of "1" marks exhibition 202 as entered for the logged-in member.
        assertEquals("1", ExhibitionApi.call((api, body) -> api.wangluozhanDetails(body), "id", "202").ifBaoming);
    }

    /** The cover's URL once its upload has answered. */
    private static String cover(EventBaomingActivity upload) {
        try {
            // Looking up the private field by name means a rename throws NoSuchFieldException,
            // which is rethrown as an AssertionError so the test fails plainly.
            java.lang.reflect.Field backImg = EventBaomingActivity.class.getDeclaredField("backImg");
            backImg.setAccessible(true);
            return (String) backImg.get(upload);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps 确定 on a picker sheet. */
    private static void confirm(Dialog dialog) {
        // find returns null when the dialog has no 确定, and performClick then throws a
        // NullPointerException.
        find(dialog.getWindow().getDecorView(), "确定").performClick();
    }

    /**
     * Searches the view tree depth first for the first TextView whose whole text equals text;
     * returns null if there is none.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
