/*
 * Robolectric test of the settings screen, opened directly with the intent the mine page builds.
 * It checks that the privacy item starts WebActivity with its title and id, and that the version
 * check reports the installed version as current. It then checks that feedback needs text, takes a
 * picked picture into its grid, and, once submitted, stores both on the server.
 */
package com.dorrivik.alldraw.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.WebActivity;
import com.dorrivik.alldraw.ui.mine.FaceBackActivity;
import com.dorrivik.alldraw.ui.mine.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Job 55: 设置 opens the agreements, checks the version, and 意见反馈 sends text with an uploaded picture. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void agreementAndFeedbackWithPicture() throws Exception {
        AppRule.login("13800000020");
        // HomeMineFra's 程序设置: new Intent(getContext(), SettingActivity.class)
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        // ysxj starts WebActivity; the extras carry the page title and the agreement id "5", both
        // as strings.
        setting.findViewById(R.id.ysxj).performClick();
        Intent web = shadowOf(setting).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("隐私协议", web.getStringExtra("title"));
        assertEquals("5", web.getStringExtra("id"));

        // 版本更新: the server's version (1) is the installed one.
        setting.findViewById(R.id.versionUpdate).performClick();
        // The version check answers asynchronously, so the toast is awaited.
        AppRule.await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        setting.findViewById(R.id.faceback).performClick();
        FaceBackActivity feedback = Robolectric.buildActivity(FaceBackActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        // Submitting with no text is refused before any upload.
        feedback.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        // The grid's add cell opens the picker.
        RecyclerView grid = feedback.findViewById(R.id.recycler);
        // While the grid holds no pictures, row 0 is the add cell.
        Views.row(grid, 0).performClick();
        // The picker is started with request code 2; the result goes back on that intent and
        // carries the three given bytes as shot.jpg.
        Intent picker = Views.startedForResult(feedback, 2);
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK,
                AppRule.picked("shot.jpg", new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF}));
        // The upload adds the picture to the grid, raising its item count from one (the add cell)
        // to two.
        AppRule.await(() -> grid.getAdapter().getItemCount() == 2);

        ((EditText) feedback.findViewById(R.id.desc)).setText("作品详情页的图片加载较慢");
        feedback.findViewById(R.id.btnSubmit).performClick();
        // The activity finishes after a successful post, so isFinishing marks completion.
        AppRule.await(feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // The last "feedback" record is this submission; imgs is checked only by its .jpg ending
        // because the stored name comes from the upload.
        List<Map<String, Object>> held = AppRule.server().records("feedback");
        Map<String, Object> sent = held.get(held.size() - 1);
        assertEquals("作品详情页的图片加载较慢", sent.get("content"));
        assertTrue(String.valueOf(sent.get("imgs")).endsWith(".jpg"));
    }
}
