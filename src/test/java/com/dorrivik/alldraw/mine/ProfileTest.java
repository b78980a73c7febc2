/*
 * Robolectric test of the mine tab in MainActivity for a logged-in user with a role. It checks the
 * shown nickname, role tag and footprint count against the server. It then opens the share dialog
 * and checks the toast that its first target shows.
 */
package com.dorrivik.alldraw.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.MainActivity;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 49: the 我的 tab shows the logged-in user's summary and role; the referral share reaches the WeChat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void mineTabShowsSummaryAndShareAsksForWeChat() {
        // This seeded account carries the 艺术家 role that tag_tv is checked for.
        AppRule.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonTabLayout tabs = main.findViewById(R.id.comTab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        AppRule.await(() -> main.findViewById(R.id.nickName) != null
                && ((TextView) main.findViewById(R.id.nickName)).getText().toString().equals("林远山"));

        TextView tag = main.findViewById(R.id.tag_tv);
        assertEquals("艺术家", tag.getText().toString());
        assertTrue(main.findViewById(R.id.to_info).isShown());
        // The footprint count is compared with what myInfo returns, so the check follows the seed
        // data rather than a fixed number.
        assertEquals(PersonInfoTest.myInfo().zuji, ((TextView) main.findViewById(R.id.count3_tv)).getText().toString());

        main.findViewById(R.id.shareBenefits).performClick();
        // The dialog's list sits in a window that the test never lays out, so it is measured and
        // laid out by hand before getChildAt can return a row.
        RecyclerView targets = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        targets.measure(0, 0);
        targets.layout(0, 0, 1000, 1000);
        // 微信好友 reaches the WeChat stand-in, which finds no WeChat app.
        targets.getChildAt(0).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }
}
