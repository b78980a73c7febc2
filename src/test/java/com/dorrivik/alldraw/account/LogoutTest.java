/*
 * Registers and logs in a fresh account, starts MainActivity and waits until IM is logged in as
 * the stored userId. It then cancels the account from a separately built SettingActivity. The
 * login intent is looked for on MainActivity's shadow, not SettingActivity's, because the test
 * expects MainActivity to start it.
 */
package com.dorrivik.alldraw.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.http.ApiService;
import com.dorrivik.alldraw.ui.MainActivity;
import com.dorrivik.alldraw.ui.login.LoginActivity;
import com.dorrivik.alldraw.ui.mine.SettingActivity;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

/**
 * Job 7: SettingActivity's 注销账号, confirmed, cancels the account on the server (my/logout); MainActivity
 * then clears the stored token, logs out of IM and opens login.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private static final String PHONE = "13911110007";
    private ApiServer server;

    @Before
    public void server() {
        server = AppRule.server();
    }

    @Test
    public void cancelAccountLogsOut() {
        Api.register(server, PHONE);
        AppRule.login(PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the IM user to match userId makes the later null check prove a logout, not a
        // login that never happened.
        AppRule.await(() -> SharePrefUtil.getString("userId", "").equals(V2TIMManager.getInstance().getLoginUser()));

        // HomeMineFra's 设置 starts SettingActivity without extras
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
        // The cancel request runs after the confirm tap, so the test waits for MainActivity's
        // started activity before reading it.
        AppRule.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", SharePrefUtil.getString("token", ""));
        assertNull(V2TIMManager.getInstance().getLoginUser());
        // The old password now fails, so the account is gone on the server and not only on the
        // phone.
        assertEquals("手机号或密码错误", Api.call(ApiService::login, "phone", PHONE, "password", "abc12345").resultNote);
    }
}
