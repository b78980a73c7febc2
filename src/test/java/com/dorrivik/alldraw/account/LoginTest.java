/*
 * Logs in from the 我的 tab. The tab tap starts LoginActivity; a wrong password is tried first, with
 * the agreement dialog confirmed, and then the right password finishes the screen. The test then
 * checks the stored userSig, the id from the server's myInfo, the nickname on the same
 * MainActivity and the IM login user, all for account 2.
 */
package com.dorrivik.alldraw.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.http.ApiService;
import com.dorrivik.alldraw.ui.MainActivity;
import com.dorrivik.alldraw.ui.login.LoginActivity;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 1: log in with phone and password after agreeing in LoginDialog; token and userSig kept, IM login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void server() {
        AppRule.server();
        // IM is logged out before each run, so the final getLoginUser check can pass only through
        // this login.
        V2TIMManager.getInstance().logout(null);
    }

    @Test
    public void loginWithPasswordKeepsTokenAndLogsIntoIm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonTabLayout tabs = main.findViewById(R.id.comTab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        AppRule.await(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        ((EditText) login.findViewById(R.id.phone)).setText("13800000002");
        ((EditText) login.findViewById(R.id.pwd)).setText("abc99999");
        login.findViewById(R.id.login).performClick();
        // Only the first login tap confirms the agreement dialog; the second tap below confirms
        // nothing and still finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
        AppRule.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) login.findViewById(R.id.pwd)).setText("abc12345");
        login.findViewById(R.id.login).performClick();
        AppRule.await(login::isFinishing);
        assertFalse(SharePrefUtil.getString("userSig", "").isEmpty());
        // myInfo is sent with the stored token, so id 2 shows that the token belongs to
        // 13800000002.
        assertEquals("2", Api.call(ApiService::myInfo).id);

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        TextView nickName = main.findViewById(R.id.nickName);
        AppRule.await(() -> "客服小画".contentEquals(nickName.getText()));
        assertEquals("2", V2TIMManager.getInstance().getLoginUser());
    }
}
