/*
 * Opens NetworkExhibitionActivity and takes the first bound NetworkExhibitionFra. It checks that
 * switching its state through text1 swaps which of two exhibitions is listed. It then moves the
 * pager to index 2, finds the page whose upload button is visible, and checks its list. Tapping
 * that button must start UploadZuopinAcivity. pages() provides the bound fragments for every
 * lookup.
 */
package com.dorrivik.alldraw.orphan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.fragment.NetworkExhibitionFra;
import com.dorrivik.alldraw.ui.home.NetworkExhibitionActivity;
import com.dorrivik.alldraw.ui.mine.UploadZuopinAcivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

/** NetworkExhibitionActivity (nothing opens it): online exhibitions by head, the first head by state, the third with upload. */
@RunWith(RobolectricTestRunner.class)
public class NetworkExhibitionTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void browseByHeadAndState() {
        // It reads no extras.
        NetworkExhibitionActivity page = Robolectric.buildActivity(NetworkExhibitionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NetworkExhibitionActivity.class)).setup().get();
        // pages() lists only bound fragments, so waiting for one ensures the first head's views
        // exist before they are used.
        AppRule.await(() -> pages(page).size() >= 1);
        NetworkExhibitionFra themes = pages(page).get(0);
        RecyclerView list = themes.binding.layout.recycler;
        AppRule.await(() -> AppRule.visibleTexts(list).contains("四季风景主题展"));
        // In its starting state the first head lists 四季风景主题展 but not 少儿绘画主题征集. Clicking text1
        // reverses this.
        assertFalse(AppRule.visibleTexts(list).contains("少儿绘画主题征集"));
        // The first head shows no upload button.
        assertEquals(View.GONE, themes.binding.btnSubmit.getVisibility());

        themes.binding.text1.performClick();
        AppRule.await(() -> AppRule.visibleTexts(list).contains("少儿绘画主题征集")
                && !AppRule.visibleTexts(list).contains("四季风景主题展"));

        ((ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        // The third head (个人展) is the one with the upload button.
        AppRule.await(() -> pages(page).stream().anyMatch(f -> f.binding.btnSubmit.getVisibility() == View.VISIBLE));
        // Several pages can be bound at once after the switch, so the personal page is found by
        // its visible upload button rather than by list index.
        NetworkExhibitionFra personal = pages(page).stream()
                .filter(f -> f.binding.btnSubmit.getVisibility() == View.VISIBLE).findFirst().get();
        AppRule.await(() -> AppRule.visibleTexts(personal.binding.layout.recycler).contains("林远山油画个展"));
        personal.binding.btnSubmit.performClick();
        // The started intent is read from the application's shadow, with the page as the context
        // the test holds.
        Intent next = shadowOf(page.getApplication()).getNextStartedActivity();
        assertEquals(UploadZuopinAcivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Keeps the fragment manager's order and leaves out fragments whose binding is null.
     */
    private static List<NetworkExhibitionFra> pages(NetworkExhibitionActivity page) {
        return page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NetworkExhibitionFra && ((NetworkExhibitionFra) f).binding != null)
                .map(f -> (NetworkExhibitionFra) f).collect(Collectors.toList());
    }
}
