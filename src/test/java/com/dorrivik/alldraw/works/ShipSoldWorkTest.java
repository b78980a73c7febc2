/*
 * Ships a sold work with a tracking number. The test opens the sold tab, checks the order's
 * amounts and moves from the order screen to the delivery screen. The empty tracking number is
 * refused, and the filled one is accepted. The order's id from the intent is then used to confirm
 * the server's state changed.
 */
package com.dorrivik.alldraw.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.mine.DeliveryActivity;
import com.dorrivik.alldraw.ui.mine.SaleActivity;
import com.dorrivik.alldraw.ui.mine.SaleOutDetailActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Job 36: 我的寄售 → 我卖出的 → the sold work's order → 发货 with a tracking number. */
@RunWith(RobolectricTestRunner.class)
public class ShipSoldWorkTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void soldWorkIsShipped() {
        AppRule.login("13800000001");
        // HomeMineFra:235: new Intent(getContext(), SaleActivity.class)
        SaleActivity sale = Robolectric.buildActivity(SaleActivity.class).setup().get();
        ((TabLayout) sale.findViewById(R.id.tab)).getTabAt(1).select();
        ViewPager2 pager = sale.findViewById(R.id.viewPager);
        AppRule.await(() -> AppRule.visibleTexts(pager).contains("雪后山村"));
        assertTrue(AppRule.visibleTexts(pager).contains("待发货"));
        // The earnings shown are the total less the fee: 3000.00 − 150.00 = 2850.00, and 150.00 is
        // 5% of 3000.00.
        assertTrue(AppRule.visibleTexts(pager).contains("收益 ￥2850.00"));

        // row climbs from the visible title to its list row, so the tap lands on the row's own
        // listener.
        ViewWorkTest.row(pager, "雪后山村").performClick();
        Intent next = shadowOf(sale).getNextStartedActivity();
        assertEquals(SaleOutDetailActivity.class.getName(), next.getComponent().getClassName());

        SaleOutDetailActivity order = Robolectric.buildActivity(SaleOutDetailActivity.class, next).setup().get();
        TextView total = ViewWorkTest.content(order).findViewById(R.id.text3);
        // The order details load asynchronously, and the total is used as the sign that they have
        // arrived.
        AppRule.await(() -> "￥3000.00".equals(total.getText().toString()));
        assertEquals("￥150.00", ((TextView) ViewWorkTest.content(order).findViewById(R.id.text4)).getText().toString());
        ViewWorkTest.content(order).findViewById(R.id.btnSubmit).performClick();
        Intent ship = shadowOf(order).getNextStartedActivity();
        assertEquals(DeliveryActivity.class.getName(), ship.getComponent().getClassName());

        DeliveryActivity delivery = Robolectric.buildActivity(DeliveryActivity.class, ship).setup().get();
        assertEquals("周老师", ((TextView) ViewWorkTest.content(delivery).findViewById(R.id.name)).getText().toString());
        ViewWorkTest.content(delivery).findViewById(R.id.btnSubmit).performClick();
        // An empty tracking number is refused before any request is sent.
        assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());
        ((EditText) ViewWorkTest.content(delivery).findViewById(R.id.kuaidiDanhao)).setText("SF2026121701");
        ViewWorkTest.content(delivery).findViewById(R.id.btnSubmit).performClick();
        // The screen finishes only after the server accepts the shipment.
        AppRule.await(delivery::isFinishing);
        assertEquals("发货成功", ShadowToast.getTextOfLatestToast());

        Map<String, Object> map = new HashMap<>();
        // The order id is the one the sold list passed to the order screen.
        map.put("id", next.getStringExtra("id"));
        // State "2" marks the order as shipped.
        assertEquals("2", RetrofitClient.getApiService().jishouYishouDetails(ObservableUtil.getRequestBody(map)).blockingFirst().state);
    }
}
