/*
 * Checks the home feed in MainActivity at a fixed screen size. It waits for HomeFra to show five
 * labels, finds the banner page whose item id is "11" and taps it, which should open
 * DetailEventActivity for exhibition 101. The first grid cell should open HzhzxActivity. Switching
 * labels through show and reading each page's list through list checks the names each label lists.
 * Tapping the first work opens DetailZuoPinActivity for 501. Started activities are read from the
 * application shadow, since the views start them through it.
 */
package com.dorrivik.alldraw.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.ui.MainActivity;
import com.dorrivik.alldraw.ui.fragment.HomeFra;
import com.dorrivik.alldraw.ui.fragment.HomeIndexDownFra;
import com.dorrivik.alldraw.ui.home.DetailEventActivity;
import com.dorrivik.alldraw.ui.home.DetailZuoPinActivity;
import com.dorrivik.alldraw.ui.home.HzhzxActivity;

import com.youth.banner.adapter.BannerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 9: the home feed's banner, grid and one list per label, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFeedTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void labelsListTheirItemsAndTapsOpenScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // HomeFra is added, and its labels loaded, only after MainActivity's data replies, so the
        // test waits for both.
        AppRule.await(() -> home(main) != null && home(main).binding.tab.getTabCount() == 5);
        HomeFra home = home(main);
        assertEquals("全部作品", home.binding.tab.getTitleView(4).getText().toString());

        // The banner page that shows the first banner, the exhibition 101.
        RecyclerView pages = (RecyclerView) home.binding.banner.getViewPager2().getChildAt(0);
        BannerAdapter<?, ?> banners = home.binding.banner.getAdapter();
        int page = 0;
        // Banner pages are scanned by index until the real data's id is "11", so the test does not
        // depend on where the banner places that item.
        while (!"11".equals(((ListBean) banners.getRealData(page)).id)) {
            page++;
        }
        int first = page;
        // stop halts autoplay so the page stays put, and false jumps to it without animating.
        home.binding.banner.stop().setCurrentItem(first, false);
        // The page's view holder exists only after the jump has been laid out.
        AppRule.await(() -> pages.findViewHolderForAdapterPosition(first) != null);
        pages.findViewHolderForAdapterPosition(first).itemView.performClick();
        // The banner starts its activity through the application, so the intent is read from the
        // application's shadow.
        Intent banner = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(DetailEventActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("101", banner.getStringExtra("id"));

        // The first grid cell opens the exhibition news list titled "画展资讯".
        home.binding.recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent grid = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(HzhzxActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals("画展资讯", grid.getStringExtra("title"));

        show(home, 1);
        RecyclerView artists = list(home, 1);
        AppRule.await(() -> AppRule.visibleTexts(artists).contains("苏墨白"));
        // Each label's list holds only its own kind; the museum name must not show among the
        // artists.
        assertFalse(AppRule.visibleTexts(artists).contains("青禾美术馆"));

        show(home, 3);
        RecyclerView galleries = list(home, 3);
        AppRule.await(() -> AppRule.visibleTexts(galleries).contains("白墙画廊"));
        assertFalse(AppRule.visibleTexts(galleries).contains("青禾美术馆"));

        show(home, 4);
        RecyclerView works = list(home, 4);
        AppRule.await(() -> AppRule.visibleTexts(works).contains("远山晨雾"));
        // The work row also shows its framing and size text.
        assertTrue(AppRule.visibleTexts(works).contains("装框/60X80cm"));
        works.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent work = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(DetailZuoPinActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("501", work.getStringExtra("id"));
    }

    /**
     * Returns null until HomeFra has been added, which is why callers wait on it.
     */
    static HomeFra home(MainActivity main) {
        return (HomeFra) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFra).findFirst().orElse(null);
    }

    /** Taps the label's tab; the pager's smooth scroll advances as the draw passes would run it. */
    private static void show(HomeFra home, int tab) {
        ViewPager pager = home.binding.viewPager;
        ((View) home.binding.tab.getTitleView(tab).getParent()).performClick();
        AppRule.await(() -> {
            // No draw passes run here, so computeScroll is called by hand to step the pager's
            // scroller; the wait ends when scrollX equals tab times width, for example 3 × 720 =
            // 2160 on a 720-pixel-wide pager.
            pager.computeScroll();
            return pager.getScrollX() == tab * pager.getWidth();
        });
    }

    /** The list of the label page the pager shows at tab (FragmentPagerAdapter's tag). */
    static RecyclerView list(HomeFra home, int tab) {
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and the
        // position, so tab 4 is found under the tag ending in ":4".
        String tag = "android:switcher:" + R.id.viewPager + ":" + tab;
        // Both the fragment and its binding must exist before the binding's list can be read.
        AppRule.await(() -> home.getChildFragmentManager().findFragmentByTag(tag) != null
                && ((HomeIndexDownFra) home.getChildFragmentManager().findFragmentByTag(tag)).binding != null);
        return ((HomeIndexDownFra) home.getChildFragmentManager().findFragmentByTag(tag)).binding.recycler;
    }
}
