/*
 * Checks that an artist account reaches its own artist page from the fourth bottom tab, and that
 * the page treats it as the owner. The to_info button must start ArtistDetailActivity with the
 * account's artist id. That page's right icon must open a menu with 分享 and 编辑, and 编辑 must start
 * EditActivity with type 1 and the same id.
 */
package com.dorrivik.alldraw.artist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.MainActivity;
import com.dorrivik.alldraw.ui.home.ArtistDetailActivity;
import com.dorrivik.alldraw.ui.mine.EditActivity;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 30: an artist opens 艺术家主页 from 我的; the own page offers share and edit. */
@RunWith(RobolectricTestRunner.class)
public class OwnPageTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void artistOpensOwnPageFromMine() {
        AppRule.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonTabLayout tabs = main.findViewById(R.id.comTab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        // to_info reading 艺术家主页 is awaited before the click, since the 我的 page loads after the tab
        // switch.
        AppRule.await(() -> main.findViewById(R.id.to_info) != null
                && "艺术家主页".equals(((TextView) main.findViewById(R.id.to_info)).getText().toString()));
        main.findViewById(R.id.to_info).performClick();
        Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(ArtistDetailActivity.class.getName(), next.getComponent().getClassName());
        // The id travels as a String extra, so getStringExtra must return "301".
        assertEquals("301", next.getStringExtra("id"));

        ArtistDetailActivity page = Robolectric.buildActivity(ArtistDetailActivity.class, next).setup().get();
        // The menu is opened only after the name loads.
        AppRule.await(() -> "林远山".equals(((TextView) page.findViewById(R.id.name)).getText().toString()));
        page.findViewById(R.id.right_icon).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("分享", ((TextView) menu.getContentView().findViewById(R.id.text1)).getText().toString());
        TextView edit = menu.getContentView().findViewById(R.id.text2);
        assertEquals("编辑", edit.getText().toString());
        edit.performClick();
        // The edit screen is started by the artist page, so that page's shadow holds the intent.
        Intent editing = shadowOf(page).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editing.getComponent().getClassName());
        // The default of 0 separates a missing extra from type 1; EditProfileTest starts the same
        // screen with type 2 for a gallery.
        assertEquals(1, editing.getIntExtra("type", 0));
        assertEquals("301", editing.getStringExtra("id"));
    }
}
