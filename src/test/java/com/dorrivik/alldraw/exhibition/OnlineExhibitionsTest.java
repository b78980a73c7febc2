/*
 * Opens the online exhibition list with position 2 and checks what each filter shows. The first
 * head shows one theme exhibition and not another. Clicking R.id.text2 replaces that set, and
 * selecting tab 2 brings up a personal exhibition and shows the create button. Liking the first
 * row is checked against wangluozhanDetails for exhibition 201. Each filter change causes a new
 * load, so every check waits on AppRule.visibleTexts first.
 */
package com.dorrivik.alldraw.exhibition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.ui.home.NetworkExhibition2Activity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 16: online exhibitions by head and state, and a like from the list. */
@RunWith(RobolectricTestRunner.class)
public class OnlineExhibitionsTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void browseByHeadAndStateThenLike() {
        AppRule.login("13800000032");
        // As HomeFra's grid position 1 opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetworkExhibition2Activity.class)
                .putExtra("position", 2).putExtra("title", "网络画展");
        NetworkExhibition2Activity activity = Robolectric.buildActivity(NetworkExhibition2Activity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        AppRule.await(() -> AppRule.visibleTexts(list).contains("四季风景主题展"));
        // The item missing here shows that the list is filtered by the current head and is not a
        // mix of all of them.
        assertFalse(AppRule.visibleTexts(list).contains("少儿绘画主题征集"));
        TabLayout tabs = activity.findViewById(R.id.tab);
        assertEquals("主题展", tabs.getTabAt(0).getText().toString());

        // After the switch, the old item must be gone, which proves the list was replaced and not
        // appended to.
        activity.findViewById(R.id.text2).performClick();
        AppRule.await(() -> AppRule.visibleTexts(list).contains("静物小品线上展"));
        assertFalse(AppRule.visibleTexts(list).contains("四季风景主题展"));

        tabs.getTabAt(2).select();
        AppRule.await(() -> AppRule.visibleTexts(list).contains("林远山油画个展"));
        // The create button is visible on tab 2.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSubmit).getVisibility());

        // The first visible row is taken; the later read uses id 201, so this row is expected to
        // be "林远山油画个展".
        TextView zan = list.getChildAt(0).findViewById(R.id.zanCount);
        // As with collecting, the prior state decides the expected flag: liked=true means ifzan
        // must become "0".
        boolean liked = zan.isSelected();
        zan.performClick();
        AppRule.await(() -> zan.isSelected() != liked);
        ResultBean<String> held = ExhibitionApi.call((api, body) -> api.wangluozhanDetails(body), "id", "201");
        assertEquals(liked ? "0" : "1", held.ifzan);
        assertEquals(held.dianzan, zan.getText().toString());
    }
}
