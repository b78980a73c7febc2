/*
 * Logs in as user 60 and grants audio and camera permissions before building StartLive2Activity.
 * The test searches the user's works down to one and checks it. Submitting without a title is
 * refused; a second submit with title and description finishes the form and starts
 * LivePushActivity. The pusher's intent id is then used to find the saved room and its goods among
 * the server's records.
 */
package com.dorrivik.alldraw.orphan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.mine.StartLive2Activity;
import com.dorrivik.alldraw.ui.video.LivePushActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** StartLive2Activity (nothing opens it; no extras): pick own works for a shopping live, save it, go to the pusher. */
@RunWith(RobolectricTestRunner.class)
public class StartLive2Test {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void saveShoppingLiveThenPush() {
        AppRule.login("13800000060");
        // Granted before the activity is built, so any permission check later in the flow sees
        // both as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        StartLive2Activity form = Robolectric.buildActivity(StartLive2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), StartLive2Activity.class)).setup().get();
        RecyclerView goods = form.findViewById(R.id.recycler);
        // Waits for the unfiltered list to show the user's work before searching.
        AppRule.await(() -> AppRule.visibleTexts(goods).contains("海岸速写"));

        EditText search = form.findViewById(R.id.search);
        search.setText("海岸");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for a count of one and a bound holder at position 0, since the checkbox lives in
        // that holder's view.
        AppRule.await(() -> goods.getAdapter().getItemCount() == 1 && goods.findViewHolderForAdapterPosition(0) != null);
        ((CheckBox) goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnCheck)).setChecked(true);
        // select_num follows the checked boxes: one checked work shows "1".
        assertEquals("1", ((TextView) form.findViewById(R.id.select_num)).getText().toString());

        form.findViewById(R.id.btnSubmit).performClick();
        // One work is checked but no title is set, so submit only toasts 直播标题.
        assertEquals("直播标题", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.fl).findViewById(R.id.title)).setText("海岸速写专场");
        ((EditText) form.findViewById(R.id.desc)).setText("一幅原作");
        form.findViewById(R.id.btnSubmit).performClick();
        // Saving is asynchronous. The form finishing marks the answer, and only then is the
        // started intent read.
        AppRule.await(form::isFinishing);

        Intent push = shadowOf(form).getNextStartedActivity();
        assertEquals(LivePushActivity.class.getName(), push.getComponent().getClassName());
        assertEquals("海岸速写专场", push.getStringExtra("title"));
        // The id extra passed to the pusher locates the new room among the server's rooms records.
        Map<String, Object> room = AppRule.server().records("rooms").stream()
                .filter(r -> push.getStringExtra("id").equals(r.get("id"))).findFirst().get();
        assertEquals("60", room.get("memberId"));
        // The saved room needs at least one roomGoods record keyed by its id with typeId "511".
        assertTrue(AppRule.server().records("roomGoods").stream()
                .anyMatch(g -> room.get("id").equals(g.get("roomId")) && "511".equals(g.get("typeId"))));
    }
}
