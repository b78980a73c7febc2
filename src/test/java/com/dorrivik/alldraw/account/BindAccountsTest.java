/*
 * Drives PersonInfoActivity for the logged-in account 13800000006: it waits for the WeChat and QQ
 * names to load, unbinds each one through the confirm dialog, checks that the server's myInfo now
 * returns empty names, and finally taps the QQ row again to reach the not-installed toast. Each
 * unbind taps the row and then confirmTv on ShadowDialog.getLatestDialog(), so the row's dialog
 * must be the latest one shown when it is read.
 */
package com.dorrivik.alldraw.account;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.http.ApiService;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.ui.mine.PersonInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: PersonInfoActivity unbinds WeChat and QQ after confirming; binding QQ again runs to the QQ stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BindAccountsTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void unbindWeChatAndQqThenBindAsksForQq() {
        AppRule.login("13800000006");
        // SettingActivity's 个人信息 starts PersonInfoActivity without extras
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        TextView wxName = info.findViewById(R.id.wxName);
        TextView qqName = info.findViewById(R.id.qqName);
        // The names load after the screen is set up, so the test waits on wxName first; qqName is
        // then asserted right away without its own wait.
        AppRule.await(() -> "墨池".contentEquals(wxName.getText()));
        assertEquals("墨池的QQ", qqName.getText().toString());

        info.findViewById(R.id.ll_wx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
        // The empty label shows that the WeChat unbind went through, and the toast is read only
        // after that.
        AppRule.await(() -> wxName.getText().length() == 0);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.ll_qq).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
        AppRule.await(() -> qqName.getText().length() == 0);
        // With no key-value pairs, Api.call sends an empty map. The answer is the server's own
        // record, so an unbind that only cleared the labels would fail here.
        ResultBean<String> me = Api.call(ApiService::myInfo);
        assertEquals("", me.wxName);
        assertEquals("", me.qqName);

        // With QQ unbound, tapping the row now tries to bind it. This test registers no QQ
        // package, so the toast is where the flow ends.
        info.findViewById(R.id.ll_qq).performClick();
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
    }
}
