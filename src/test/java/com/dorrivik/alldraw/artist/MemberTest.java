/*
 * Logs in as an artist account, opens the fourth bottom tab of MainActivity and follows two
 * entries from it. 会员查询 opens MemberQueryActivity with a searchable list of member units. 加入我们
 * opens JgRenzhengActivity, which shows the account's own membership card. Main stays alive
 * throughout, so both entries are clicked on the same activity. The card's share dialog is then
 * driven to its first channel.
 */
package com.dorrivik.alldraw.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.MainActivity;
import com.dorrivik.alldraw.ui.mine.JgRenzhengActivity;
import com.dorrivik.alldraw.ui.mine.MemberQueryActivity;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 31: 我的 → 会员查询 lists and searches the member units; 加入我们 shows the artist's membership card. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void searchMembersAndShareOwnCard() {
        AppRule.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonTabLayout tabs = main.findViewById(R.id.comTab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        // to_info showing 艺术家主页 is awaited as the sign that the 我的 page has loaded for an artist
        // account.
        AppRule.await(() -> main.findViewById(R.id.to_info) != null
                && "艺术家主页".equals(((TextView) main.findViewById(R.id.to_info)).getText().toString()));

        main.findViewById(R.id.mine_vip).performClick();
        Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
        MemberQueryActivity query = Robolectric.buildActivity(MemberQueryActivity.class, next).setup().get();
        RecyclerView list = query.findViewById(R.id.recycler);
        AppRule.await(() -> AppRule.visibleTexts(list).contains("远山艺术中心"));
        // Rows show the member number with an NO. prefix and the join date after the 入会时间： label.
        assertTrue(AppRule.visibleTexts(list).contains("NO.402"));
        assertTrue(AppRule.visibleTexts(list).contains("入会时间：2023-03-01"));
        EditText search = query.findViewById(R.id.searchEdit);
        search.setText("画廊");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The condition needs the keyword match present and a non-match gone, so a list that is
        // still loading or empty does not pass.
        AppRule.await(() -> AppRule.visibleTexts(list).contains("南山画廊") && !AppRule.visibleTexts(list).contains("远山艺术中心"));
        // A unit without the keyword in its name must also be filtered out.
        assertFalse(AppRule.visibleTexts(list).contains("青禾美术馆"));

        main.findViewById(R.id.mine_join).performClick();
        // The intent is read from the application's shadow again because main, not the member
        // page, started it.
        next = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(JgRenzhengActivity.class.getName(), next.getComponent().getClassName());
        JgRenzhengActivity card = Robolectric.buildActivity(JgRenzhengActivity.class, next).setup().get();
        // The card is searched across the whole window; the number is awaited because the card
        // loads asynchronously.
        AppRule.await(() -> AppRule.visibleTexts(card.getWindow().getDecorView()).contains("NO.301"));
        assertTrue(AppRule.visibleTexts(card.getWindow().getDecorView()).contains("入会时间：2023-06-01"));
        assertTrue(AppRule.visibleTexts(card.getWindow().getDecorView()).contains("林远山"));

        card.findViewById(R.id.share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        RecyclerView channels = share.findViewById(R.id.recycler);
        // As with any dialog list here, it is measured and laid out by hand so row 0 has a view
        // holder.
        channels.measure(0, 0);
        channels.layout(0, 0, 1000, 1000);
        channels.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first share channel is expected to give the install prompt toast.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }
}
