/*
 * Opens the member's exhibitions in MyExhibitionActivity. It checks the two entries on the all
 * page, with their state labels and end time, and that the manage controls stay hidden. It then
 * switches to the page at index 2, checks its entry, and uses that page's inner tab at index 2 to
 * filter to another entry. page reads the activity's private fragments list by reflection. It
 * returns a page only once its view exists, so the awaits keep polling until the page is built.
 */
package com.dorrivik.alldraw.exhibition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.fragment.MyCollectFra;
import com.dorrivik.alldraw.ui.mine.MyExhibitionActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 22: my exhibition entries, all of them and those under review by state. */
@RunWith(RobolectricTestRunner.class)
public class MyExhibitionsTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void entriesByState() {
        AppRule.login("13800000001");
        // As HomeMineFra's "我的画展" opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyExhibitionActivity.class);
        MyExhibitionActivity activity = Robolectric.buildActivity(MyExhibitionActivity.class, intent).setup().get();
        // The null check comes first because page returns null until the page's view exists.
        AppRule.await(() -> page(activity, 0) != null && page(activity, 0).binding.layout.recycler.getChildCount() == 2);
        RecyclerView all = page(activity, 0).binding.layout.recycler;
        assertEquals("获奖", ((TextView) all.getChildAt(0).findViewById(R.id.tab_tv)).getText().toString());
        assertEquals("复评", ((TextView) all.getChildAt(1).findViewById(R.id.tab_tv)).getText().toString());
        assertEquals("结束时间：2025-12-31 18:00", ((TextView) all.getChildAt(0).findViewById(R.id.info)).getText().toString());
        // No manage mode here: 全选 and 删除 stay hidden.
        assertFalse(page(activity, 0).binding.ckb.isShown());
        assertFalse(page(activity, 0).binding.btnSubmit.isShown());

        ((TabLayout) activity.findViewById(R.id.tab)).getTabAt(2).select();
        AppRule.await(() -> page(activity, 2) != null && page(activity, 2).binding.layout.recycler.getChildCount() == 1);
        MyCollectFra review = page(activity, 2);
        assertEquals("少儿绘画主题征集", ((TextView) review.binding.layout.recycler.getChildAt(0).findViewById(R.id.nickName)).getText().toString());
        review.binding.tab.getTabAt(2).select();
        // Both count and name are awaited, because the old row can still be there with a count of
        // 1 before the filtered list arrives.
        AppRule.await(() -> review.binding.layout.recycler.getChildCount() == 1
                && ((TextView) review.binding.layout.recycler.getChildAt(0).findViewById(R.id.nickName)).getText().toString().equals("静物小品线上展"));
    }

    /** The activity's page at index once its view is up. */
    private static MyCollectFra page(FragmentActivity activity, int index) {
        try {
            java.lang.reflect.Field pages = MyExhibitionActivity.class.getDeclaredField("fragments");
            pages.setAccessible(true);
            // Every element is cast to MyCollectFra, and an index past the list throws an uncaught
            // IndexOutOfBoundsException.
            MyCollectFra page = (MyCollectFra) ((java.util.List<?>) pages.get(activity)).get(index);
            return page.getView() == null ? null : page;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
