package com.dorrivik.alldraw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;
import android.view.ViewGroup;

import com.dorrivik.alldraw.ui.MainActivity;
import com.dorrivik.alldraw.ui.login.LoginActivity;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: the app starts from its launcher, stores the phone's city, province and district, home shows the server's
 * data, 我的 without login opens login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void startShowsHomeAndMineAsksForLogin() {
        // The phone allows location and has a network fix in Beijing's Haidian.
        AppRule.locate(LocationManager.NETWORK_PROVIDER, 39.9830, 116.3160);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRule.await(() -> AppRule.visibleTexts(main.getWindow().getDecorView()).contains("热门画展"));
        AppRule.await(() -> "海淀区".equals(SharePrefUtil.getString("district", "")));
        assertEquals("北京市", SharePrefUtil.getString("city", ""));
        assertEquals("北京市", SharePrefUtil.getString("province", ""));

        CommonTabLayout tabs = main.findViewById(R.id.comTab);
        assertEquals("我的", tabs.getTitleView(3).getText().toString());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        AppRule.await(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
