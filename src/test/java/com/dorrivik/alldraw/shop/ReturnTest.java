/*
 * Opens OrderTuihuoActivity in apply mode for order 902 of user 13800000003. It checks the form
 * asks for the kind and reason but not a tracking number. Submitting is refused until items and
 * then a reason are chosen, and a ticked row must keep its tick when rebound. After submitting,
 * the server must hold the order in state "4" with both items marked. A MyOrderActivity then shows
 * the order as 退货中, and 取消售后 must take it to state "5".
 */
package com.dorrivik.alldraw.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.ui.mine.MyOrderActivity;
import com.dorrivik.alldraw.ui.other.OrderTuihuoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 47: apply to return a completed goods order's items, then withdraw the request from the order list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ReturnTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void applyForReturnThenWithdraw() {
        AppRule.login("13800000003");
        // As OrderListAdapter's 申请退货 opens it: type 1, tuihuoType 1 and the row's ListBean
        Intent intent = new Intent().putExtra("type", 1).putExtra("tuihuoType", 1).putExtra("ListBean", ShopApi.goodsOrder("902"));
        OrderTuihuoActivity tuihuo = Robolectric.buildActivity(OrderTuihuoActivity.class, intent).setup().get();
        View content = ShopApi.content(tuihuo);
        ViewGroup cells = content.findViewById(R.id.recycler);
        // Order 902 holds two items, so the wait ends once both cells are laid out.
        AppRule.await(() -> cells.getChildCount() == 2);
        // Applying asks for the kind and reason, not yet for the return's tracking number.
        assertTrue(content.findViewById(R.id.option2).isShown());
        assertFalse(content.findViewById(R.id.tv_danhao).isShown());
        content.findViewById(R.id.btnSubmit).performClick();
        // Submitting with no item ticked is refused with this toast.
        assertEquals("请选择退货商品", ShadowToast.getTextOfLatestToast());
        cells.getChildAt(0).findViewById(R.id.ckb).performClick();
        // A row that scrolls back into view is bound again and keeps its tick.
        ((RecyclerView) cells).getAdapter().notifyItemChanged(0);
        AppRule.await(() -> !cells.isLayoutRequested());
        assertTrue(cells.getChildAt(0).findViewById(R.id.ckb).isSelected());
        cells.getChildAt(1).findViewById(R.id.ckb).performClick();
        content.findViewById(R.id.btnSubmit).performClick();
        // With items ticked but no reason yet, the refusal moves on to the reason.
        assertEquals("请选择退货原因", ShadowToast.getTextOfLatestToast());

        View reason = content.findViewById(R.id.option2);
        // The reason picker's options may still be loading, so option2 is tapped again until the
        // dialog shows 确定.
        AppRule.await(() -> {
            reason.performClick();
            return ShopApi.inDialog("确定") != null;
        });
        ShopApi.tapInDialog("确定");
        // Tapping 确定 without scrolling takes the picker's first reason, 商品破损.
        assertEquals("商品破损", ((TextView) reason).getText().toString());
        content.findViewById(R.id.btnSubmit).performClick();
        AppRule.await(tuihuo::isFinishing);
        ListBean order = ShopApi.goodsOrder("902");
        // Both ticked items are marked with return state "1" on the server, and the order moves to
        // state "4".
        assertEquals("4", order.state);
        assertEquals("1", order.itemList.get(0).tuihuoState);
        assertEquals("1", order.itemList.get(1).tuihuoState);

        // My orders, goods tab: the order is in after-sales; 取消售后 takes the request back.
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, new Intent()).setup().get();
        View root = orders.getWindow().getDecorView();
        AppRule.await(() -> ShopApi.row(root, "订单号：902") != null);
        View row = ShopApi.row(root, "订单号：902");
        assertEquals("退货中", ((TextView) row.findViewById(R.id.state_tv)).getText().toString());
        // btn8 is the 取消售后 button; the request is withdrawn only after 确认 in the dialog.
        row.findViewById(R.id.btn8).performClick();
        ShopApi.tapInDialog("确认");
        AppRule.await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // Withdrawing does not restore the order's earlier state; the server moves it to "5".
        assertEquals("5", ShopApi.goodsOrder("902").state);
    }
}
