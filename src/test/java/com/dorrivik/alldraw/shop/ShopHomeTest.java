/*
 * Drives MainActivity's shop tab under Robolectric. The test clicks the tab, then waits until
 * HomePaintShopFra has a view. It then waits until its two recycler lists show data loaded from
 * the server. Finally it checks the grid labels, and checks that one grid cell starts
 * AllGoodsActivity with an id and that the cart area starts ShopCartActivity.
 */
package com.dorrivik.alldraw.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.MainActivity;
import com.dorrivik.alldraw.ui.fragment.HomePaintShopFra;
import com.dorrivik.alldraw.ui.mine.ShopCartActivity;
import com.dorrivik.alldraw.ui.shop.AllGoodsActivity;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Job 41: the shop tab shows the server's grid, brands and goods; a grid cell and the cart icon open their screens. */
@RunWith(RobolectricTestRunner.class)
public class ShopHomeTest {
    /**
     * Runs before each test method, so the test begins with AppRule's server in place.
     */
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void shopTabShowsGridBrandsAndGoods() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonTabLayout tabs = main.findViewById(R.id.comTab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // The fragment may not exist or have a view right after the click, so the test waits until
        // the helper stops returning null.
        AppRule.await(() -> fragment(main, HomePaintShopFra.class) != null);
        View shop = fragment(main, HomePaintShopFra.class).getView();
        // Both lists are filled from server responses. The wait asks for one goods name and one
        // brand name, so the text checks below see loaded data rather than empty lists.
        AppRule.await(() -> AppRule.visibleTexts(shop.findViewById(R.id.recycler)).contains("狼毫水彩笔套装")
                && AppRule.visibleTexts(shop.findViewById(R.id.hot_recycler)).contains("青禾画材"));
        List<String> texts = AppRule.visibleTexts(shop);
        assertTrue(texts.containsAll(Arrays.asList("画笔", "颜料", "画纸", "画架", "丙烯颜料")));

        shop.findViewById(R.id.grid12).performClick();
        // getNextStartedActivity removes the intent it returns, so the cart check below sees only
        // the start caused by the cart click.
        Intent grid = shadowOf(main).getNextStartedActivity();
        assertEquals(AllGoodsActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals("2", grid.getStringExtra("id"));

        shop.findViewById(R.id.rightLayout).performClick();
        // The cart area has to start its screen without any extra, so only the component is
        // checked.
        Intent cart = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopCartActivity.class.getName(), cart.getComponent().getClassName());
    }

    /** The tab's fragment once its view is made. */
    static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> type) {
        // Returns the first fragment of the given type that already has a view. It returns null
        // while none does, which keeps the awaits above polling.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f;
        }
        return null;
    }
}
