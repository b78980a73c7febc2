/*
 * Robolectric test of the follow list, opened directly with the intent the mine page builds for a
 * logged-in seeded user. It switches the three tabs and checks which followed entries each page
 * lists, then clicks a row and reads the intent it launches. Each tab shows a TeacherFra page.
 * shownList finds the resumed page through Views.shown every time it is called, so no waiting
 * condition keeps a list reference across a tab switch. Asynchronous loads are waited for with
 * AppRule.await.
 */
package com.dorrivik.alldraw.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.fragment.TeacherFra;
import com.dorrivik.alldraw.ui.home.ArtistDetailActivity;
import com.dorrivik.alldraw.ui.mine.MyFollowActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 52: 我的关注 lists the followed artists, institutions and galleries; a row opens its page. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {
    @Before
    public void server() {
        AppRule.server();
    }

    /**
     * Returns null while no TeacherFra page is resumed, so callers must test for null before
     * reading the adapter; the && in each await condition short-circuits for that reason.
     */
    private static RecyclerView shownList(MyFollowActivity activity) {
        TeacherFra page = Views.shown(activity, TeacherFra.class);
        return page == null ? null : page.getView().findViewById(R.id.recycler);
    }

    @Test
    public void followsByKind() {
        // Seed user 3 follows artist 301 and gallery 403.
        AppRule.login("13800000003");
        // HomeMineFra's 我的关注: new Intent(getContext(), MyFollowActivity.class)
        MyFollowActivity follows = Robolectric.buildActivity(MyFollowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFollowActivity.class)).setup().get();
        // The first tab's list loads asynchronously; waiting for exactly one item matches the
        // single followed artist the seed gives for this tab.
        AppRule.await(() -> shownList(follows) != null && shownList(follows).getAdapter().getItemCount() == 1);
        // Views.row lays the list out first, since a RecyclerView that was never laid out has no
        // child views to read.
        View artist = Views.row(shownList(follows), 0);
        assertEquals("林远山", ((TextView) artist.findViewById(R.id.nickName)).getText().toString());
        assertEquals("美术家协会会员 油画院签约画家", ((TextView) artist.findViewById(R.id.info)).getText().toString());

        TabLayout tabs = follows.findViewById(R.id.tab);
        // The seeded user follows nothing of the second kind, so the wait is on the empty-state
        // view tvNoData becoming visible rather than on a count.
        tabs.getTabAt(1).select();
        AppRule.await(() -> Views.shown(follows, TeacherFra.class) != null
                && Views.shown(follows, TeacherFra.class).getView().findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        // The list still exists on the empty page, and its adapter reports zero items.
        assertEquals(0, shownList(follows).getAdapter().getItemCount());

        // Tab 2 holds the followed gallery, the single item checked next.
        tabs.getTabAt(2).select();
        AppRule.await(() -> shownList(follows) != null && shownList(follows).getAdapter().getItemCount() == 1);
        assertEquals("白墙画廊", ((TextView) Views.row(shownList(follows), 0).findViewById(R.id.nickName)).getText().toString());

        // On the return to tab 0 the wait also checks the row's name, so the click below lands on
        // the artist row and not on a page still showing another kind.
        tabs.getTabAt(0).select();
        AppRule.await(() -> shownList(follows) != null && shownList(follows).getAdapter().getItemCount() == 1
                && ((TextView) Views.row(shownList(follows), 0).findViewById(R.id.nickName)).getText().toString().equals("林远山"));
        // Robolectric records the started intent instead of launching the screen, and
        // getNextStartedActivity reads it back; the artist id travels as the string extra "301".
        Views.row(shownList(follows), 0).performClick();
        Intent next = shadowOf(follows).getNextStartedActivity();
        assertEquals(ArtistDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("301", next.getStringExtra("id"));
    }
}
