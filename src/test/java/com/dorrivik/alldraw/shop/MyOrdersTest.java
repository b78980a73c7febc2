/*
 * Tests MyOrderActivity for user 13800000004 with orders created through the API: one unpaid goods
 * order and sign-ups for an exhibition and a sketching trip. On the goods tab, the unpaid order
 * shows 待付款 with no event lines. 再次购买 must put its item in the server cart and start
 * ShopCartActivity, and cancelling must set the server state to "7". A second activity opened on
 * the 活动 tab checks that each event row's info folds and unfolds and shows its own dates, place
 * and headcount.
 */
package com.dorrivik.alldraw.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.http.ApiService;
import com.dorrivik.alldraw.ui.mine.MyOrderActivity;
import com.dorrivik.alldraw.ui.mine.ShopCartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Job 45: my goods orders: an unpaid order is bought again into the cart, then cancelled; an event order's info unfolds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyOrdersTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void buyAgainThenCancel() {
        AppRule.login("13800000004");
        // Creating the order through the API leaves it unpaid, and its orderId becomes the 订单号
        // text the rows are searched for.
        String orderId = ShopApi.<String>call(ApiService::buyHuigouCreateOrder,
                "id", "704", "skuId", "758", "num", "1", "addressId", "953", "beizhu", "").orderId;
        // And a free exhibition's sign-up for two and a sketching trip's, for the 活动 tab.
        String eventId = ShopApi.<String>call(ApiService::huazhanzixunBaoming, "id", "101", "kanCan", "2",
                "bmInfo", List.of(Map.of("name", "赵一", "phone", "13900000001"), Map.of("name", "钱二", "phone", "13900000002"))).orderId;
        String tripId = ShopApi.<String>call(ApiService::caifengzhongguoBaoming, "id", "3101", "zi_child", "1",
                "bmInfo", List.of(Map.of("name", "赵一", "phone", "13900000001"))).orderId;
        // As HomeMineFra's 我的订单 opens it: new Intent(getContext(), MyOrderActivity.class)
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, new Intent()).setup().get();
        // The whole window is searched, so rows are found in whichever fragment or page holds
        // them.
        View root = orders.getWindow().getDecorView();
        String code = "订单号：" + orderId;
        // row returns null until the order number sits inside a bound RecyclerView child, which
        // makes it a wait for the list load.
        AppRule.await(() -> ShopApi.row(root, code) != null);
        assertEquals("待付款", ((TextView) ShopApi.row(root, code).findViewById(R.id.state_tv)).getText().toString());
        // Below the orders, OrderListFra's grid of huixueSousuoPage (type 1): the study's books.
        AppRule.await(() -> AppRule.visibleTexts(root).contains("从线条到明暗的完整练习"));
        // The check runs after the books grid has loaded, so a toast raised during either load
        // would make the count non-zero.
        assertEquals(0, ShadowToast.shownToastCount());
        // A goods row has no event info: neither the booking time nor the people line shows.
        assertFalse(ShopApi.row(root, code).findViewById(R.id.text2).isShown());
        assertFalse(ShopApi.row(root, code).findViewById(R.id.text3).isShown());

        // btn2 is the buy-again button; it must start ShopCartActivity and add the order's item to
        // the server cart.
        ShopApi.row(root, code).findViewById(R.id.btn2).performClick();
        AppRule.await(() -> shadowOf(orders).peekNextStartedActivity() != null);
        assertEquals(ShopCartActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
        boolean inCart = false;
        // A page size of 100 reads the whole cart in one call, and the |= keeps the flag true once
        // any row is item 704 with a 1.8米 spec.
        for (ListBean row : ShopApi.<ListBean>call(ApiService::shopcarPage, "pageNo", 1, "pageSize", 100).dataList) {
            inCart |= "704".equals(row.huigouId) && row.skuName.startsWith("1.8米");
        }
        assertEquals(true, inCart);

        // btn cancels the order, but only after 确认 is tapped in the confirmation dialog.
        ShopApi.row(root, code).findViewById(R.id.btn).performClick();
        ShopApi.tapInDialog("确认");
        AppRule.await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row is looked up again because the list reloads after the cancel, and the state text
        // must read 已取消 before the server's state is read.
        AppRule.await(() -> ShopApi.row(root, code) != null
                && "已取消".equals(((TextView) ShopApi.row(root, code).findViewById(R.id.state_tv)).getText().toString()));
        assertEquals("7", ShopApi.goodsOrder(orderId).state);

        // 活动 tab, as PayTypeActivity opens it after a sign-up: the event info stays folded until 活动信息 is tapped.
        MyOrderActivity events = Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("index", 2)).setup().get();
        View eventRoot = events.getWindow().getDecorView();
        String eventCode = "订单号：" + eventId;
        AppRule.await(() -> ShopApi.row(eventRoot, eventCode) != null);
        View event = ShopApi.row(eventRoot, eventCode);
        TextView booked = event.findViewById(R.id.text2);
        // The booking time starts folded, and each tap on eventInfo toggles it and the people line
        // together.
        assertFalse(booked.isShown());
        event.findViewById(R.id.eventInfo).performClick();
        assertTrue(booked.isShown());
        assertTrue(booked.getText().toString().startsWith("预定时间："));
        assertTrue(event.findViewById(R.id.text3).isShown());
        event.findViewById(R.id.eventInfo).performClick();
        assertFalse(booked.isShown());
        // Each row tells the event's dates, place and headcount.
        View cell = (View) event.findViewById(R.id.tvGuige).getParent();
        assertEquals("活动时间：2025-06-01至2025-12-31", text(cell, R.id.tvGuige));
        assertEquals("活动地点：青禾美术馆一层展厅", text(cell, R.id.tvAddress));
        // The headcount is 2, matching the exhibition sign-up made above for two people.
        assertEquals("报名人数：2人", text(cell, R.id.text));
        AppRule.await(() -> ShopApi.row(eventRoot, "订单号：" + tripId) != null);
        // The trip row shows its own dates, different from the exhibition's, so each row is bound
        // from its own event.
        assertEquals("活动时间：2025-10-01至2025-10-05", text(ShopApi.row(eventRoot, "订单号：" + tripId), R.id.tvGuige));
    }

    /**
     * Assumes the view with that id exists under row and is a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
