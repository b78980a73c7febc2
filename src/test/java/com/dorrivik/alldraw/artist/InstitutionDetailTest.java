/*
 * Covers DetailJgActivity for institution 401. It checks the header, the works list hosted in a
 * MarketItemFra, the follow toggle and fan count, and the more menu that leads to FansJgActivity.
 * It also drives the address dialog that offers map apps and the share dialog. Server counts are
 * read before the page opens, and each expected value after an action is that baseline plus one
 * change.
 */
package com.dorrivik.alldraw.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.dialog.ToMapDialog;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.ui.fragment.MarketItemFra;
import com.dorrivik.alldraw.ui.home.DetailJgActivity;
import com.dorrivik.alldraw.ui.home.FansJgActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 27: an institution's page: header and works, follow, its fans, the map choice, and a share. */
@RunWith(RobolectricTestRunner.class)
public class InstitutionDetailTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void showWorksFollowSeeFansAndOpenMap() {
        AppRule.login("13800000002");
        ResultBean<String> before = BrowseInstitutionsTest.details("401");
        // As YsjgFra's item click starts it: the "id" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailJgActivity.class);
        intent.putExtra("id", "401");
        DetailJgActivity page = Robolectric.buildActivity(DetailJgActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.name);
        TextView fensi = page.findViewById(R.id.fensi);
        AppRule.await(() -> "青禾美术馆".equals(name.getText().toString()));
        assertEquals("北京市艺术区1号", ((TextView) page.findViewById(R.id.adress)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.text).getVisibility());
        // Here the fan count is shown as the bare number, with no suffix.
        assertEquals(before.fensi, fensi.getText().toString());
        // The works list lives in a child fragment that loads on its own, so the page's fragments
        // are searched until one is a MarketItemFra with a view that shows the expected work.
        AppRule.await(() -> page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MarketItemFra
                && f.getView() != null && AppRule.visibleTexts(f.getView()).contains("山居秋暝")));

        boolean followed = "1".equals(before.ifGuanzhu);
        TextView follow = page.findViewById(R.id.state_tv);
        assertEquals(followed ? "已关注" : "+关注", follow.getText().toString());
        follow.performClick();
        // Example: fensi "5" and not followed gives 6, which must appear on the page and later in
        // the menu as 粉丝6.
        int count = Integer.parseInt(before.fensi) + (followed ? -1 : 1);
        AppRule.await(() -> fensi.getText().toString().equals(String.valueOf(count)));
        assertEquals(followed ? "+关注" : "已关注", follow.getText().toString());
        assertEquals(followed ? "0" : "1", BrowseInstitutionsTest.details("401").ifGuanzhu);

        page.findViewById(R.id.ic_more).performClick();
        // The more icon shows a PopupWindow, not a dialog, so it is fetched from the application's
        // shadow.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView fans = menu.getContentView().findViewById(R.id.text3);
        assertEquals("粉丝" + count, fans.getText().toString());
        fans.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(FansJgActivity.class.getName(), next.getComponent().getClassName());
        FansJgActivity fansPage = Robolectric.buildActivity(FansJgActivity.class, next).setup().get();
        // 客服小画 must be listed exactly when the toggle has just made this account a follower, that
        // is, when followed was false.
        AppRule.await(() -> AppRule.visibleTexts(fansPage.findViewById(R.id.recycler)).contains("客服小画") != followed);

        page.findViewById(R.id.adress).performClick();
        Dialog map = ShadowDialog.getLatestDialog();
        assertTrue(map instanceof ToMapDialog);
        // Choosing the togaode entry in ToMapDialog is expected to give the install prompt toast.
        map.findViewById(R.id.togaode).performClick();
        assertEquals("请先安装高德地图", ShadowToast.getTextOfLatestToast());

        // A share through any channel is counted by the server.
        page.findViewById(R.id.fl).findViewById(R.id.right_icon).performClick();
        RecyclerView channels = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        // The dialog's RecyclerView is measured and laid out by hand so that row 0 has a view
        // holder to click.
        channels.measure(0, 0);
        channels.layout(0, 0, 1000, 1000);
        channels.findViewHolderForAdapterPosition(0).itemView.performClick();
        // One share should raise fenxiang by one; the guanzhu view shows the new number and the
        // server must agree.
        String shares = String.valueOf(Integer.parseInt(before.fenxiang) + 1);
        AppRule.await(() -> shares.equals(((TextView) page.findViewById(R.id.guanzhu)).getText().toString()));
        assertEquals(shares, BrowseInstitutionsTest.details("401").fenxiang);
    }
}
