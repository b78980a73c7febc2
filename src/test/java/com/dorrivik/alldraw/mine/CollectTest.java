/*
 * Browses a user's collections in MyCollectActivity, whose tabs each show a MyCollectFra list, and
 * checks the delete against a direct shoucangPage call. The first tab starts with two items. Tab 2
 * narrows to one goods item that opens DetailGoodsActivity with id 701, and back on tab 0 a
 * keyword search leaves one work. In manage mode, toggled by the title bar's right text, deleting
 * nothing is refused and deleting the checked row empties the list, leaving only 701 on the
 * server.
 */
package com.dorrivik.alldraw.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.fragment.MyCollectFra;
import com.dorrivik.alldraw.ui.home.DetailGoodsActivity;
import com.dorrivik.alldraw.ui.mine.MyCollectActivity;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Job 53: 我的收藏 by kind and keyword, opening an item, and removing the checked ones. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {
    @Before
    public void server() {
        AppRule.server();
    }

    /**
     * The list sits inside the fragment's layout container, so the lookup goes through R.id.layout
     * before R.id.recycler; the fragment's view must exist.
     */
    private static RecyclerView list(MyCollectFra page) {
        return page.getView().findViewById(R.id.layout).findViewById(R.id.recycler);
    }

    /**
     * Text of row 0's nickName view, which in these lists holds the collected item's title.
     */
    private static String firstName(MyCollectFra page) {
        return ((TextView) Views.row(list(page), 0).findViewById(R.id.nickName)).getText().toString();
    }

    @Test
    public void browseSearchAndDelete() {
        // Seed user 3 has collected work 501 and goods 701.
        AppRule.login("13800000003");
        // HomeMineFra's 我的收藏: new Intent(getContext(), MyCollectActivity.class)
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class)).setup().get();
        // The shown fragment may be missing right after setup or a tab switch, so it is checked
        // for null before its list is counted.
        AppRule.await(() -> Views.shown(collect, MyCollectFra.class) != null
                && list(Views.shown(collect, MyCollectFra.class)).getAdapter().getItemCount() == 2);

        TabLayout tabs = collect.findViewById(R.id.tab);
        // Tab 2 lists only the collected goods; tab 0 lists both items.
        tabs.getTabAt(2).select();
        AppRule.await(() -> Views.shown(collect, MyCollectFra.class) != null
                && list(Views.shown(collect, MyCollectFra.class)).getAdapter().getItemCount() == 1
                && firstName(Views.shown(collect, MyCollectFra.class)).equals("狼毫水彩笔套装"));
        Views.row(list(Views.shown(collect, MyCollectFra.class)), 0).performClick();
        Intent next = shadowOf(collect).getNextStartedActivity();
        assertEquals(DetailGoodsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("701", next.getStringExtra("id"));

        tabs.getTabAt(0).select();
        AppRule.await(() -> Views.shown(collect, MyCollectFra.class) != null
                && list(Views.shown(collect, MyCollectFra.class)).getAdapter().getItemCount() == 2);
        // Taken once tab 0 has loaded, so the search and manage steps all act on this fragment.
        MyCollectFra all = Views.shown(collect, MyCollectFra.class);
        EditText search = all.getView().findViewById(R.id.searchEdit);
        search.setText("远山");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRule.await(() -> list(all).getAdapter().getItemCount() == 1 && firstName(all).equals("远山晨雾"));

        // Manage mode: 全选 and 删除 show only in it; deleting with nothing checked is refused, then the checked row goes.
        View bottom = all.getView().findViewById(R.id.bottomLayout);
        // Outside manage mode both controls are hidden; isShown also counts hidden parents.
        assertFalse(bottom.findViewById(R.id.ckb).isShown());
        assertFalse(bottom.findViewById(R.id.btnSubmit).isShown());
        collect.findViewById(R.id.rightText).performClick();
        assertTrue(bottom.findViewById(R.id.ckb).isShown());
        assertTrue(bottom.findViewById(R.id.btnSubmit).isShown());
        // With no row checked the delete is refused with a toast.
        all.getView().findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        View ckb = Views.row(list(all), 0).findViewById(R.id.ckb);
        // Row checkboxes are visible only once manage mode is on.
        assertEquals(View.VISIBLE, ckb.getVisibility());
        ckb.performClick();
        // As a user would, let the list's refresh header settle before the reload that follows the delete.
        SmartRefreshLayout refresh = all.getView().findViewById(R.id.layout).findViewById(R.id.refreshLayout);
        // Waiting for RefreshState.None first keeps the reload after the delete from meeting a
        // refresh that is still settling.
        AppRule.await(() -> refresh.getState() == RefreshState.None);
        all.getView().findViewById(R.id.btnSubmit).performClick();
        AppRule.await(() -> list(all).getAdapter().getItemCount() == 0);

        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNo", 1);
        // An empty type asks for every kind, so the single remaining record must be goods 701 from
        // the other tab.
        map.put("type", "");
        ResultBean<ListBean> held = RetrofitClient.getApiService().shoucangPage(ObservableUtil.getRequestBody(map)).blockingFirst();
        assertEquals(1, held.dataList.size());
        assertEquals("701", held.dataList.get(0).typeId);
    }
}
