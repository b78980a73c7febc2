/*
 * Resets one registered account's password twice: first while logged in, from PersonInfoActivity's
 * forgot row, and then from a fresh LoginActivity, where the phone is typed by hand and a wrong
 * code is tried first. The reset helper does the shared steps: send the code, read it from the
 * ApiServer, type it with the password, submit and wait. Each reset is checked by logging in
 * through the app's ApiService. After the second reset, the first new password must fail and the
 * second must succeed.
 */
package com.dorrivik.alldraw.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.http.ApiService;
import com.dorrivik.alldraw.ui.login.ForgotPwdActivity;
import com.dorrivik.alldraw.ui.login.LoginActivity;
import com.dorrivik.alldraw.ui.mine.PersonInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Job 4: reset the password from PersonInfoActivity (type 2) and, logged out, from LoginActivity (type 1). */
@RunWith(RobolectricTestRunner.class)
public class ForgotPwdTest {
    private static final String PHONE = "13911110004";
    private ApiServer server;

    @Before
    public void server() {
        server = AppRule.server();
    }

    @Test
    public void resetPasswordBothWays() {
        Api.register(server, PHONE);
        AppRule.login(PHONE);
        // SettingActivity's 个人信息 starts PersonInfoActivity without extras
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // The forgot row is tapped only once the profile shows PHONE, so the screen it starts
        // belongs to the loaded account.
        AppRule.await(() -> PHONE.contentEquals(((TextView) info.findViewById(R.id.phone)).getText()));
        info.findViewById(R.id.forgot_pwd).performClick();
        // The intent that PersonInfoActivity actually started is handed to ForgotPwdActivity, so
        // the screen gets the same extras the app gave it.
        reset(Robolectric.buildActivity(ForgotPwdActivity.class, shadowOf(info).getNextStartedActivity()).setup().get(), "reset2024");
        assertEquals("0", Api.call(ApiService::login, "phone", PHONE, "password", "reset2024").result);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_pwd).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        // getIntExtra defaults to 0, so a missing type fails this check instead of passing as 1.
        assertEquals(1, intent.getIntExtra("type", 0));
        ForgotPwdActivity forgot = Robolectric.buildActivity(ForgotPwdActivity.class, intent).setup().get();
        ((EditText) forgot.findViewById(R.id.phone)).setText(PHONE);
        ((EditText) forgot.findViewById(R.id.sms_code)).setText("123456");
        ((EditText) forgot.findViewById(R.id.pwd)).setText("forgot2024");
        ((EditText) forgot.findViewById(R.id.rePwd)).setText("forgot2024");
        forgot.findViewById(R.id.btnSubmit).performClick();
        // 123456 is typed before this screen has sent any code, and the server rejects it with the
        // wrong-code toast.
        AppRule.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        reset(forgot, "forgot2024");
        // The password from the first reset no longer works, so the second reset replaced it
        // rather than adding another login.
        assertEquals("手机号或密码错误", Api.call(ApiService::login, "phone", PHONE, "password", "reset2024").resultNote);
        assertEquals("0", Api.call(ApiService::login, "phone", PHONE, "password", "forgot2024").result);
    }

    /** Sends the code, types it and the new password, and submits. */
    private void reset(ForgotPwdActivity forgot, String password) {
        // String.valueOf maps a null code to "null", so the wait works even before any send.
        // Registration has already sent a code to PHONE, so waiting only for a non-null code would
        // pass before this send.
        String before = String.valueOf(server.lastSmsCode(PHONE));
        forgot.findViewById(R.id.send_code).performClick();
        AppRule.await(() -> !before.equals(String.valueOf(server.lastSmsCode(PHONE))));
        ((EditText) forgot.findViewById(R.id.sms_code)).setText(server.lastSmsCode(PHONE));
        ((EditText) forgot.findViewById(R.id.pwd)).setText(password);
        ((EditText) forgot.findViewById(R.id.rePwd)).setText(password);
        forgot.findViewById(R.id.btnSubmit).performClick();
        // The success toast is read only after the activity finishes, so it is the toast from this
        // submit.
        AppRule.await(forgot::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }
}
