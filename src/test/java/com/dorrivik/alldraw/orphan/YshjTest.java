/*
 * Robolectric test of YshjActivity against the server that AppRule sets up. It checks that the
 * title extra reaches the header, waits for a collection card and its price, buyer and count
 * texts, then selects the second category tab and expects an empty grid.
 */
package com.dorrivik.alldraw.orphan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.home.YshjActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** YshjActivity (nothing opens it): art collections by category, shown as goods cards. */
@RunWith(RobolectricTestRunner.class)
public class YshjTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void browseCollections() {
        // The only extra it reads: the title (empty shows 艺术合辑).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YshjActivity.class).putExtra("title", "山水花鸟");
        YshjActivity page = Robolectric.buildActivity(YshjActivity.class, intent).setup().get();
        assertEquals("山水花鸟", ((TextView) page.findViewById(R.id.title)).getText().toString());
        RecyclerView grid = page.findViewById(R.id.recycler);
        // The grid fills only after the asynchronous load binds its rows, so the test polls for a
        // card title rather than asserting at once.
        AppRule.await(() -> AppRule.visibleTexts(grid).contains("溪山扇面"));
        List<String> card = AppRule.visibleTexts(grid);
        // The visible texts are the failure message, so a missing price, buyer count or number
        // shows what the card held instead.
        assertTrue(card.toString(), card.contains("￥1200") && card.contains("0人购买") && card.contains("980"));

        TabLayout tabs = page.findViewById(R.id.tab);
        assertEquals("花鸟合辑", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // Both conditions are needed: the no-data view alone could show while the old cards are
        // still bound, and the old card alone could vanish mid-reload.
        AppRule.await(() -> page.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE
                && !AppRule.visibleTexts(grid).contains("溪山扇面"));
    }
}
