/*
 * Opens RegisterActivity from LoginActivity's register link and checks that its agreement link
 * starts WebActivity with id 3 and the registration-agreement title. It then fills in the phone,
 * the code the server sent and matching passwords. A first submit with the agreement box unchecked
 * must stop with a toast; after the box is checked, the second submit finishes the screen, and a
 * login with the new password through ApiService succeeds.
 */
package com.dorrivik.alldraw.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.http.ApiService;
import com.dorrivik.alldraw.ui.WebActivity;
import com.dorrivik.alldraw.ui.login.LoginActivity;
import com.dorrivik.alldraw.ui.login.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Job 3: register with an SMS code from LoginActivity; the registration agreement opens in WebActivity. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private ApiServer server;

    @Before
    public void server() {
        server = AppRule.server();
    }

    @Test
    public void registerWithSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();

        register.findViewById(R.id.yhxj).performClick();
        Intent agreement = shadowOf(register).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, agreement).setup().get();
        // The agreement page is chosen by the string extra id, here 3.
        assertEquals("3", agreement.getStringExtra("id"));
        assertEquals("用户注册协议", ((TextView) web.findViewById(R.id.title)).getText().toString());

        ((EditText) register.findViewById(R.id.phone)).setText("13911110003");
        register.findViewById(R.id.send_code).performClick();
        // 13911110003 has no earlier code in this test, so a non-null lastSmsCode shows that the
        // send is done.
        AppRule.await(() -> server.lastSmsCode("13911110003") != null);
        ((EditText) register.findViewById(R.id.sms_code)).setText(server.lastSmsCode("13911110003"));
        ((EditText) register.findViewById(R.id.pwd)).setText("paint2024");
        ((EditText) register.findViewById(R.id.rePwd)).setText("paint2024");
        register.findViewById(R.id.btnSubmit).performClick();
        // The toast is read without waiting, so the agreement check happens on the click itself.
        assertEquals("请同意我们的协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) register.findViewById(R.id.isAgress)).setChecked(true);
        register.findViewById(R.id.btnSubmit).performClick();
        AppRule.await(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // A result of "0" means the login succeeded, so the account and password are stored on the
        // server.
        assertEquals("0", Api.call(ApiService::login, "phone", "13911110003", "password", "paint2024").result);
    }
}
