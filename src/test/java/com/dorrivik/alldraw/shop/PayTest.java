/*
 * Creates an unpaid goods order for user 13800000004 through the API and opens PayTypeActivity
 * with the intent SubmitOrderActivty would send. Paying with WeChat must leave the order unpaid,
 * because Robolectric has no WeChat app. After the server confirms the payment and
 * WXPayEntryActivity gets a success response, the pay screen must finish with the order paid. The
 * MyOrderActivity it starts must then list the order as 待发货.
 */
package com.dorrivik.alldraw.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.http.ApiService;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.ui.mine.MyOrderActivity;
import com.dorrivik.alldraw.ui.shop.PayTypeActivity;
import com.dorrivik.alldraw.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 40: pay a goods order with WeChat: the prepay leaves it unpaid (no WeChat here, the screen says so);
 * once the provider confirms and WeChat calls back, the order is paid and the order list shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PayTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void wechatPayStaysUnpaidUntilConfirmed() {
        AppRule.login("13800000004");
        // Buys 2 of sku 755 of item 703; the server must quote 50.00 for the order.
        ResultBean<String> created = ShopApi.call(ApiService::buyHuigouCreateOrder,
                "id", "703", "skuId", "755", "num", "2", "addressId", "953", "beizhu", "");
        String orderId = created.orderId;
        assertEquals("50.00", created.price);
        // As SubmitOrderActivty opens it after buyHuigouCreateOrder: orderId, price and type 3
        Intent intent = new Intent().putExtra("orderId", orderId).putExtra("price", created.price).putExtra("type", 3);
        PayTypeActivity pay = Robolectric.buildActivity(PayTypeActivity.class, intent).setup().get();
        View content = ShopApi.content(pay);
        // The price extra is shown unchanged on the pay screen.
        assertEquals("50.00", ((TextView) content.findViewById(R.id.price)).getText().toString());

        content.findViewById(R.id.btnSubmit).performClick();
        // Without WeChat installed the app shows a toast and keeps the pay screen open, so the
        // order stays unpaid.
        AppRule.await(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        // State "1" is the unpaid state this order has before any confirmation.
        assertEquals("1", ShopApi.goodsOrder(orderId).state);

        // The server side is confirmed before the callback, so the reload that follows the
        // callback already sees the order as paid.
        AppRule.server().confirmPayment(orderId);
        WXPayEntryActivity callback = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // onResp is called directly with ERR_OK, as WeChat would on success, since no real SDK
        // callback can happen here.
        callback.onResp(resp);
        AppRule.await(pay::isFinishing);
        // After success the pay screen finishes and the server holds the order in state "2".
        assertEquals("2", ShopApi.goodsOrder(orderId).state);

        // follow builds MyOrderActivity from the intent the pay screen sent and fails if the pay
        // screen started some other activity.
        MyOrderActivity orders = ShopApi.follow(pay, MyOrderActivity.class);
        View root = orders.getWindow().getDecorView();
        AppRule.await(() -> ShopApi.row(root, "订单号：" + orderId) != null);
        TextView state = ShopApi.row(root, "订单号：" + orderId).findViewById(R.id.state_tv);
        assertEquals("待发货", state.getText().toString());
    }
}
