/*
 * Robolectric test of profile editing. It opens the 我的 tab, taps the avatar to reach
 * PersonInfoActivity, and edits nickname and sex through dialogs, waiting for each change to show.
 * The avatar then passes through HeadImgPreViewActivity and a picker, both started for result, and
 * the preview's result carries the uploaded image's URL back. Finally, myInfo reads the profile
 * from the server to confirm all three changes were saved. JoinUsTest and ProfileTest also use the
 * package-visible myInfo.
 */
package com.dorrivik.alldraw.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.MainActivity;
import com.dorrivik.alldraw.ui.mine.HeadImgPreViewActivity;
import com.dorrivik.alldraw.ui.mine.PersonInfoActivity;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Job 50: from the 我的 avatar to 个人信息: change nickname, sex and avatar (picked, uploaded, saved). */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {
    @Before
    public void server() {
        AppRule.server();
    }

    /**
     * Sends an empty-map request body and blocks for the first emission, so callers get the
     * server's current profile synchronously; it depends on the login made earlier in the test.
     */
    static ResultBean<String> myInfo() {
        return RetrofitClient.getApiService().myInfo(ObservableUtil.getRequestBody(new HashMap<>())).blockingFirst();
    }

    @Test
    public void editNicknameSexAndAvatar() throws Exception {
        AppRule.login("13800000021");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonTabLayout tabs = main.findViewById(R.id.comTab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        AppRule.await(() -> main.findViewById(R.id.nickName) != null
                && ((TextView) main.findViewById(R.id.nickName)).getText().toString().equals("沈知远"));
        // The head image click records an intent to PersonInfoActivity instead of starting it.
        main.findViewById(R.id.headImg).performClick();
        Intent toInfo = shadowOf(main).getNextStartedActivity();
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class, toInfo).setup().get();
        TextView nickName = info.findViewById(R.id.nickName);
        // Once built, the info screen shows the same nickname as the mine tab.
        assertEquals("沈知远", nickName.getText().toString());

        // An empty nickname is refused by the server.
        nickName.performClick();
        // Confirming with the field left empty sends an empty nickname; the refusal arrives as a
        // toast after the call returns, hence the await.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
        AppRule.await(() -> "请输入昵称".equals(ShadowToast.getTextOfLatestToast()));

        nickName.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tvNum)).setText("沈远山");
        // Each nickname click opens a new dialog, so getLatestDialog is looked up again rather
        // than reused.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
        AppRule.await(() -> nickName.getText().toString().equals("沈远山"));

        // ll_sex opens a choice dialog, and the totengxun view in it picks 女.
        info.findViewById(R.id.ll_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.totengxun).performClick();
        AppRule.await(() -> ((TextView) info.findViewById(R.id.sex)).getText().toString().equals("女"));

        // Avatar: preview screen → picker → upload → saved, and handed back to 个人信息.
        info.findViewById(R.id.headImg).performClick();
        // The info screen starts the preview with request code 112; startedForResult returns the
        // newest start with that code.
        Intent toPreview = Views.startedForResult(info, 112);
        HeadImgPreViewActivity preview = Robolectric.buildActivity(HeadImgPreViewActivity.class, toPreview).setup().get();
        preview.findViewById(R.id.confirmTv).performClick();
        // Confirming in the preview starts the picker with request code 2, and its result goes
        // back on that same intent.
        Intent toPicker = Views.startedForResult(preview, 2);
        shadowOf(preview).receiveResult(toPicker, Activity.RESULT_OK,
                AppRule.picked("avatar.png", new byte[] {(byte) 0x89, 'P', 'N', 'G'}));
        // cancel finishes the preview, which leaves result code 112 and the image URL under
        // "headimg" for the next lines to read.
        preview.findViewById(R.id.cancel).performClick();
        AppRule.await(preview::isFinishing);
        assertEquals(112, shadowOf(preview).getResultCode());
        String url = shadowOf(preview).getResultIntent().getStringExtra("headimg");
        assertTrue(url, url.startsWith("http://127.0.0.1:") && url.endsWith(".png"));

        // Reading the profile from the server, not from the screen, checks that nickname, sex and
        // avatar were actually saved.
        ResultBean<String> saved = myInfo();
        assertEquals("沈远山", saved.nickname);
        assertEquals("女", saved.sex);
        assertEquals(url, saved.headimg);
    }
}
