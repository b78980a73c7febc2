/*
 * Drives the shopping-live flow end to end under Robolectric. A logged-in user with the real-name
 * flag set and camera and microphone permission opens the live-records screen and taps through to
 * the start-live form. There the user ticks two of four listed goods, submits once without a title
 * and once with one, and lands on the push screen. The test then checks the records
 * AppRule.server() holds: the new room, matched by the id the push intent carries, has the typed
 * name and member 1, and exactly two roomGoods rows point at it.
 */
package com.dorrivik.alldraw.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.mine.LiveRecord2Activity;
import com.dorrivik.alldraw.ui.mine.StartLiveActivity;
import com.dorrivik.alldraw.ui.video.LivePushActivity;
import com.dorrivik.alldraw.util.SharePrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Job 69: start a shopping live stream from 直播管理 with the user's consigned works as its goods. */
@RunWith(RobolectricTestRunner.class)
public class StartLiveTest {
    @Before
    public void server() {
        // Runs before every test method, ahead of the login and any activity, since the flow below
        // talks to AppRule's server and later reads its records.
        AppRule.server();
    }

    @Test
    public void startShoppingLive() {
        AppRule.login("13800000001");
        // MainActivity keeps the real-name flag from myInfo (ifshiming "1" for this user).
        SharePrefUtil.saveBoolean("shiMing", true);
        // Both permissions are granted on the shadow application before any activity is built, so
        // code that checks them finds them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        // HomeMineFra's 直播管理: new Intent(getContext(), LiveRecord2Activity.class)
        LiveRecord2Activity records = Robolectric.buildActivity(LiveRecord2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveRecord2Activity.class)).setup().get();
        // No room of the user is live, so 开启直播 opens the form once today's records have arrived.
        Intent[] started = new Intent[1];
        // The click sits inside the awaited condition, so each check taps 开启直播 again and keeps the
        // intent it started. The tap only leads to the form once the records have arrived, and the
        // condition holds as soon as one intent is captured.
        AppRule.await(() -> {
            records.findViewById(R.id.rightText).performClick();
            return (started[0] = shadowOf(records).getNextStartedActivity()) != null;
        });
        Intent toForm = started[0];
        assertEquals(StartLiveActivity.class.getName(), toForm.getComponent().getClassName());
        StartLiveActivity form = Robolectric.buildActivity(StartLiveActivity.class, toForm).setup().get();
        RecyclerView goods = form.findViewById(R.id.recycler);
        // Four goods must be listed before any row is ticked; the clicks on rows 0 and 2 below
        // rely on those rows existing.
        AppRule.await(() -> goods.getAdapter().getItemCount() == 4);
        // Two of the four goods are ticked; only those go into the room.
        LiveViews.row(goods, 0).findViewById(R.id.btnCheck).performClick();
        LiveViews.row(goods, 2).findViewById(R.id.btnCheck).performClick();
        // The counter label follows the ticks: two rows ticked gives 选择商品 followed by 2.
        assertEquals("选择商品2", ((TextView) form.findViewById(R.id.select_num)).getText().toString());

        form.findViewById(R.id.btnSubmit).performClick();
        // The first submit has no title yet, so it is refused with this toast. The second submit,
        // after title and description are filled, is the one that finishes the form.
        assertEquals("直播标题", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.fl).findViewById(R.id.title)).setText("周末油画带货专场");
        ((EditText) form.findViewById(R.id.desc)).setText("四幅原作限时寄售");
        form.findViewById(R.id.btnSubmit).performClick();
        AppRule.await(form::isFinishing);

        // The push intent's "id" extra is the key used below to find the created room among the
        // server's rooms records.
        Intent push = shadowOf(form).getNextStartedActivity();
        assertEquals(LivePushActivity.class.getName(), push.getComponent().getClassName());
        Map<String, Object> room = AppRule.server().records("rooms").stream()
                .filter(r -> push.getStringExtra("id").equals(r.get("id"))).findFirst().get();
        assertEquals("周末油画带货专场", room.get("name"));
        assertEquals("1", room.get("memberId"));
        // Only roomGoods rows whose roomId equals the new room's id are counted, so goods of other
        // rooms do not affect the expected 2.
        assertEquals(2, AppRule.server().records("roomGoods").stream().filter(g -> room.get("id").equals(g.get("roomId"))).count());
    }
}
