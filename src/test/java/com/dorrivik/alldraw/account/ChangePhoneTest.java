/*
 * Changes an account's bound phone from OLD to NEW through two UpdatePhoneActivity screens. The
 * first is opened from PersonInfoActivity's phone row and proves OLD by its SMS code; when it
 * finishes, it starts the second, which sends a code to NEW and binds it. Each code is read back
 * from the ApiServer with lastSmsCode. The final checks use the label on the still-open
 * PersonInfoActivity, the server's myInfo and the phone extra of the next start, so all three must
 * show NEW.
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
import com.dorrivik.alldraw.ui.mine.PersonInfoActivity;
import com.dorrivik.alldraw.ui.mine.UpdatePhoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Job 5: PersonInfoActivity → UpdatePhoneActivity type 3 (prove the old phone) → type 4 (bind the new one). */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {
    private static final String OLD = "13911110005";
    private static final String NEW = "13911110015";
    private ApiServer server;

    @Before
    public void server() {
        server = AppRule.server();
    }

    @Test
    public void changeBoundPhone() {
        Api.register(server, OLD);
        AppRule.login(OLD);
        // SettingActivity's 个人信息 starts PersonInfoActivity without extras
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        TextView phone = info.findViewById(R.id.phone);
        // The phone row is tapped only once the profile shows OLD, so the started screen is given
        // the loaded number.
        AppRule.await(() -> OLD.contentEquals(phone.getText()));
        info.findViewById(R.id.ll_phone).performClick();
        UpdatePhoneActivity check = Robolectric.buildActivity(UpdatePhoneActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        assertEquals(OLD, ((EditText) check.findViewById(R.id.phone)).getText().toString());
        // String.valueOf turns a null code into "null", so the wait below works whether or not a
        // code exists. Api.register has already sent a code to OLD, so a plain non-null wait would
        // pass before the new send.
        String before = String.valueOf(server.lastSmsCode(OLD));
        check.findViewById(R.id.send_code).performClick();
        AppRule.await(() -> !before.equals(String.valueOf(server.lastSmsCode(OLD))));
        String code = server.lastSmsCode(OLD);
        ((EditText) check.findViewById(R.id.sms_code)).setText(code.equals("000000") ? "111111" : "000000");
        check.findViewById(R.id.btnSubmit).performClick();
        AppRule.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) check.findViewById(R.id.sms_code)).setText(code);
        check.findViewById(R.id.btnSubmit).performClick();
        // The next started intent is read only after the proof screen finishes, so it is the one
        // that leads to binding NEW.
        AppRule.await(check::isFinishing);

        Intent next = shadowOf(check).getNextStartedActivity();
        UpdatePhoneActivity update = Robolectric.buildActivity(UpdatePhoneActivity.class, next).setup().get();
        ((EditText) update.findViewById(R.id.phone)).setText(NEW);
        update.findViewById(R.id.send_code).performClick();
        // NEW has had no code before this step, so waiting for a non-null code is enough here,
        // unlike the OLD step.
        AppRule.await(() -> server.lastSmsCode(NEW) != null);
        ((EditText) update.findViewById(R.id.sms_code)).setText(server.lastSmsCode(NEW));
        update.findViewById(R.id.btnSubmit).performClick();
        AppRule.await(update::isFinishing);
        // The label on the original PersonInfoActivity already shows NEW, so it updated without
        // being rebuilt.
        assertEquals(NEW, phone.getText().toString());
        assertEquals(NEW, Api.call(ApiService::myInfo).phone);

        // The user taps 手机号 again: the next screen gets the new number.
        info.findViewById(R.id.ll_phone).performClick();
        // The phone extra must come from the changed profile, not from the value the screen first
        // loaded.
        assertEquals(NEW, shadowOf(info).getNextStartedActivity().getStringExtra("phone"));
    }
}
