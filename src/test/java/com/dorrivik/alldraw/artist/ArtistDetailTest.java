/*
 * Drives the artist detail page under Robolectric and checks what it shows against the API. The
 * test reads the artist's record straight from the server, then opens ArtistDetailActivity with
 * the same "id" extra. It checks the header, the three tabs (works, sale items, HTML intro) and
 * the follow button against that record. Follow state is read first rather than assumed, so the
 * expected label, fan count and server value after the click all flip from whatever state the
 * artist started in.
 */
package com.dorrivik.alldraw.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.ui.fragment.ArtistSaleFra;
import com.dorrivik.alldraw.ui.fragment.ArtistZuopinFra;
import com.dorrivik.alldraw.ui.fragment.WebFra;
import com.dorrivik.alldraw.ui.home.ArtistDetailActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Job 24: an artist's page: header, works and sale tabs, intro, and the follow toggle. */
@RunWith(RobolectricTestRunner.class)
public class ArtistDetailTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void showWorksSaleIntroAndFollow() {
        AppRule.login("13800000002");
        // Snapshot taken before the page loads: fensi is the fan count shown on screen and
        // ifGuanzhu is "1" when this account follows. Both are baselines for the follow step.
        ResultBean<String> before = BrowseArtistsTest.details("301");
        // As HomeFra's artist banner (type 2) starts it: the "id" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtistDetailActivity.class);
        intent.putExtra("id", "301");
        ArtistDetailActivity page = Robolectric.buildActivity(ArtistDetailActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.name);
        TextView fans = page.findViewById(R.id.fans);
        TextView follow = page.findViewById(R.id.state_tv);
        // Loading is asynchronous, so the name is awaited before any header check; the title line
        // is matched as one exact string, trailing spaces included.
        AppRule.await(() -> "林远山".equals(name.getText().toString()));
        assertTrue(AppRule.visibleTexts(page.getWindow().getDecorView()).contains("美术家协会会员  油画院签约画家  "));
        assertEquals(before.fensi + " 粉丝", fans.getText().toString());

        // Pager fragments are created and filled after the header, so the works fragment is
        // awaited for both its existence and its first item before the second item is checked.
        AppRule.await(() -> fragment(page, ArtistZuopinFra.class) != null
                && AppRule.visibleTexts(fragment(page, ArtistZuopinFra.class).getView()).contains("远山晨雾"));
        assertTrue(AppRule.visibleTexts(fragment(page, ArtistZuopinFra.class).getView()).contains("静物·瓶花"));
        TabLayout tabs = page.findViewById(R.id.tab);
        tabs.getTabAt(1).select();
        // The sale fragment is only added once tab 1 is selected; its list is matched on the text
        // 8800.
        AppRule.await(() -> fragment(page, ArtistSaleFra.class) != null
                && AppRule.visibleTexts(fragment(page, ArtistSaleFra.class).getView()).contains("8800"));
        tabs.getTabAt(2).select();
        // The intro is not view text but HTML handed to the WebView, so the shadow's last
        // loadDataWithBaseURL call is inspected instead.
        AppRule.await(() -> fragment(page, WebFra.class) != null && fragment(page, WebFra.class).getView() != null);
        ShadowWebView web = shadowOf(((WebFra) fragment(page, WebFra.class)).binding.webView.getWebView());
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("林远山，职业画家"));

        // Example: with ifGuanzhu "1" and fensi "12", the button reads 已关注 before the click, then
        // +关注 and "11 粉丝" after, and the server must report "0" and "11".
        boolean followed = "1".equals(before.ifGuanzhu);
        assertEquals(followed ? "已关注" : "+关注", follow.getText().toString());
        follow.performClick();
        int fensi = Integer.parseInt(before.fensi) + (followed ? -1 : 1);
        // The on-screen count changes only after the follow request returns, so it is awaited; the
        // label check after it assumes the label is updated by then.
        AppRule.await(() -> fans.getText().toString().equals(fensi + " 粉丝"));
        assertEquals(followed ? "+关注" : "已关注", follow.getText().toString());
        // A fresh API read shows that the toggle reached the server, not just the views.
        ResultBean<String> after = BrowseArtistsTest.details("301");
        assertEquals(followed ? "0" : "1", after.ifGuanzhu);
        assertEquals(String.valueOf(fensi), after.fensi);
    }

    /**
     * Returns the first fragment of the given class held by the activity's support fragment
     * manager, or null while that tab has not been created yet. Callers await a non-null result
     * before using it.
     */
    static Fragment fragment(ArtistDetailActivity page, Class<?> type) {
        return page.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().orElse(null);
    }
}
