/*
 * First taps QQ sign-in with no QQ package installed and expects a toast. It then installs a
 * PackageInfo for com.tencent.mobileqq, taps again, confirms the agreement, and checks that
 * LoginActivity stays open with no token. Next it calls wxThreeLogin directly for a new WeChat
 * openid, builds the UpdatePhoneActivity intent by hand with that ResultBean and type 2, and binds
 * 13911110002 with a wrong code first and then the real one. It ends by checking the server:
 * myInfo has the phone and the WeChat name, and wxThreeLogin now reports isBind 1.
 */
package com.dorrivik.alldraw.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.http.ApiService;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.ui.login.LoginActivity;
import com.dorrivik.alldraw.ui.mine.UpdatePhoneActivity;
import com.dorrivik.alldraw.util.SharePrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/**
 * Job 2: QQ sign-in runs to its stand-in (absent, then cancelled after the agreement); a new WeChat
 * account binds a phone on UpdatePhoneActivity and is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    private ApiServer server;

    @Before
    public void server() {
        server = AppRule.server();
    }

    @Test
    public void signInStandInsThenNewWeChatAccountBindsPhone() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_qq).performClick();
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
        // Only the package name is set; once it is registered, the next tap gets past the install
        // check to the agreement dialog.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        login.findViewById(R.id.login_qq).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
        // Running the main looper lets queued work finish, so the isFinishing and token checks see
        // the outcome of that sign-in attempt.
        shadowMainLooper().idle();
        assertFalse(login.isFinishing());
        assertEquals("", SharePrefUtil.getString("token", ""));

        // What LoginActivity.onMessageEvent(OrderEvent) sends once WeChat has given the openid and profile
        ResultBean<String> fresh = Api.call(ApiService::wxThreeLogin, "threeId", "o6_wx_new", "name", "新朋友", "headimg", "");
        // isBind "0" marks this openid as not yet bound, which is the case that leads to the
        // phone-binding screen.
        assertEquals("0", fresh.isBind);
        Intent intent = new Intent(login, UpdatePhoneActivity.class);
        intent.putExtra("ResultBean", fresh);
        intent.putExtra("type", 2);
        UpdatePhoneActivity bind = Robolectric.buildActivity(UpdatePhoneActivity.class, intent).setup().get();
        ((EditText) bind.findViewById(R.id.phone)).setText("13911110002");
        bind.findViewById(R.id.send_code).performClick();
        AppRule.await(() -> server.lastSmsCode("13911110002") != null);
        String code = server.lastSmsCode("13911110002");
        ((EditText) bind.findViewById(R.id.sms_code)).setText(code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.btnSubmit).performClick();
        AppRule.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) bind.findViewById(R.id.sms_code)).setText(code);
        bind.findViewById(R.id.btnSubmit).performClick();
        // The following myInfo call needs the app to hold a token for this account, so it can run
        // only after the bind screen has finished.
        AppRule.await(bind::isFinishing);
        ResultBean<String> me = Api.call(ApiService::myInfo);
        assertEquals("13911110002", me.phone);
        assertEquals("新朋友", me.wxName);
        // The same openid now reports isBind "1", so the binding is stored on the server.
        assertEquals("1", Api.call(ApiService::wxThreeLogin, "threeId", "o6_wx_new", "name", "新朋友", "headimg", "").isBind);
    }
}
