/*
 * Checks that an unverified user who taps 发布 is sent to real-name verification first. The test
 * fails the name and id checks once each, then verifies. Afterwards the local flag and the
 * server's ifshiming both say verified, and the same tap opens the release form for a result.
 */
package com.dorrivik.alldraw.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.mine.ReleaseJiShouActivity;
import com.dorrivik.alldraw.ui.mine.SaleActivity;
import com.dorrivik.alldraw.ui.mine.ShimingActivity;
import com.dorrivik.alldraw.util.SharePrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Job 37: consigning asks an unverified user for real-name verification first; after it, 发布 opens the form. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void verifyThenConsign() {
        AppRule.login("13800000017");
        // HomeMineFra:235: new Intent(getContext(), SaleActivity.class)
        SaleActivity sale = Robolectric.buildActivity(SaleActivity.class).setup().get();
        sale.findViewById(R.id.btnSubmit).performClick();
        // For an unverified user the tap starts verification with a plain start, not for a result.
        Intent next = shadowOf(sale).getNextStartedActivity();
        assertEquals(ShimingActivity.class.getName(), next.getComponent().getClassName());

        ShimingActivity shiming = Robolectric.buildActivity(ShimingActivity.class, next).setup().get();
        View form = ViewWorkTest.content(shiming);
        form.findViewById(R.id.btn2).performClick();
        // The name is checked before the id number, so an empty form reports the name.
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.name_tv)).setText("沈砚");
        ((EditText) form.findViewById(R.id.idCard)).setText("11010519900307");
        form.findViewById(R.id.btn2).performClick();
        // A 14-character id number is refused. The test waits for the toast rather than asserting
        // at once.
        AppRule.await(() -> "身份证号格式错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) form.findViewById(R.id.idCard)).setText("11010519900307123X");
        form.findViewById(R.id.btn2).performClick();
        AppRule.await(shiming::isFinishing);
        // Verification sets the "shiMing" flag that SaleActivity checks on the next tap.
        assertTrue(SharePrefUtil.getBoolean("shiMing", false));
        assertEquals("1", RetrofitClient.getApiService().myInfo(ObservableUtil.getRequestBody(new HashMap<>())).blockingFirst().ifshiming);

        sale.findViewById(R.id.btnSubmit).performClick();
        // With the flag set, the same button now starts the release form for a result.
        assertEquals(ReleaseJiShouActivity.class.getName(),
                shadowOf(sale).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
