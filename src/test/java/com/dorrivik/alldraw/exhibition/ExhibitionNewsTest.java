/*
 * Browses exhibition news in HzhzxActivity. HzhzxFra holds the category tabs and the search box,
 * and each HzhzxItemFra holds one tab's list. The first test stores a city and coordinates with
 * SharePrefUtil before launching. It checks the first category's items and their distance,
 * searches by keyword, and likes a result, then reads the like back from the server. The second
 * test makes the category list come back empty and checks that a search then leaves no tabs.
 */
package com.dorrivik.alldraw.exhibition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.fragment.HzhzxFra;
import com.dorrivik.alldraw.ui.fragment.HzhzxItemFra;
import com.dorrivik.alldraw.ui.home.HzhzxActivity;
import com.dorrivik.alldraw.util.SharePrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

/** Job 12: exhibition news by category near the stored location, a keyword search and a like from the list. */
@RunWith(RobolectricTestRunner.class)
public class ExhibitionNewsTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void browseByCategorySearchAndLike() {
        AppRule.login("13800000031");
        // Saved before the activity starts so its first load can use them; the 0m distance
        // asserted below depends on these coordinates.
        SharePrefUtil.saveString("city", "北京市");
        SharePrefUtil.saveString("lat", "39.9087");
        SharePrefUtil.saveString("lng", "116.3975");
        // As HomeFra's grid position 0 opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HzhzxActivity.class).putExtra("title", "画展资讯");
        HzhzxActivity activity = Robolectric.buildActivity(HzhzxActivity.class, intent).setup().get();

        // list returns null until an item fragment has a view, so it is checked before its
        // adapter.
        AppRule.await(() -> list(activity) != null && list(activity).getAdapter().getItemCount() == 2);
        RecyclerView list = list(activity);
        HzhzxFra tabs = (HzhzxFra) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HzhzxFra).findFirst().get();
        assertEquals("油画展", tabs.binding.tab.getTabAt(0).getText().toString());
        AppRule.await(() -> AppRule.visibleTexts(list).contains("山水新境·当代油画邀请展"));
        assertTrue(AppRule.visibleTexts(list).contains("地点：青禾美术馆一层展厅0m"));
        // This title must not appear in the first category's list, which shows the list is
        // filtered by category.
        assertFalse(AppRule.visibleTexts(list).contains("墨韵流长·国画名家作品展"));

        EditText search = tabs.binding.search;
        search.setText("征集");
        // Calling onEditorAction with IME_ACTION_SEARCH runs the same handler as the keyboard's
        // search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRule.await(() -> list.getAdapter().getItemCount() == 1 && AppRule.visibleTexts(list).contains("青年油画作品征集展"));
        assertTrue(AppRule.visibleTexts(list).contains("费用：￥100"));

        // findViewHolderForAdapterPosition returns null for a row that is not laid out; the await
        // above ensured the row is visible.
        TextView zan = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.zanCount);
        boolean liked = zan.isSelected();
        zan.performClick();
        AppRule.await(() -> zan.isSelected() != liked);
        // 103 is the id of the single search result that was liked.
        assertEquals(liked ? "0" : "1", ExhibitionApi.call((api, body) -> api.huazhanzixunDetails(body), "id", "103").ifzan);
    }

    @Test
    public void searchWithNoCategories() {
        AtomicBoolean asked = new AtomicBoolean();
        // Adds a handler for index/huazhanTypeList requests whose type is "1". It sets asked and
        // answers with an empty dataList.
        AppRule.server().share("index/huazhanTypeList", r -> "1".equals(r.str("type")), r -> {
            asked.set(true);
            return Collections.singletonMap("dataList", new ArrayList<>());
        });
        HzhzxActivity activity = Robolectric.buildActivity(HzhzxActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HzhzxActivity.class).putExtra("title", "画展资讯")).setup().get();
        // Waiting for asked means the empty category answer has been requested before the search
        // runs.
        AppRule.await(asked::get);
        HzhzxFra tabs = (HzhzxFra) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HzhzxFra).findFirst().get();
        tabs.binding.search.setText("征集");
        tabs.binding.search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With no categories loaded, a search must not create any tabs.
        assertEquals(0, tabs.binding.tab.getTabCount());
    }

    private static RecyclerView list(FragmentActivity activity) {
        // Returns the first item fragment that has a view, or null while none does.
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HzhzxItemFra && f.getView() != null)
                .map(f -> ((HzhzxItemFra) f).binding.recycler).findFirst().orElse(null);
    }
}
