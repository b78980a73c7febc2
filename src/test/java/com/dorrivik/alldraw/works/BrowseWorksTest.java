/*
 * Opens the works list from the home grid, filters it by category and then by keyword, and likes
 * the first result. The test waits for HomeFra inside MainActivity and taps grid position 2. It
 * builds ZuopinActivity from the intent that tap started. It then compares the like state and
 * count on screen with the server's details for work 505, read before and after the tap.
 */
package com.dorrivik.alldraw.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.MainActivity;
import com.dorrivik.alldraw.ui.fragment.HomeFra;
import com.dorrivik.alldraw.ui.home.ZuopinActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Job 32: home grid "作品" → ZuopinActivity: categories, keyword search and a like in the list. */
@RunWith(RobolectricTestRunner.class)
public class BrowseWorksTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void browseByCategoryAndKeywordThenLike() {
        AppRule.login("13800000003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is attached after setup returns, so the test polls until home finds it.
        AppRule.await(() -> home(main) != null);
        HomeFra home = home(main);
        // Position 2 of the home grid opens the works list. Its view holder exists only once the
        // grid is bound.
        AppRule.await(() -> home.binding.recycler.findViewHolderForAdapterPosition(2) != null);
        home.binding.recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The fragment starts the activity through the application, so the intent is read from the
        // application's shadow.
        Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(ZuopinActivity.class.getName(), next.getComponent().getClassName());

        ZuopinActivity works = Robolectric.buildActivity(ZuopinActivity.class, next).setup().get();
        RecyclerView list = works.findViewById(R.id.recycler);
        AppRule.await(() -> AppRule.visibleTexts(list).contains("远山晨雾"));
        // With no category chosen, 墨竹图 is not in the first list the screen shows.
        assertFalse(AppRule.visibleTexts(list).contains("墨竹图"));

        TabLayout tabs = works.findViewById(R.id.tab);
        assertEquals("国画", tabs.getTabAt(1).getText().toString());
        // Selecting tab 1 reloads the list with the 国画 category only.
        tabs.getTabAt(1).select();
        AppRule.await(() -> AppRule.visibleTexts(list).contains("墨竹图"));
        assertTrue(AppRule.visibleTexts(list).contains("江南春"));
        assertFalse(AppRule.visibleTexts(list).contains("远山晨雾"));

        EditText search = works.findViewById(R.id.search);
        search.setText("江南");
        // onEditorAction with IME_ACTION_SEARCH stands in for the keyboard's search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword search stays inside the chosen category. It drops 墨竹图 and keeps 江南春, which
        // the tap below expects at position 0 as work 505.
        AppRule.await(() -> !AppRule.visibleTexts(list).contains("墨竹图") && AppRule.visibleTexts(list).contains("江南春"));

        // Work 505's state is read first, so the test works whether it starts liked ("1") or not.
        ResultBean<String> before = details("505");
        TextView zan = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.zanCount);
        zan.performClick();
        // The tap is done once the icon's selected state is the opposite of the old ifzan.
        AppRule.await(() -> zan.isSelected() != "1".equals(before.ifzan));
        ResultBean<String> after = details("505");
        assertEquals("1".equals(before.ifzan) ? "0" : "1", after.ifzan);
        int step = "1".equals(after.ifzan) ? 1 : -1;
        // For example, if ifzan was "0" and dianzan was "7", the server now holds "1" and "8". In
        // the other case the count drops by one.
        assertEquals(Integer.parseInt(before.dianzan) + step, Integer.parseInt(after.dianzan));
        assertEquals(after.dianzan, zan.getText().toString());
    }

    private static HomeFra home(MainActivity main) {
        // This returns null while HomeFra is not yet among the fragments, which is what the wait
        // above polls for.
        return (HomeFra) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFra).findFirst().orElse(null);
    }

    private static ResultBean<String> details(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        // The id is sent as a request body, and blockingFirst holds the test thread until the
        // server answers.
        return RetrofitClient.getApiService().zuopingDetails(ObservableUtil.getRequestBody(map)).blockingFirst();
    }
}
