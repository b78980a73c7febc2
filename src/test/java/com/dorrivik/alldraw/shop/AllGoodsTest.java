/*
 * Opens AllGoodsActivity for category id 2 and waits for its two goods in order. Two taps on the
 * price sort button must set sortType to "4" and then "5", flipping the order. The filter dialog
 * then picks a brand chip and confirms, which must leave one item and set pinpaiId to "603".
 * titles() only returns a list once every adapter item is drawn, so each await covers both the
 * load and the binding.
 */
package com.dorrivik.alldraw.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.GoodsAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.ui.shop.AllGoodsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 42: all goods of a category, sorted by price both ways, then filtered by brand in the filter dialog. */
@RunWith(RobolectricTestRunner.class)
public class AllGoodsTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void sortAndFilterGoods() {
        // As HomePaintShopFra's grid cell opens it: new Intent(getContext(), AllGoodsActivity.class).putExtra("id", v.getTag().toString())
        Intent intent = new Intent().putExtra("id", "2");
        AllGoodsActivity all = Robolectric.buildActivity(AllGoodsActivity.class, intent).setup().get();
        View content = ShopApi.content(all);
        View list = content.findViewById(R.id.recycler);
        // titles gives an empty list until both rows are bound, so this waits for the first load
        // as well as its order.
        AppRule.await(() -> titles(list).equals(Arrays.asList("丙烯颜料", "油画颜料")));

        content.findViewById(R.id.btn3).performClick();
        // The first tap gives sortType "4" with the order unchanged, so the two goods already
        // stand in that direction.
        AppRule.await(() -> "4".equals(all.sortType) && titles(list).equals(Arrays.asList("丙烯颜料", "油画颜料")));
        content.findViewById(R.id.btn3).performClick();
        AppRule.await(() -> titles(list).equals(Arrays.asList("油画颜料", "丙烯颜料")));
        assertEquals("5", all.sortType);

        content.findViewById(R.id.shaixuan).performClick();
        ShopApi.tapInDialog("白墙美术");
        // tapInDialog only ticks the brand chip; the dialog's btn2 applies the filter and starts
        // the reload.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        AppRule.await(() -> titles(list).equals(Arrays.asList("油画颜料")));
        assertEquals("603", all.pinpaiId);
    }

    /** The goods the list holds, in order, once all of them are shown. */
    static List<String> titles(View list) {
        // Titles come from the adapter's data, not the screen, so the order is the list's order
        // even if the views are laid out differently.
        List<String> out = new ArrayList<>();
        for (ListBean bean : ((GoodsAdapter) ((RecyclerView) list).getAdapter()).getData()) out.add(bean.title);
        // When any title is not yet visible, an empty list is returned, which never equals an
        // expected non-empty list. For example, with both goods in the adapter but only one drawn,
        // the await keeps polling.
        return AppRule.visibleTexts(list).containsAll(out) ? out : new ArrayList<>();
    }
}
