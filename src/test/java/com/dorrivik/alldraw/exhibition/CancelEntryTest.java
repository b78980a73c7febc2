/*
 * Opens entry 2304 as its owner and checks the detail fields. It also checks that the bottom
 * action bar shows while the entry is still pending. It then follows 编辑 into the sign-up form to
 * see it prefilled, and withdraws the entry through the confirmation dialog. Finally it asks the
 * server through ExhibitionApi for this member's entries and expects none.
 */
package com.dorrivik.alldraw.exhibition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.ui.mine.EventBaomingActivity;
import com.dorrivik.alldraw.ui.mine.EventZuopinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 20: view my entry that awaits review, open its edit form, and withdraw it. */
@RunWith(RobolectricTestRunner.class)
public class CancelEntryTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void viewEntryThenWithdraw() {
        AppRule.login("13800000036");
        // As MyCollectFra opens an entry whose work is uploaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventZuopinActivity.class).putExtra("id", "2304");
        EventZuopinActivity entry = Robolectric.buildActivity(EventZuopinActivity.class, intent).setup().get();
        // The title is looked up inside the fl container, not across the whole activity.
        TextView title = entry.findViewById(R.id.fl).findViewById(R.id.title);
        // The fields fill only after the detail request answers, so waiting for the title guards
        // every assertion below.
        AppRule.await(() -> title.getText().toString().equals("春山"));
        assertEquals("纸本水墨", ((TextView) entry.findViewById(R.id.text2)).getText().toString());
        assertEquals("68X45cm", ((TextView) entry.findViewById(R.id.text4)).getText().toString());
        // isShown is true only if the view and all of its ancestors are visible, so this checks
        // the bar is really on screen for a pending entry.
        assertTrue(entry.findViewById(R.id.bottomLayout).isShown());
        // 编辑 opens the form filled with the entry, its description too.
        entry.findViewById(R.id.btn1).performClick();
        // The form is built from the intent that btn1 started, so the description it shows must
        // come from that intent.
        EventBaomingActivity edit = Robolectric.buildActivity(EventBaomingActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        assertEquals("雨后的远山", ((TextView) edit.findViewById(R.id.desc)).getText().toString());

        entry.findViewById(R.id.btn2).performClick();
        // confirmTv is the confirm button of the withdrawal prompt, and the request starts only
        // after it is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
        // The entry page finishes only once the withdrawal has answered, so the toast and server
        // check come after that.
        AppRule.await(entry::isFinishing);
        assertEquals("已撤销报名", ShadowToast.getTextOfLatestToast());
        // The query passes empty type and state filters, so a size of 0 means the member holds no
        // entries at all.
        ResultBean<ListBean> mine = ExhibitionApi.call((api, body) -> api.canzhanPage(body), "pageNo", "1", "type", "", "state", "");
        assertEquals(0, mine.dataList.size());
    }
}
