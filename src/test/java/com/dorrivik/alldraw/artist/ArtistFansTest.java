/*
 * Checks that following an artist from its fans page shows up in that artist's fan list. The test
 * opens the artist page and uses its fans button to reach FansActivity. It toggles follow there,
 * then confirms the server value and, after the artist page reloads, a freshly opened fans list.
 * The logged-in account is expected in the list as 白墙画廊, so that name's presence tracks the follow
 * state.
 */
package com.dorrivik.alldraw.artist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.home.ArtistDetailActivity;
import com.dorrivik.alldraw.ui.home.FansActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 25: an artist's fans from the artist page; following from the fans page puts the user among them. */
@RunWith(RobolectricTestRunner.class)
public class ArtistFansTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void followFromFansPageAndAppearAmongFans() {
        AppRule.login("13800000004");
        boolean followed = "1".equals(BrowseArtistsTest.details("303").ifGuanzhu);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtistDetailActivity.class);
        intent.putExtra("id", "303");
        ArtistDetailActivity artist = Robolectric.buildActivity(ArtistDetailActivity.class, intent).setup().get();
        // resultBean is set once the artist's details arrive; the fans button is only clicked
        // after that.
        AppRule.await(() -> artist.resultBean != null);

        FansActivity fans = openFans(artist);
        TextView name = fans.findViewById(R.id.name);
        assertEquals("陈青禾", name.getText().toString());
        TextView follow = fans.findViewById(R.id.state_tv);
        assertEquals(followed ? "已关注" : "+关注", follow.getText().toString());
        // Before the click the account is listed exactly when it already follows, hence the
        // comparison with followed rather than a plain contains.
        AppRule.await(() -> AppRule.visibleTexts(fans.findViewById(R.id.recycler)).contains("白墙画廊") == followed);

        follow.performClick();
        AppRule.await(() -> follow.getText().toString().equals(followed ? "+关注" : "已关注"));
        assertEquals(followed ? "0" : "1", BrowseArtistsTest.details("303").ifGuanzhu);

        // The artist page reloads on the follow; its fans button opens the list anew.
        AppRule.await(() -> ("1".equals(artist.resultBean.ifGuanzhu)) != followed);
        FansActivity again = openFans(artist);
        AppRule.await(() -> AppRule.visibleTexts(again.findViewById(R.id.recycler)).contains("白墙画廊") != followed);
    }

    /**
     * Clicks the fan count on the artist page, checks that the started intent targets FansActivity
     * and builds that activity from the same intent, so the extras the artist page attached reach
     * it.
     */
    private static FansActivity openFans(ArtistDetailActivity artist) {
        artist.findViewById(R.id.fans).performClick();
        Intent next = shadowOf(artist).getNextStartedActivity();
        assertEquals(FansActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FansActivity.class, next).setup().get();
    }
}
