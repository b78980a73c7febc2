/*
 * Robolectric test of footprints. Opening detail screens records them on the server, and
 * MyZujiActivity lists today's footprints by kind across tabs, each a MyZujiFra page. open builds
 * a detail activity and waits until footprints(), which fetches today's first page from the
 * server, lists that id first. The test then checks the all tab and one kind tab, enters manage
 * mode, tries a delete with nothing checked, and then deletes the checked row, verifying the
 * server list afterwards. The helpers find the shown page again on every poll, since the pager
 * swaps pages when tabs change.
 */
package com.dorrivik.alldraw.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.fragment.MyZujiFra;
import com.dorrivik.alldraw.ui.home.DetailGoodsActivity;
import com.dorrivik.alldraw.ui.home.DetailZuoPinActivity;
import com.dorrivik.alldraw.ui.mine.MyZujiActivity;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/** Job 54: opening details leaves footprints; 我的足迹 shows today's by kind and deletes the checked ones. */
@RunWith(RobolectricTestRunner.class)
public class ZujiTest {
    @Before
    public void server() {
        AppRule.server();
    }

    /**
     * The list sits inside the page's layout container; searching within it picks that recycler
     * rather than another view with the same id.
     */
    private static RecyclerView list(MyZujiFra page) {
        return page.getView().findViewById(R.id.layout).findViewById(R.id.recycler);
    }

    /**
     * Returns the shown page only once its list holds count items, so await can wait for a load to
     * finish; otherwise null.
     */
    private static MyZujiFra shownWith(MyZujiActivity activity, int count) {
        MyZujiFra page = Views.shown(activity, MyZujiFra.class);
        return page != null && list(page).getAdapter().getItemCount() == count ? page : null;
    }

    private static void open(Class<?> detail, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), detail);
        intent.putExtra("id", id);
        // setup runs the detail screen from create to resume; the footprint is recorded
        // asynchronously after that.
        Robolectric.buildActivity(detail.asSubclass(android.app.Activity.class), intent).setup();
        // An empty list maps to "" so that get(0) is never called on it; the wait ends when the
        // newest footprint's typeId is this id.
        AppRule.await(() -> !"".equals(footprints().isEmpty() ? "" : footprints().get(0).typeId)
                && footprints().get(0).typeId.equals(id));
    }

    static List<ListBean> footprints() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNo", 1);
        map.put("type", "");
        // The "id" field carries today's date, formatted yyyy-MM-dd in the default time zone.
        map.put("id", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // blockingFirst makes the call synchronous, and the method returns the first page's
        // dataList.
        ResultBean<ListBean> page = RetrofitClient.getApiService().zujiRecordPage(ObservableUtil.getRequestBody(map)).blockingFirst();
        return page.dataList;
    }

    @Test
    public void footprintsOfTodayByKind() {
        AppRule.login("13800000020");
        // Footprints come back newest first, so the goods opened first appear as row 1 below and
        // the work as row 0.
        open(DetailGoodsActivity.class, "701");
        open(DetailZuoPinActivity.class, "501");

        // HomeMineFra's 我的足迹: new Intent(getContext(), MyZujiActivity.class)
        MyZujiActivity zuji = Robolectric.buildActivity(MyZujiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyZujiActivity.class)).setup().get();
        // The all tab lists both footprints once loaded.
        AppRule.await(() -> shownWith(zuji, 2) != null);
        MyZujiFra all = shownWith(zuji, 2);
        assertEquals("远山晨雾", ((TextView) Views.row(list(all), 0).findViewById(R.id.nickName)).getText().toString());
        assertEquals("狼毫水彩笔套装", ((TextView) Views.row(list(all), 1).findViewById(R.id.nickName)).getText().toString());

        ((TabLayout) zuji.findViewById(R.id.tab)).getTabAt(2).select();
        // The pager builds this page off-window, where its first auto-refresh is dropped; pull down as a user would.
        AppRule.await(() -> Views.shown(zuji, MyZujiFra.class) != null && Views.shown(zuji, MyZujiFra.class) != all);
        ((SmartRefreshLayout) Views.shown(zuji, MyZujiFra.class).getView().findViewById(R.id.refreshLayout)).autoRefresh();
        // Tab 2 lists only the goods footprint.
        AppRule.await(() -> shownWith(zuji, 1) != null);
        MyZujiFra goods = shownWith(zuji, 1);
        assertEquals("狼毫水彩笔套装", ((TextView) Views.row(list(goods), 0).findViewById(R.id.nickName)).getText().toString());

        // Manage: 删除 shows only in it; deleting with nothing checked is refused by the server; then the checked one goes.
        assertFalse(goods.getView().findViewById(R.id.btnSubmit).isShown());
        // rightText toggles manage mode, which shows the delete button on the page.
        zuji.findViewById(R.id.rightText).performClick();
        assertTrue(goods.getView().findViewById(R.id.btnSubmit).isShown());
        SmartRefreshLayout refresh = goods.getView().findViewById(R.id.layout).findViewById(R.id.refreshLayout);
        // Waiting for the refresh to settle before clicking keeps a reload from replacing the list
        // mid-action.
        AppRule.await(() -> refresh.getState() == RefreshState.None);
        goods.getView().findViewById(R.id.btnSubmit).performClick();
        AppRule.await(() -> "请选择".equals(ShadowToast.getTextOfLatestToast()));
        // Waiting again before ckb is clicked keeps the check from being lost to a refresh still
        // running.
        AppRule.await(() -> refresh.getState() == RefreshState.None);
        // ckb marks the row, so the next submit sends the checked footprint.
        Views.row(list(goods), 0).findViewById(R.id.ckb).performClick();
        goods.getView().findViewById(R.id.btnSubmit).performClick();
        // Only the work detail's footprint, id "501", should remain.
        AppRule.await(() -> footprints().size() == 1);
        assertEquals("501", footprints().get(0).typeId);
    }
}
