/*
 * Exercises YsjgActivity, whose pager holds two YsjgFra lists: the first for institutions and the
 * second for galleries. The test checks each list's contents and filters the first by keyword
 * through the search box's editor action. It then toggles follow on the first remaining row and
 * confirms the change on the server. The static details helper reads an institution record and is
 * reused by the other institution tests.
 */
package com.dorrivik.alldraw.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.fragment.YsjgFra;
import com.dorrivik.alldraw.ui.home.YsjgActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Job 26: 艺术机构 by head (机构 / 画廊), keyword search, and a follow from the list. */
@RunWith(RobolectricTestRunner.class)
public class BrowseInstitutionsTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void browseHeadsSearchAndFollowFromList() {
        AppRule.login("13800000002");
        // As HomeFra's grid item 4 (艺术机构) starts it.
        YsjgActivity page = Robolectric.buildActivity(YsjgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YsjgActivity.class)).setup().get();
        // pages returns only bound fragments, so a size of 2 is awaited before index 0 or 1 is
        // used.
        AppRule.await(() -> pages(page).size() == 2);
        YsjgFra institutions = pages(page).get(0);
        RecyclerView list = institutions.binding.layout.recycler;
        AppRule.await(() -> AppRule.visibleTexts(list).contains("远山艺术中心"));
        List<String> shown = AppRule.visibleTexts(list);
        assertTrue(shown.contains("青禾美术馆"));
        assertFalse(shown.contains("白墙画廊"));

        institutions.binding.search.setText("远山");
        // The search is started by delivering IME_ACTION_SEARCH to the field, as the keyboard's
        // search key would.
        institutions.binding.search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The condition needs both halves: the non-matching name gone and the match still present,
        // so an empty list does not pass.
        AppRule.await(() -> !AppRule.visibleTexts(list).contains("青禾美术馆") && AppRule.visibleTexts(list).contains("远山艺术中心"));

        // After the search, row 0 is checked against institution 402. Its follow state is read
        // first, so the test works from either starting value.
        boolean followed = "1".equals(details("402").ifGuanzhu);
        TextView follow = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.state_tv);
        assertEquals(followed ? "已关注" : "+关注", follow.getText().toString());
        follow.performClick();
        // The row's label is awaited rather than asserted, since it changes only after the request
        // completes.
        AppRule.await(() -> AppRule.visibleTexts(list).contains(followed ? "+关注" : "已关注"));
        assertEquals(followed ? "0" : "1", details("402").ifGuanzhu);

        ((ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        RecyclerView galleries = pages(page).get(1).binding.layout.recycler;
        // The gallery page must show the gallery and not the institution listed on page 0.
        AppRule.await(() -> AppRule.visibleTexts(galleries).contains("白墙画廊"));
        assertFalse(AppRule.visibleTexts(galleries).contains("青禾美术馆"));
    }

    private static List<YsjgFra> pages(YsjgActivity page) {
        // Keeps only YsjgFra instances whose binding is set, in the order getFragments returns
        // them.
        return page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof YsjgFra && ((YsjgFra) f).binding != null)
                .map(f -> (YsjgFra) f).collect(Collectors.toList());
    }

    /**
     * Same as the artist helper but calls yishujigouDetails; it blocks until the first response.
     */
    static ResultBean<String> details(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        return RetrofitClient.getApiService().yishujigouDetails(ObservableUtil.getRequestBody(map)).blockingFirst();
    }
}
