/*
 * Checks a goods detail screen end to end. The test reads the server's collect flag for item 701,
 * toggles it through the screen, and checks that the server flag changed. It then adds the item to
 * the cart through the SKU dialog with a chosen spec and quantity, and reads the cart back from
 * the server.
 */
package com.dorrivik.alldraw.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.http.ApiService;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.ui.home.DetailGoodsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 43: a goods item's detail, collect it, choose a SKU and a quantity, add it to the cart. */
@RunWith(RobolectricTestRunner.class)
public class ViewGoodsTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void collectChooseSkuAndAddToCart() {
        AppRule.login("13800000004");
        // The flag is read before the click, so the test holds whichever state the item starts in.
        // The later check only needs the flag to differ.
        String collected = ShopApi.<String>call(ApiService::huigouDetails, "id", "701").ifShoucang;
        // As GoodsAdapter opens it: new Intent(context, DetailGoodsActivity.class).putExtra("id", bean.id)
        Intent intent = new Intent().putExtra("id", "701");
        DetailGoodsActivity detail = Robolectric.buildActivity(DetailGoodsActivity.class, intent).setup().get();
        View content = ShopApi.content(detail);
        TextView name = content.findViewById(R.id.name);
        AppRule.await(() -> "狼毫水彩笔套装".equals(name.getText().toString()));
        // The detail price is shown without a currency sign or decimals, unlike the dialog's
        // total.
        assertEquals("68", ((TextView) content.findViewById(R.id.price_tv)).getText().toString());

        TextView collect = content.findViewById(R.id.shop_collect);
        // Comparing against the state before the click lets the wait succeed for either direction
        // of the toggle.
        boolean before = collect.isSelected();
        collect.performClick();
        AppRule.await(() -> collect.isSelected() != before);
        assertNotEquals(collected, ShopApi.<String>call(ApiService::huigouDetails, "id", "701").ifShoucang);

        content.findViewById(R.id.to_cart).performClick();
        // Tapping "12支装" picks that spec, and the stock of 15 is awaited because it only shows
        // once that choice is applied.
        ShopApi.tapInDialog("12支装");
        Dialog guige = ShadowDialog.getLatestDialog();
        TextView stock = guige.findViewById(R.id.tvStock);
        AppRule.await(() -> "数量（库存：15）".equals(stock.getText().toString()));
        // Minus at the starting quantity only shows the toast. Plus then makes the quantity 2, so
        // ￥244.80 is twice a unit price of 122.40.
        guige.findViewById(R.id.btn_jian).performClick();
        assertEquals("宝贝不能再减少了哦！", ShadowToast.getTextOfLatestToast());
        guige.findViewById(R.id.btn_jia).performClick();
        assertEquals("￥244.80", ((TextView) guige.findViewById(R.id.price_tv)).getText().toString());
        guige.findViewById(R.id.to_cart).performClick();
        // The dialog closes after a successful add, and waiting for that puts the toast check
        // after the request.
        AppRule.await(() -> !guige.isShowing());
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());

        ResultBean<ListBean> cart = ShopApi.call(ApiService::shopcarPage, "pageNo", 1);
        // Row 0 must be the added item: its SKU name holds both spec values joined by a comma, and
        // num holds the quantity 2 as text.
        ListBean row = cart.dataList.get(0);
        assertEquals("701", row.huigouId);
        assertEquals("12支装,标准装", row.skuName);
        assertEquals("2", row.num);
    }
}
