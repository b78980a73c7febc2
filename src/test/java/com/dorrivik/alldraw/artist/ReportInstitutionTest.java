/*
 * Drives the institution report flow under Robolectric. A logged-in member opens institution 402's
 * detail page, reaches the report form through the page's overflow popup and submits it. The
 * form's checks are tried in order: reason first, then content, and only then a valid submission.
 * The stored report is read back from the server to confirm its reason, content and member id. The
 * confirm helper walks a dialog's view tree to tap the button whose text is 确定.
 */
package com.dorrivik.alldraw.artist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.home.DetailJgActivity;
import com.dorrivik.alldraw.ui.home.ReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Job 28: report an institution from its page's menu: pick a reason, write the content, submit. */
@RunWith(RobolectricTestRunner.class)
public class ReportInstitutionTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void reportWithReasonAndContent() {
        AppRule.login("13800000005");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailJgActivity.class);
        intent.putExtra("id", "402");
        DetailJgActivity page = Robolectric.buildActivity(DetailJgActivity.class, intent).setup().get();
        // The name text is set only after the detail request answers, so the menu is not opened
        // before the page has loaded.
        AppRule.await(() -> "远山艺术中心".equals(((TextView) page.findViewById(R.id.name)).getText().toString()));
        page.findViewById(R.id.ic_more).performClick();
        // The report item is the text2 view of the latest popup window, which is the one opened by
        // ic_more; the label check below guards against tapping the wrong item.
        TextView report = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.text2);
        assertEquals("举报", report.getText().toString());
        report.performClick();
        // Clicking only records the intent, so the form is built from that intent to receive the
        // institution's extras.
        Intent next = shadowOf(page).getNextStartedActivity();
        ReportActivity form = Robolectric.buildActivity(ReportActivity.class, next).setup().get();

        View submit = form.findViewById(R.id.btnSubmit);
        // An empty submit shows that the reason check comes first: the toast asks for a reason,
        // not for content.
        submit.performClick();
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());

        TextView reason = form.findViewById(R.id.option1);
        // The reasons arrive from the server; until then the picker offers none.
        AppRule.await(() -> {
            // Each evaluation clicks option1 again and confirms the latest dialog. A try made
            // before the reasons load leaves the text empty, and the next evaluation picks again.
            reason.performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            confirm(picker.getWindow().getDecorView());
            return reason.getText().length() > 0;
        });
        assertEquals("虚假信息", reason.getText().toString());
        submit.performClick();
        // With a reason set but no description, the content check is the one that fires.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.desc)).setText("机构地址与实际不符");
        submit.performClick();
        // Waiting until the form finishes means the submit request has answered before the toast
        // and the stored record are read.
        AppRule.await(form::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // The record is matched by type id and content, not taken as the latest one. If nothing
        // matches, held is null and the next line fails with a NullPointerException rather than an
        // assertion message.
        Map<String, Object> held = AppRule.server().records("reports").stream()
                .filter(r -> "402".equals(r.get("typeId")) && "机构地址与实际不符".equals(r.get("content")))
                .findFirst().orElse(null);
        assertEquals("虚假信息", held.get("reason"));
        // String.valueOf lets the stored memberId be a number or a string; the login number
        // 13800000005 must map to member 5.
        assertEquals("5", String.valueOf(held.get("memberId")));
    }

    /** Clicks the picker's "确定". */
    private static boolean confirm(View v) {
        if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
            // The result of performClick is ignored through || true, so the search stops at the
            // first TextView reading 确定 even if it had no click listener.
            return v.performClick() || true;
        }
        if (v instanceof ViewGroup) {
            // The search is depth first and the first match wins. If no 确定 is found it returns
            // false, the reason text stays empty, and the await goes on retrying.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (confirm(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
