/*
 * Tests the cart for user 13800000005 after filling it through the addShopcar endpoint. The first
 * test opens the cart as MainActivity's third tab. It raises a quantity, ticks a row and checks
 * the total and the SubmitOrderActivty intent, then deletes a row in edit mode. The second test
 * uses ShopCartActivity to check that 全选 ticks every row after one was unticked. The helpers find
 * views among the shown children only, so a row must be laid out before it can be tapped; the tall
 * h2000dp screen gives room for all rows.
 */
package com.dorrivik.alldraw.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.http.ApiService;
import com.dorrivik.alldraw.ui.MainActivity;
import com.dorrivik.alldraw.ui.fragment.ShopCarFra;
import com.dorrivik.alldraw.ui.mine.ShopCartActivity;
import com.dorrivik.alldraw.ui.shop.SubmitOrderActivty;
import com.flyco.tablayout.CommonTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Job 44: the cart tab: change a quantity, select and check out, then delete a row in edit mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CartTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void changeCheckOutAndDelete() {
        // The API calls below use the stored token, so the login must come first or the rows would
        // not belong to this user.
        AppRule.login("13800000005");
        // Two rows put in as GuigeDialog's 加入购物车 does.
        ShopApi.call(ApiService::addShopcar, "id", "702", "num", "1", "skuId", "754");
        ShopApi.call(ApiService::addShopcar, "id", "703", "num", "1", "skuId", "756");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonTabLayout tabs = main.findViewById(R.id.comTab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        AppRule.await(() -> ShopHomeTest.fragment(main, ShopCarFra.class) != null);
        View cart = ShopHomeTest.fragment(main, ShopCarFra.class).getView();
        View list = cart.findViewById(R.id.recycler);
        RecyclerView recycler = (RecyclerView) list;
        SmartRefreshLayout refresh = cart.findViewById(R.id.refreshLayout);
        // All four conditions must hold together: both rows in the adapter, no refresh running and
        // both titles bound on screen.
        BooleanSupplier shown = () -> recycler.getAdapter().getItemCount() == 2 && refresh.getState() == RefreshState.None
                && row(list, "丙烯颜料") != null && row(list, "素描纸8开") != null;
        // The tab's own reload (PayEvent 12 on selecting the tab) may follow the first load: let both finish.
        AppRule.await(shown);
        // After the first settled state, the test waits 1.5 seconds and checks again, so a second
        // load that started in the meantime has finished before rows are tapped; a reload mid-tap
        // could rebind the row views.
        long settle = System.currentTimeMillis() + 1500;
        AppRule.await(() -> System.currentTimeMillis() > settle);
        AppRule.await(shown);

        cart.findViewById(R.id.btnSubmit).performClick();
        // Submit with no row ticked is refused with a toast and starts no activity.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

        View paint = row(list, "丙烯颜料");
        paint.findViewById(R.id.btn_jia).performClick();
        // The row is looked up again on each poll because the quantity change may rebind or
        // replace its view.
        AppRule.await(() -> "2".equals(((TextView) row(list, "丙烯颜料").findViewById(R.id.count_tv)).getText().toString()));
        // The plus button saves the new quantity on the server, not only on screen.
        assertEquals("2", rowOnServer("丙烯颜料").num);
        row(list, "丙烯颜料").findViewById(R.id.ckb).performClick();
        TextView total = own(cart, R.id.price);
        // Only the ticked row counts toward the total, at its new quantity of 2.
        AppRule.await(() -> "合计：￥162.00".equals(total.getText().toString()));

        cart.findViewById(R.id.btnSubmit).performClick();
        AppRule.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent submit = shadowOf(main).getNextStartedActivity();
        assertEquals(SubmitOrderActivty.class.getName(), submit.getComponent().getClassName());
        // Checkout passes type 3 and the chosen rows as a string, which must include the ticked
        // row and leave out the unticked one.
        assertEquals(3, submit.getIntExtra("type", -1));
        assertEquals(true, submit.getStringExtra("selectList").contains("丙烯颜料"));
        assertFalse(submit.getStringExtra("selectList").contains("素描纸8开"));

        // rightText switches to edit mode, where btnSubmit deletes the ticked rows instead of
        // checking out.
        cart.findViewById(R.id.rightText).performClick();
        row(list, "素描纸8开").findViewById(R.id.ckb).performClick();
        cart.findViewById(R.id.btnSubmit).performClick();
        AppRule.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The deletion is checked on the server before the screen, which must then drop that row
        // and keep 丙烯颜料.
        assertEquals(null, rowOnServer("素描纸8开"));
        AppRule.await(() -> row(list, "素描纸8开") == null && row(list, "丙烯颜料") != null);
    }

    @Test
    public void selectAllAfterUntickingARow() {
        AppRule.login("13800000005");
        ShopApi.call(ApiService::addShopcar, "id", "702", "num", "1", "skuId", "754");
        ShopApi.call(ApiService::addShopcar, "id", "703", "num", "1", "skuId", "756");
        ShopApi.call(ApiService::addShopcar, "id", "704", "num", "1", "skuId", "757");
        // Three rows are added, so the select-all check covers a row that was never ticked as well
        // as one that was ticked and then unticked.
        ShopCartActivity cartActivity = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        View cart = ShopApi.content(cartActivity);
        RecyclerView list = cart.findViewById(R.id.recycler);
        // Both counts must be 3: the adapter must hold the rows and the RecyclerView must have
        // laid out a child for each, because the clicks below go by child position.
        AppRule.await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);

        // Tick rows 1 and 2, untick row 2, then tick 全选.
        list.getChildAt(0).findViewById(R.id.ckb).performClick();
        list.getChildAt(1).findViewById(R.id.ckb).performClick();
        list.getChildAt(1).findViewById(R.id.ckb).performClick();
        // own is needed here because each row also has a ckb; a plain findViewById could return a
        // row's box instead of the 全选 box.
        own(cart, R.id.ckb).performClick();
        // The total is polled because it is recomputed after the click, and it must cover all
        // three rows at quantity 1.
        AppRule.await(() -> "合计：￥325.00".equals(own(cart, R.id.price).getText().toString()));
        // Every row's box must end up selected, including row 2, which was unticked just before
        // 全选.
        for (int i = 0; i < 3; i++) assertTrue(list.getChildAt(i).findViewById(R.id.ckb).isSelected());
    }

    /** The fragment's own view of that id (its rows reuse some ids). */
    static TextView own(View root, int id) {
        // Only the direct children of root are searched, so same-id views nested inside rows are
        // never matched.
        ViewGroup g = (ViewGroup) root;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i).getId() == id) return (TextView) g.getChildAt(i);
        }
        // When no direct child has the id, the test fails with that id in the message instead of
        // returning null.
        throw new AssertionError("no own view " + id);
    }

    /** The shown row whose title is name. */
    static View row(View list, String name) {
        // Only children the RecyclerView has bound are searched, so a row that is off screen or
        // not yet loaded gives null and an await keeps polling.
        ViewGroup g = (ViewGroup) list;
        for (int i = 0; i < g.getChildCount(); i++) {
            TextView title = g.getChildAt(i).findViewById(R.id.title);
            // Children without a title view are skipped, and the first exact title match wins.
            if (title != null && name.equals(title.getText().toString())) return g.getChildAt(i);
        }
        return null;
    }

    /**
     * Reads the first page of the cart from the server at its default page size and matches on the
     * bean's name field; null means the row is gone, which is how the deletion is confirmed.
     */
    static ListBean rowOnServer(String name) {
        List<ListBean> rows = ShopApi.<ListBean>call(ApiService::shopcarPage, "pageNo", 1).dataList;
        for (ListBean bean : rows) {
            if (name.equals(bean.name)) return bean;
        }
        return null;
    }
}
