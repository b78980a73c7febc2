/*
 * Walks from the home grid into the artist list and on to the followed-artists page. HomeFra's
 * grid item at adapter position 3 opens ArtistActivity, whose pager holds two ArtistFra pages: one
 * with a visible category tab bar listing all artists, and one without it for followed artists.
 * The test switches category, toggles follow on the first row, and checks that the server and the
 * followed page agree. The static details helper is reused by the other artist tests to read a
 * record directly.
 */
package com.dorrivik.alldraw.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.ArtistAdapter;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.MainActivity;
import com.dorrivik.alldraw.ui.fragment.ArtistFra;
import com.dorrivik.alldraw.ui.fragment.HomeFra;
import com.dorrivik.alldraw.ui.home.ArtistActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Job 23: home grid "艺术家" → ArtistActivity: all artists by category, follow one, see it under 我的关注. */
@RunWith(RobolectricTestRunner.class)
public class BrowseArtistsTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void browseByCategoryFollowAndSeeFollowed() {
        AppRule.login("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // HomeFra is added after setup, so it is awaited before the stream's result is cast.
        AppRule.await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeFra));
        HomeFra home = (HomeFra) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFra).findFirst().get();
        // The grid row exists only after layout, so its view holder is awaited before the click;
        // the started intent is then read from the application's shadow.
        AppRule.await(() -> home.binding.recycler.findViewHolderForAdapterPosition(3) != null);
        home.binding.recycler.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(ArtistActivity.class.getName(), next.getComponent().getClassName());

        ArtistActivity artists = Robolectric.buildActivity(ArtistActivity.class, next).setup().get();
        // Both pages need a binding before they can be told apart, so the count of bound ArtistFra
        // instances is awaited at 2.
        AppRule.await(() -> artists.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ArtistFra && ((ArtistFra) f).binding != null).count() == 2);
        List<ArtistFra> pages = artists.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ArtistFra).map(f -> (ArtistFra) f).collect(Collectors.toList());
        // The page whose tab bar is visible lists all artists; the other one is the followed list.
        ArtistFra all = pages.stream().filter(f -> f.binding.tab.getVisibility() == View.VISIBLE).findFirst().get();
        ArtistFra followed = pages.stream().filter(f -> f != all).findFirst().get();
        RecyclerView list = all.binding.layout.recycler;
        // The first category shows one artist and not the other, and selecting tab 1 must swap
        // them, so the list reloads by category.
        AppRule.await(() -> AppRule.visibleTexts(list).contains("林远山"));
        assertFalse(AppRule.visibleTexts(list).contains("苏墨白"));

        assertEquals("国画家", all.binding.tab.getTabAt(1).getText().toString());
        all.binding.tab.getTabAt(1).select();
        AppRule.await(() -> AppRule.visibleTexts(list).contains("苏墨白"));
        assertFalse(AppRule.visibleTexts(list).contains("林远山"));

        String before = details("302").ifGuanzhu;
        // Row 0 of the 国画家 list is checked against artist 302's record.
        TextView follow = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.state_tv);
        assertEquals("1".equals(before) ? "已关注" : "+关注", follow.getText().toString());
        follow.performClick();
        // Expected server value after one toggle: "1" becomes "0", and "0", null or any other
        // value becomes "1".
        String now = "1".equals(before) ? "0" : "1";
        AppRule.await(() -> now.equals(details("302").ifGuanzhu));
        AppRule.await(() -> AppRule.visibleTexts(list).contains("1".equals(now) ? "已关注" : "+关注"));

        ((ViewPager) artists.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        RecyclerView mine = followed.binding.layout.recycler;
        // Rows are tall (each holds a strip of works), so the list's data is read rather than the screen.
        AppRule.await(() -> ((ArtistAdapter) mine.getAdapter()).getData().stream()
                .anyMatch(a -> "苏墨白".equals(a.nickname)) == "1".equals(now));
    }

    /**
     * Reads an artist's record through the API client with a one-entry "id" body and blocks for
     * the first emission, independent of any screen.
     */
    static ResultBean<String> details(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        return RetrofitClient.getApiService().yishujiaDetails(ObservableUtil.getRequestBody(map)).blockingFirst();
    }
}
