/*
 * Opens the user's collection screen and waits until its banner shows 雪后山村, a work this user
 * bought and paid for.
 */
package com.dorrivik.alldraw.works;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.mine.MyCangPinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 38: 我的藏品 shows the works the user bought and paid for. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void boughtWorkIsShown() {
        AppRule.login("13800000005");
        // HomeMineFra:214: new Intent(getContext(), MyCangPinActivity.class)
        MyCangPinActivity cangpin = Robolectric.buildActivity(MyCangPinActivity.class).setup().get();
        // The banner fills asynchronously, so the test waits for the title to appear.
        AppRule.await(() -> AppRule.visibleTexts(cangpin.findViewById(R.id.banner)).contains("雪后山村"));
    }
}
