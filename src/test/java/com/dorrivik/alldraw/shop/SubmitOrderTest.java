/*
 * Walks a logged-in buyer through buy-now, from the goods detail screen, through the SKU dialog,
 * to SubmitOrderActivty. The buyer swaps the default address for another one through
 * MyAdressActivity's result, submits, and the test checks the PayTypeActivity intent and the order
 * the server holds. The test then builds a work-purchase intent directly and submits it after
 * confirming a notice. Each order screen is destroyed before the next one is built, so the first
 * no longer reacts while the second runs.
 */
package com.dorrivik.alldraw.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.http.ApiService;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.ui.home.DetailGoodsActivity;
import com.dorrivik.alldraw.ui.mine.MyAdressActivity;
import com.dorrivik.alldraw.ui.shop.PayTypeActivity;
import com.dorrivik.alldraw.ui.shop.SubmitOrderActivty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 39: buy goods now (the SKU dialog's 立即购买, the default address, another one chosen) and buy a work; the server prices the orders. */
@RunWith(RobolectricTestRunner.class)
public class SubmitOrderTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void buyNowWithChosenAddress() {
        // The order screen later shows this account's default address, so the awaited address text
        // depends on which account is logged in.
        AppRule.login("13800000003");
        // As GoodsAdapter opens it: new Intent(context, DetailGoodsActivity.class).putExtra("id", bean.id)
        DetailGoodsActivity detail = Robolectric.buildActivity(DetailGoodsActivity.class,
                new Intent().putExtra("id", "704")).setup().get();
        TextView name = ShopApi.content(detail).findViewById(R.id.name);
        // Waiting for the name makes sure the detail request has answered before the buy button is
        // pressed.
        AppRule.await(() -> "实木画架".equals(name.getText().toString()));
        ShopApi.content(detail).findViewById(R.id.to_buy).performClick();
        // The buy button opens the SKU dialog, taken as the latest dialog right after the click.
        // Its stock line is awaited because that value arrives from the server.
        Dialog guige = ShadowDialog.getLatestDialog();
        TextView stock = guige.findViewById(R.id.tvStock);
        AppRule.await(() -> "数量（库存：20）".equals(stock.getText().toString()));
        // The dialog has its own to_buy button, separate from the detail screen's button with the
        // same id.
        guige.findViewById(R.id.to_buy).performClick();

        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(SubmitOrderActivty.class.getName(), next.getComponent().getClassName());
        // Robolectric only records started intents and does not launch them, so the recorded
        // intent is replayed into a real SubmitOrderActivty here.
        ActivityController<SubmitOrderActivty> controller = Robolectric.buildActivity(SubmitOrderActivty.class, next).setup();
        SubmitOrderActivty submit = controller.get();
        View content = ShopApi.content(submit);
        TextView desc = content.findViewById(R.id.desc);
        AppRule.await(() -> "北京市朝阳区望京街道10号".equals(desc.getText().toString()));
        // The total is read only after the address wait, so the screen's data has loaded by then.
        assertEquals("￥199.00", ((TextView) content.findViewById(R.id.price_tv)).getText().toString());

        content.findViewById(R.id.adressLayout).performClick();
        // Peeking leaves the for-result intent in place, and keeps it so it can be passed back to
        // receiveResult together with the picked address.
        Intent pick = shadowOf(submit).peekNextStartedActivityForResult().intent;
        MyAdressActivity addresses = ShopApi.follow(submit, MyAdressActivity.class);
        AppRule.await(() -> ShopApi.row(ShopApi.content(addresses), "上海市徐汇区漕溪北路88号") != null);
        ShopApi.row(ShopApi.content(addresses), "上海市徐汇区漕溪北路88号").performClick();
        // Tapping a row sets result code 112 on the address screen. The test checks that code,
        // then hands the code and the result intent to the order screen itself, because
        // Robolectric does not pass results between these activities on its own.
        assertEquals(112, shadowOf(addresses).getResultCode());
        shadowOf(submit).receiveResult(pick, 112, shadowOf(addresses).getResultIntent());
        assertEquals("上海市徐汇区漕溪北路88号", desc.getText().toString());

        content.findViewById(R.id.btnSubmit).performClick();
        // Waiting for isFinishing lets the submit request complete before the pay intent is read.
        AppRule.await(submit::isFinishing);
        Intent pay = shadowOf(submit).getNextStartedActivity();
        assertEquals(PayTypeActivity.class.getName(), pay.getComponent().getClassName());
        // This buy-now path must pass type 3. The work purchase below must pass type 4.
        assertEquals(3, pay.getIntExtra("type", -1));
        assertEquals("199.00", pay.getStringExtra("price"));
        // Reading the order back from the server shows that the chosen address, not the default
        // one, reached the request.
        ResultBean<com.dorrivik.alldraw.bean.ListBean> order = ShopApi.call(ApiService::orderHuigouDetails,
                "id", pay.getStringExtra("orderId"));
        assertEquals("上海市徐汇区", order.addressArea);
        assertEquals("1", ShopApi.goodsOrder(pay.getStringExtra("orderId")).state);
        // Gone, as after the app's own finish(): it no longer hears the cart's PayEvents.
        controller.pause().stop().destroy();

        // Buy a work: as DetailZuoPinActivity's 购买 opens it, with its detail bean and type 4; the no-return notice is confirmed.
        Intent work = new Intent().putExtra("type", 4)
                .putExtra("ResultBean", ShopApi.<String>call(ApiService::zuopingDetails, "id", "503"));
        // setup runs create, start and resume, so the address request starts at once and the wait
        // below covers it.
        ActivityController<SubmitOrderActivty> workController = Robolectric.buildActivity(SubmitOrderActivty.class, work).setup();
        View workContent = ShopApi.content(workController.get());
        TextView workDesc = workContent.findViewById(R.id.desc);
        AppRule.await(() -> "北京市朝阳区望京街道10号".equals(workDesc.getText().toString()));
        workContent.findViewById(R.id.btnSubmit).performClick();
        // Submitting a work first shows a dialog, and tapping 确定 there is what lets the screen
        // finish.
        ShopApi.tapInDialog("确定");
        AppRule.await(workController.get()::isFinishing);
        Intent workPay = shadowOf(workController.get()).getNextStartedActivity();
        assertEquals(4, workPay.getIntExtra("type", -1));
        // The work's price has to arrive formatted with two decimals.
        assertEquals("12000.00", workPay.getStringExtra("price"));
        workController.pause().stop().destroy();
    }
}
