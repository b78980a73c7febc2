/*
 * Opens ReportActivity to report order 903 for user 13800000003. Submitting without a reason must
 * be refused with a toast. The test then picks the reason from the server-supplied picker, enters
 * a description and submits, expecting the screen to close with a success toast.
 */
package com.dorrivik.alldraw.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.home.ReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 48: report a work order: a reason from the server's list and a description. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void reportWorkOrder() {
        AppRule.login("13800000003");
        // As OrderListAdapter's 举报 menu item opens it: type 2 and the order's id
        Intent intent = new Intent().putExtra("type", 2).putExtra("id", "903");
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        View content = ShopApi.content(report);
        // The empty submit happens first, while no reason is chosen, so the 请选择原因 toast is the one
        // checked.
        content.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());

        TextView reason = content.findViewById(R.id.option1);
        // The reason list comes from the server, so the picker may open before it has loaded. The
        // loop reopens it and taps 确定 until option1 shows a chosen reason.
        AppRule.await(() -> {
            reason.performClick();
            ShopApi.tapInDialog("确定");
            return reason.getText().length() > 0;
        });
        // The first reason in the server's list is the one picked, since 确定 is tapped without
        // scrolling the picker.
        assertEquals("作品与描述不符", reason.getText().toString());
        ((EditText) content.findViewById(R.id.desc)).setText("画框有破损");
        content.findViewById(R.id.btnSubmit).performClick();
        // A successful report closes the screen, and the success toast is read after it finishes.
        AppRule.await(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }
}
