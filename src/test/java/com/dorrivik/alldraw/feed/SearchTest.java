/*
 * Drives search from home, starting with SearchActivity's hot words; tapping one reorders the
 * server's list. A typed keyword then opens SearchResultActivity, whose works and artists tabs are
 * checked. A second SearchActivity shows the local history, and an order search runs at the end.
 * UI state is read as visible texts, while the server's hot-word order is read back through
 * hotWords. The main activity serves only as a context for the later intents, and the order search
 * needs the login made just before it.
 */
package com.dorrivik.alldraw.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.OrderListAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.MainActivity;
import com.dorrivik.alldraw.ui.SearchActivity;
import com.dorrivik.alldraw.ui.fragment.HomeFra;
import com.dorrivik.alldraw.ui.fragment.HomeSearchFra;
import com.dorrivik.alldraw.ui.home.SearchResultActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Job 11: search from home: hot words, a typed keyword through the result tabs, and the local history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void hotWordsKeywordTabsAndHistory() {
        // Login is deferred until the order search, the only step below that calls it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRule.await(() -> HomeFeedTest.home(main) != null && HomeFeedTest.home(main).binding != null);
        HomeFra home = HomeFeedTest.home(main);
        home.binding.search.performClick();
        Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        RecyclerView hot = search.findViewById(R.id.recycler2);
        // Waits for exactly three rows so the next assert compares the whole ordered list.
        AppRule.await(() -> AppRule.visibleTexts(hot).size() == 3);
        assertEquals(List.of("油画", "国画", "林远山"), AppRule.visibleTexts(hot));
        // Tapping the third hot word must move it up one place in the server's list: the polled
        // order goes from first, second, third to first, third, second.
        hot.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppRule.await(() -> hotWords().equals(List.of("油画", "林远山", "国画")));

        EditText field = search.findViewById(R.id.searchEdit);
        field.setText("远山");
        // Firing the IME search action is what submits; the started intent carries the keyword as
        // "key", and SearchActivity finishes itself.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent result = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("远山", result.getStringExtra("key"));
        assertTrue(search.isFinishing());

        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, result).setup().get();
        // Tab 0 lists works: the two matching titles must appear and a known non-matching title
        // must not.
        RecyclerView works = page(results, 0);
        AppRule.await(() -> AppRule.visibleTexts(works).contains("远山晨雾") && AppRule.visibleTexts(works).contains("秋日溪畔"));
        assertFalse(AppRule.visibleTexts(works).contains("墨竹图"));

        ((TabLayout) results.findViewById(R.id.tab)).getTabAt(1).select();
        // Selecting tab 1 makes the pager create its second page, which page() then waits for.
        RecyclerView artists = page(results, 1);
        AppRule.await(() -> AppRule.visibleTexts(artists).contains("林远山"));
        assertFalse(AppRule.visibleTexts(artists).contains("苏墨白"));

        // A fresh SearchActivity opened with type 2 must show exactly the keyword typed earlier in
        // its recycler, so the search was kept.
        Intent again = new Intent(main, SearchActivity.class).putExtra("type", 2);
        SearchActivity second = Robolectric.buildActivity(SearchActivity.class, again).setup().get();
        AppRule.await(() -> AppRule.visibleTexts(second.findViewById(R.id.recycler)).equals(List.of("远山")));

        // The orders scope, from 我的订单's search icon: new Intent(mContext, SearchResultActivity.class).putExtra("type", 5)
        AppRule.login("13800000003");
        // Opens results directly with type 5 and no keyword; the login just above is needed
        // because this scope lists that user's orders, two before filtering.
        SearchResultActivity orders = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(main, SearchResultActivity.class).putExtra("type", 5)).setup().get();
        RecyclerView rows = orders.findViewById(R.id.recycler);
        AppRule.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        EditText orderField = orders.findViewById(R.id.searchEdit);
        orderField.setText("丙烯");
        orderField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Filtering by the typed keyword must leave one order, whose id is read from the
        // OrderListAdapter's data rather than from row text.
        AppRule.await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("902", ((OrderListAdapter) rows.getAdapter()).getData().get(0).id);
    }

    /** The list of the result tab at index (FragmentStateAdapter tags its pages "f" + id). */
    private static RecyclerView page(SearchResultActivity results, int index) {
        // The page is created and bound after the tab change, so both the fragment and its binding
        // are awaited; for example, index 1 looks up tag "f1". This relies on
        // FragmentStateAdapter's default item id being the position.
        AppRule.await(() -> results.getSupportFragmentManager().findFragmentByTag("f" + index) != null
                && ((HomeSearchFra) results.getSupportFragmentManager().findFragmentByTag("f" + index)).binding != null);
        return ((HomeSearchFra) results.getSupportFragmentManager().findFragmentByTag("f" + index)).binding.recycler;
    }

    /**
     * Reads the first page of type-2 keywords, with pageNo sent as a string, and keeps only their
     * names in server order for comparison.
     */
    private static List<String> hotWords() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 2);
        map.put("pageNo", "1");
        List<ListBean> words = RetrofitClient.getApiService().keywordPage(ObservableUtil.getRequestBody(map)).blockingFirst().dataList;
        return words.stream().map(w -> w.name).collect(Collectors.toList());
    }
}
