/*
 * Sets three server settings before the test and writes their old values back afterwards, using
 * the values that setting returns. With an account logged in first, MainActivity is started and
 * the test waits both for the IM login as user 1 and for a showing ImageDialog. It then checks the
 * stored userId and userType and taps the popup image, which must start DetailGoodsActivity for id
 * 701.
 */
package com.dorrivik.alldraw.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.dialog.ImageDialog;
import com.dorrivik.alldraw.ui.MainActivity;
import com.dorrivik.alldraw.ui.home.DetailGoodsActivity;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import stubserver.ApiServer;

/**
 * Job 8: a start with a stored token loads the profile (userId, role), logs into IM and shows the operator's
 * popup image, whose tap opens the goods it names.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private ApiServer server;
    /**
     * Maps each setting key to its previous value, as returned by setting, so that restore can
     * write it back.
     */
    private final Map<String, String> replaced = new HashMap<>();

    @Before
    public void server() {
        server = AppRule.server();
        // the operator sets a popup leading to goods 701
        replaced.put("tanchuImg", server.setting("tanchuImg", server.baseUrl() + "popup.png"));
        replaced.put("tz", server.setting("tz", "1"));
        replaced.put("tzid", server.setting("tzid", "701"));
    }

    @After
    public void restore() {
        // forEach passes each key and old value to setting, undoing the changes made in server()
        // so the settings return to their previous values for later tests.
        replaced.forEach(server::setting);
    }

    @Test
    public void startWithTokenLoadsProfileImAndPopup() {
        AppRule.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A single await covers both the IM user and the popup, since the test needs both before
        // it goes on.
        AppRule.await(() -> "1".equals(V2TIMManager.getInstance().getLoginUser()) && popup() != null);
        assertEquals("1", SharePrefUtil.getString("userId", ""));
        assertEquals("5", SharePrefUtil.getString("userType", ""));

        popup().findViewById(R.id.image).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailGoodsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("701", next.getStringExtra("id"));
    }

    /**
     * Returns the first ImageDialog among the shown dialogs that is still showing, or null when
     * there is none yet; the await above depends on that null.
     */
    private static Dialog popup() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ImageDialog && d.isShowing()) return d;
        }
        return null;
    }
}
