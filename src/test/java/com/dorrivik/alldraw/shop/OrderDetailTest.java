/*
 * Tests DetailOrderActivity for two goods orders of user 13800000003, each passed in as the
 * ListBean that the order list endpoint returns. The shipped order 901 must show the address,
 * state, courier number and company, and its parcel track must load after showWuliu is tapped. The
 * finished order 902 must show its courier number and a track ending in a signed-for entry.
 */
package com.dorrivik.alldraw.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.other.DetailOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 46: a shipped goods order's detail: address, times, courier and the parcel's track. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OrderDetailTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void shippedOrderShowsCourierTrack() {
        // goodsOrder reads the logged-in user's orders, so without this login, 901 and 902 would
        // not be found.
        AppRule.login("13800000003");
        // As OrderListAdapter opens it on a cell tap: type 1 and the row's ListBean
        Intent intent = new Intent().putExtra("type", 1).putExtra("ListBean", ShopApi.goodsOrder("901"));
        DetailOrderActivity detail = Robolectric.buildActivity(DetailOrderActivity.class, intent).setup().get();
        View content = ShopApi.content(detail);
        TextView address = content.findViewById(R.id.tvAddress);
        // The address is filled after an asynchronous load, so the test waits for the recipient's
        // name before comparing the full line.
        AppRule.await(() -> address.getText().toString().startsWith("王青禾"));
        // The line joins name, phone and address with two spaces between each part.
        assertEquals("王青禾  13800000003  北京市朝阳区望京街道10号", address.getText().toString());
        assertEquals("待收货", ((TextView) content.findViewById(R.id.state_tv)).getText().toString());
        assertEquals("SF1000000001", ((TextView) content.findViewById(R.id.tvWl1)).getText().toString());
        assertEquals("顺丰速运", ((TextView) content.findViewById(R.id.tvWl2)).getText().toString());
        assertTrue(content.findViewById(R.id.tvWl1).isShown());

        // The parcel track is not shown until showWuliu is tapped, which loads it into recycler1.
        content.findViewById(R.id.showWuliu).performClick();
        // The track list is looked up after the tap, and its entries are polled because they
        // arrive asynchronously.
        View track = content.findViewById(R.id.recycler1);
        AppRule.await(() -> AppRule.visibleTexts(track).contains("【杭州市】快件已从杭州转运中心发出"));
        assertTrue(AppRule.visibleTexts(track).contains("【北京市】快件已到达北京朝阳集散中心"));
    }

    @Test
    public void signedOrderShowsSignedTrack() {
        AppRule.login("13800000003");
        // The user opens the finished order 902 and taps to see its parcel's track.
        Intent intent = new Intent().putExtra("type", 1).putExtra("ListBean", ShopApi.goodsOrder("902"));
        DetailOrderActivity detail = Robolectric.buildActivity(DetailOrderActivity.class, intent).setup().get();
        View content = ShopApi.content(detail);
        // The courier number marks the end of the detail load; showWuliu is tapped only after it
        // appears.
        AppRule.await(() -> "YT2000000002".contentEquals(((TextView) content.findViewById(R.id.tvWl1)).getText()));
        content.findViewById(R.id.showWuliu).performClick();
        View track = content.findViewById(R.id.recycler1);
        AppRule.await(() -> AppRule.visibleTexts(track).contains("【北京市】已签收"));
    }
}
