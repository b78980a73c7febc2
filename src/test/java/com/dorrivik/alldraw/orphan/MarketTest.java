/*
 * Opens MarketActivity at tab 0 and waits for a bound MarketFra. It checks that the first category
 * tab is 书画 and that the grid shows an item of that category but not one outside it. It then
 * searches for 江南 and waits until the grid is empty and the no-data view is visible. No user is
 * logged in.
 */
package com.dorrivik.alldraw.orphan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.ui.fragment.MarketFra;
import com.dorrivik.alldraw.ui.home.MarketActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MarketActivity (nothing opens it): heads 个人作品/跳蚤市场 as tabs, each a works grid of the market's category, with search. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void browseMarketAndSearch() {
        // The only extra it reads: the tab to select.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketActivity.class).putExtra("position", 0);
        MarketActivity market = Robolectric.buildActivity(MarketActivity.class, intent).setup().get();
        // Fragments are bound after setup returns, so the test polls first() until one has a
        // binding.
        AppRule.await(() -> first(market) != null);
        MarketFra originals = first(market);
        RecyclerView grid = originals.binding.layout.recycler;
        AppRule.await(() -> AppRule.visibleTexts(grid).contains("兰亭小品"));
        assertEquals("书画", originals.binding.tab.getTabAt(0).getText().toString());
        // The grid shows only the selected category, so an item from elsewhere stays absent.
        assertFalse(AppRule.visibleTexts(grid).contains("远山晨雾"));

        originals.binding.search.setText("江南");
        // Calling onEditorAction with IME_ACTION_SEARCH simulates the keyboard's search key. The
        // text is set first so the search uses it.
        originals.binding.search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Both conditions are awaited together, so the earlier list still being on screen cannot
        // pass the check early.
        AppRule.await(() -> originals.binding.layout.tvNoData.getVisibility() == View.VISIBLE
                && !AppRule.visibleTexts(grid).contains("兰亭小品"));
    }

    /**
     * Fragments without a binding are skipped because their views are not created yet. It returns
     * null when none is bound, which the await relies on.
     */
    private static MarketFra first(MarketActivity market) {
        return market.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MarketFra && ((MarketFra) f).binding != null)
                .map(f -> (MarketFra) f).findFirst().orElse(null);
    }
}
