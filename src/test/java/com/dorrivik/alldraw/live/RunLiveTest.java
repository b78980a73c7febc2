/*
 * Plays out a streamer's session against the test server. A viewer joins, and the streamer signs
 * in to IM and opens LivePushActivity for their room. The streamer then pins and reprices goods,
 * removes the viewer, ends the live, reads the figures and sends feedback. Each step uses the
 * screen's own buttons and dialogs and is checked on screen and in the server's records, through
 * room() and join(). The viewer must join before the members dialog can list them, and the room
 * must end before LiveDataActivity opens. A second test opens the same room and checks the chat's
 * description entry.
 */
package com.dorrivik.alldraw.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.DetailPinglunAdapter;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.home.ReportActivity;
import com.dorrivik.alldraw.ui.video.LiveDataActivity;
import com.dorrivik.alldraw.ui.video.LivePushActivity;
import com.dorrivik.alldraw.util.Const;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.tuipusher.view.TUIPusherView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Job 70: run the live room as the streamer: push, pin and price goods, remove a viewer, end, see the figures, feedback. */
@RunWith(RobolectricTestRunner.class)
public class RunLiveTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void startPushThenEndAndSeeFigures() {
        // A viewer (user 2) enters room 1103, as LivePlayActivity does.
        AppRule.login("13800000002");
        // The viewer joins first, under their own login, so the room has one member to remove
        // later and one viewer in the figures.
        assertEquals("0", join().result);
        // Switches back to the streamer before the IM sign-in below, which reads whatever userSig
        // the preferences hold at that moment.
        AppRule.login("13800000001");
        // MainActivity.loginIM signs the user in to IM.
        TUILogin.login(RuntimeEnvironment.getApplication(), Const.SDKAppID, "1", SharePrefUtil.getString("userSig", ""), null);
        // LiveRecord2Activity's 开启直播 / StartLiveActivity after saving: the room's id (the user's room 1103).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePushActivity.class)
                .putExtra("title", "林远山画室开放日").putExtra("id", "1103");
        LivePushActivity push = Robolectric.buildActivity(LivePushActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) push.findViewById(R.id.fl).findViewById(R.id.recycler).getRootView();
        // The pusher view appears only after setup, so the whole tree under the root view is
        // searched until it is found.
        AppRule.await(() -> pusher(root) != null);
        // Room state "1" is checked once pushing has started; the end step later expects "2".
        assertEquals("1", room().get("state"));

        // 商品管理: pin the second of the room's goods; it moves to the top.
        push.findViewById(R.id.image2).performClick();
        // The goods dialog is the latest one shown; its list must hold both goods before a row is
        // touched.
        RecyclerView goods = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        AppRule.await(() -> goods.getAdapter().getItemCount() == 2);
        // Pinning row 1 moves that goods to row 0, whose button then reads 取消置顶.
        LiveViews.row(goods, 1).findViewById(R.id.toTop).performClick();
        AppRule.await(() -> "取消置顶".equals(((TextView) LiveViews.row(goods, 0).findViewById(R.id.toTop)).getText().toString()));
        assertEquals("置顶成功", ShadowToast.getTextOfLatestToast());
        assertEquals("秋日溪畔", ((TextView) LiveViews.row(goods, 0).findViewById(R.id.title)).getText().toString());
        // 调价: take the other goods off sale, then 调价, a new price, 保存.
        LiveViews.row(goods, 1).findViewById(R.id.toUp).performClick();
        // toSave is expected to show only after toUp has been tapped, and it starts with the label
        // 调价.
        AppRule.await(() -> LiveViews.row(goods, 1).findViewById(R.id.toSave).isShown());
        TextView toSave = LiveViews.row(goods, 1).findViewById(R.id.toSave);
        assertEquals("调价", toSave.getText().toString());
        // The first tap enables the price field; the second tap, after 880 is typed, saves.
        toSave.performClick();
        EditText price = LiveViews.row(goods, 1).findViewById(R.id.price_tv);
        assertTrue(price.isEnabled());
        price.setText("880");
        toSave.performClick();
        AppRule.await(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores the price with two decimals, so the typed 880 reads 880.00 in the
        // record while the row still shows 880.
        assertEquals("880.00", AppRule.server().records("roomGoods").stream()
                .filter(g -> "1121".equals(g.get("id"))).findFirst().get().get("price"));
        assertEquals("880", ((TextView) LiveViews.row(goods, 1).findViewById(R.id.price_tv)).getText().toString());
        assertEquals("调价", ((TextView) LiveViews.row(goods, 1).findViewById(R.id.toSave)).getText().toString());
        // Dismissed so the next getLatestDialog returns the members dialog rather than this one.
        ShadowDialog.getLatestDialog().dismiss();

        // 用户管理: remove the viewer; they can't enter again.
        push.findViewById(R.id.image3).performClick();
        RecyclerView members = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        AppRule.await(() -> members.getAdapter().getItemCount() == 1);
        assertEquals("客服小画", ((TextView) LiveViews.row(members, 0).findViewById(R.id.name)).getText().toString());
        // Removing the only member empties the list; the viewer's next join is then refused.
        LiveViews.row(members, 0).findViewById(R.id.kick).performClick();
        AppRule.await(() -> members.getAdapter().getItemCount() == 0);
        ShadowDialog.getLatestDialog().dismiss();
        AppRule.login("13800000002");
        // The refusal text comes back in resultNote; the login switches around it make the request
        // run as the viewer and then as the streamer again.
        assertEquals("你已被踢出直播间", join().resultNote);
        AppRule.login("13800000001");

        // Back asks to end the live; confirming ends it and opens its figures.
        push.onBackPressed();
        // Back raises a confirm dialog instead of leaving; only confirming ends the room and
        // starts the figures screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
        AppRule.await(push::isFinishing);
        assertEquals("2", room().get("state"));
        Intent next = shadowOf(push).getNextStartedActivity();
        assertEquals(LiveDataActivity.class.getName(), next.getComponent().getClassName());
        LiveDataActivity figures = Robolectric.buildActivity(LiveDataActivity.class, next).setup().get();
        TextView when = figures.findViewById(R.id.fl).findViewById(R.id.text);
        // The prefix appears once the figures load, and then the full line is matched. For
        // example, a session from 14:05 to 14:06 reads 共1分钟, and the pattern accepts 0 or 1
        // minutes.
        AppRule.await(() -> when.getText().toString().startsWith("直播时间："));
        // Started and ended just now (within a minute or across one minute's turn).
        assertTrue(when.getText().toString(), when.getText().toString()
                .matches("直播时间：\\d{4}\\.\\d{2}\\.\\d{2} \\d{2}:\\d{2}-\\d{2}:\\d{2}\\s+共[01]分钟"));
        // One viewer came in.
        assertEquals("1", ((TextView) figures.findViewById(R.id.tvNum2)).getText().toString());

        // 直播间反馈 from the figures: pick a reason, write, send.
        figures.findViewById(R.id.btn2).performClick();
        // The feedback screen is built from the intent that the figures screen's btn2 started.
        ReportActivity feedback = Robolectric.buildActivity(ReportActivity.class, shadowOf(figures).getNextStartedActivity()).setup().get();
        TextView reason = feedback.findViewById(R.id.option1);
        // Each poll taps the field and lets LiveViews.confirm search the picker dialog's decor
        // view for 确定; the loop ends once the field holds text.
        AppRule.await(() -> {
            reason.performClick();
            LiveViews.confirm(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            return reason.getText().length() > 0;
        });
        ((EditText) feedback.findViewById(R.id.desc)).setText("开播时推流卡顿");
        feedback.findViewById(R.id.btnSubmit).performClick();
        AppRule.await(feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // The stored report must be of kind roomFankui for room 1103, with the reason the picker
        // filled in.
        assertTrue(AppRule.server().records("reports").stream().anyMatch(r -> "roomFankui".equals(r.get("kind"))
                && "1103".equals(r.get("typeId")) && "画面卡顿".equals(r.get("reason"))));
    }

    @Test
    public void chatShowsTheRoomDescription() {
        AppRule.login("13800000001");
        TUILogin.login(RuntimeEnvironment.getApplication(), Const.SDKAppID, "1", SharePrefUtil.getString("userSig", ""), null);
        // The streamer opens their room 1103 (开启直播); the chat shows the room's description under the welcome notice.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePushActivity.class)
                .putExtra("title", "林远山画室开放日").putExtra("id", "1103");
        LivePushActivity push = Robolectric.buildActivity(LivePushActivity.class, intent).setup().get();
        RecyclerView chat = push.findViewById(R.id.fl).findViewById(R.id.recycler);
        AppRule.await(() -> pusher((ViewGroup) chat.getRootView()) != null);
        // Two entries must be present before the second one is read.
        AppRule.await(() -> chat.getAdapter().getItemCount() == 2);
        // The description is held as the second message's local custom data, and row 1's info text
        // must show the same string.
        assertEquals("现场写生", ((DetailPinglunAdapter) chat.getAdapter()).getData().get(1).getLocalCustomData());
        assertEquals("现场写生", ((TextView) LiveViews.row(chat, 1).findViewById(R.id.info)).getText().toString());
    }

    /**
     * Depth-first search of the view tree for the first TUIPusherView; returns null while none is
     * attached.
     */
    private static TUIPusherView pusher(ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof TUIPusherView) return (TUIPusherView) v.getChildAt(i);
            if (v.getChildAt(i) instanceof ViewGroup) {
                TUIPusherView found = pusher((ViewGroup) v.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Sends a join for room 1103 with type "3" as whoever is logged in and blocks for the reply;
     * it serves both the first entry and the refused one.
     */
    private static ResultBean<String> join() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", "1103");
        map.put("type", "3");
        return RetrofitClient.getApiService().joinRoom(ObservableUtil.getRequestBody(map)).blockingFirst();
    }

    /**
     * Returns the server's record for room 1103; the get() expects it to be present.
     */
    private static Map<String, Object> room() {
        return AppRule.server().records("rooms").stream().filter(r -> "1103".equals(r.get("id"))).findFirst().get();
    }
}
