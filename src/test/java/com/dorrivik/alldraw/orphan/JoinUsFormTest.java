/*
 * Drives JoinUsActivity's submit button in two tests, each for a different logged-in user. The
 * institution test leaves out one required input at a time to show the order of checks, then
 * submits in full. The teacher test first switches the type through the picker dialog, then fills
 * the teacher fields. Both tests upload one image through pickImage and wait for the activity to
 * finish. They then read the stored state back through myInfo. pickerColumns finds the dialog's
 * NumberPicker by child position.
 */
package com.dorrivik.alldraw.orphan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.GridImgAdapter;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.mine.JoinUsActivity;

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
import java.time.Duration;
import java.util.HashMap;

/** JoinUsActivity (nothing opens it; it reads no extras): apply as an institution, or as a teacher. */
@RunWith(RobolectricTestRunner.class)
public class JoinUsFormTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void applyAsInstitution() throws IOException {
        AppRule.login("13800000018");
        JoinUsActivity join = start();
        join.findViewById(R.id.btnSubmit).performClick();
        // The toasts show the order of checks: agreement, then the proof image, then the name.
        // Each click stops at the first of these that is missing.
        assertEquals("请同意我们的协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) join.findViewById(R.id.isAgress)).setChecked(true);
        join.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请上传资质证明", ShadowToast.getTextOfLatestToast());
        pickImage(join);
        join.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入认证名称", ShadowToast.getTextOfLatestToast());

        ((EditText) join.findViewById(R.id.name)).setText("松风美术馆");
        join.findViewById(R.id.btnSubmit).performClick();
        // Submitting is asynchronous. The activity finishing shows the answer has come back, and
        // only then are the toast and the stored state read.
        AppRule.await(join::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        // myInfo is called only after the activity finishes, so the institution state it returns
        // reflects this submission.
        assertEquals("0", myInfo().jigouHualangState);
    }

    @Test
    public void applyAsTeacher() throws IOException {
        AppRule.login("13800000019");
        JoinUsActivity join = start();
        // With the default type, the teacher fields are not shown.
        assertFalse(join.findViewById(R.id.teacher_name).isShown());
        join.findViewById(R.id.text).performClick();
        // The picker dialog is reached by position. Child 1 of its layout root holds the columns,
        // and the third child of child 0 applies the choice, as the text turning to 老师 below
        // shows. Value 2 in column 0 is the teacher entry.
        ViewGroup columns = pickerColumns();
        ((NumberPicker) columns.getChildAt(0)).setValue(2);
        ((ViewGroup) ((ViewGroup) columns.getParent()).getChildAt(0)).getChildAt(2).performClick();
        assertEquals("老师", ((TextView) join.findViewById(R.id.text)).getText().toString());
        // Choosing teacher hides the name field and shows the teacher fields in its place.
        assertEquals(View.GONE, join.findViewById(R.id.name).getVisibility());
        assertTrue(join.findViewById(R.id.teacher_name).isShown());

        ((CheckBox) join.findViewById(R.id.isAgress)).setChecked(true);
        pickImage(join);
        ((EditText) join.findViewById(R.id.teacher_name)).setText("程墨");
        ((EditText) join.findViewById(R.id.teacher_zc)).setText("高级讲师");
        ((EditText) join.findViewById(R.id.teacher_intro)).setText("教素描与水彩十年。");
        // The name field stays empty and hidden here, yet submission succeeds, so the name check
        // does not apply to the teacher type.
        join.findViewById(R.id.btnSubmit).performClick();
        AppRule.await(join::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals("0", myInfo().memberTeacherState);
    }

    private static JoinUsActivity start() {
        return Robolectric.buildActivity(JoinUsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JoinUsActivity.class)).setup().get();
    }

    /** Taps the grid's add cell and answers the picture selector with one file; waits for its upload. */
    private void pickImage(JoinUsActivity join) throws IOException {
        // Idles one second of main-looper time so the grid's add cell is laid out before it is
        // looked up at adapter position 0.
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        RecyclerView grid = join.findViewById(R.id.recycler);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The add cell starts the picker for a result. That request is answered with RESULT_OK and
        // a result built by AppRule.picked from a file name and four bytes.
        ShadowActivity.IntentForResult picker = shadowOf(join).getNextStartedActivityForResult();
        shadowOf(join).receiveResult(picker.intent, Activity.RESULT_OK,
                AppRule.picked("zizhi.png", new byte[] {(byte) 0x89, 'P', 'N', 'G'}));
        // Waits until the adapter holds exactly one entry. The submit clicks that follow pickImage
        // rely on this wait.
        AppRule.await(() -> ((GridImgAdapter) grid.getAdapter()).getData().size() == 1);
    }

    private static ViewGroup pickerColumns() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first child of the dialog's content view is the root of its own layout.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewGroup) root.getChildAt(1);
    }

    private static ResultBean<String> myInfo() {
        // The request body is an empty map. blockingFirst takes the answer synchronously, so the
        // assertion sees the server's state at that moment.
        return RetrofitClient.getApiService().myInfo(ObservableUtil.getRequestBody(new HashMap<>())).blockingFirst();
    }
}
