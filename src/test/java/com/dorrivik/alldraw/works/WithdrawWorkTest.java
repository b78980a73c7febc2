/*
 * Runs the owner's withdrawal of a consigned work through the real screens under Robolectric,
 * against the local server that AppRule starts before each test. The test logs in, consigns a work
 * through the API, and opens that work's detail screen. It then clicks through the popup menu and
 * the confirmation dialog. Finally it checks through the API that the work has left the
 * pending-consignment list. consign and daishou block on the API's first answer, so every server
 * state they set up or read is settled before the next step runs.
 */
package com.dorrivik.alldraw.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.home.DetailZuoPinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** Job 35: the owner's menu on a consigned work's detail → 删除 → confirm; the server drops the work. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawWorkTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void ownerWithdrawsWork() {
        AppRule.login("13800000001");
        String id = consign("旧作小品");
        // SaleFra:109 opens the user's own work: new Intent(getContext(), DetailZuoPinActivity.class).putExtra("id", id)
        DetailZuoPinActivity detail = Robolectric.buildActivity(DetailZuoPinActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        View content = ViewWorkTest.content(detail);
        // The menu is opened only once the detail has hidden to_buy, which shows it has loaded the
        // work and treats the user as its owner.
        AppRule.await(() -> content.findViewById(R.id.to_buy).getVisibility() == View.GONE);

        content.findViewById(R.id.right_icon).performClick();
        // The menu opened by right_icon is a PopupWindow, not part of the activity's views, so it
        // is fetched from the application's shadow.
        View menu = shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.text3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
        // A finishing activity is the only sign on screen that the delete went through, so the
        // server checks wait for it.
        AppRule.await(detail::isFinishing);
        // One page of up to 100 entries covers every pending work of this fresh login, so none may
        // carry the withdrawn id.
        for (ListBean mine : daishou().dataList) {
            assertFalse(id.equals(mine.id));
        }
        assertEquals("作品不存在", ViewWorkTest.details(id).resultNote);
    }

    /** The user's consignment, as ReleaseJiShouActivity sends it. */
    private static String consign(String title) {
        Map<String, Object> map = new HashMap<>();
        map.put("zhuangbiaoFangshiId", "1711");
        map.put("huazhanBiaoqianId", "49");
        map.put("huazhanHeadId", "6");
        map.put("huazhanTypeId", "49");
        map.put("title", title);
        map.put("leixing", "版画");
        map.put("subtitle", title);
        map.put("chang", "20");
        map.put("kuan", "30");
        map.put("ifYuanzuo", "1");
        map.put("ifShoumai", "1");
        map.put("price", "600");
        map.put("oldPrice", "");
        map.put("imgs", "http://127.0.0.1/a.jpg");
        map.put("fahuoType", "1");
        map.put("yunfei", "0");
        map.put("ifShouchu", "0");
        // A result of "0" is the server's success answer; anything else fails the test here,
        // before the UI is touched.
        assertEquals("0", RetrofitClient.getApiService().applyJishou(ObservableUtil.getRequestBody(map)).blockingFirst().result);
        // This relies on the new consignment being the first entry that the pending list returns.
        return daishou().dataList.get(0).id;
    }

    private static ResultBean<ListBean> daishou() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", 1);
        map.put("pageSize", 100);
        return RetrofitClient.getApiService().jishouDaishouPage(ObservableUtil.getRequestBody(map)).blockingFirst();
    }
}
