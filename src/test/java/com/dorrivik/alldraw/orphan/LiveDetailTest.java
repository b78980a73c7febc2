package com.dorrivik.alldraw.orphan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.video.LiveDataActivity;
import com.dorrivik.alldraw.ui.video.LiveDetailActivity;
import com.dorrivik.alldraw.util.Const;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.TUILogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/** LiveDetailActivity (nothing opens it): a viewer's like and follow; the host's start and end of a live, after which the room's chat is left. */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void watchLikeAndFollow() {
        AppRule.login("13800000003");
        // MainActivity.loginIM: signs in to IM with the user's id and userSig.
        TUILogin.login(RuntimeEnvironment.getApplication(), Const.SDKAppID, "3", SharePrefUtil.getString("userSig", ""), null);
        // The viewer's extras, as a room row's tap builds them (LiveVideoDetailAdapter) for room 1101; no "id".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class)
                .putExtra("title", "色彩静物直播课").putExtra("miaoshu", "今晚讲静物色彩").putExtra("url", "")
                .putExtra("groupId", "1101").putExtra("headimg", "").putExtra("nickname", "周老师")
                .putExtra("memberId", "5").putExtra("ifGuanzhu", "0").putExtra("joinType", "1");
        LiveDetailActivity live = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
        RecyclerView chat = live.findViewById(R.id.recycler);
        // The room's description from liveRoomDetails joins the welcome notice in the chat.
        AppRule.await(() -> chat.getAdapter().getItemCount() == 2);
        assertEquals("周老师", ((TextView) live.findViewById(R.id.fl).findViewById(R.id.title)).getText().toString());

        int likes = count("dianzan");
        live.findViewById(R.id.image2).performClick();
        AppRule.await(() -> count("dianzan") == likes + 1);

        boolean followed = "1".equals(followsStreamer());
        TextView follow = live.findViewById(R.id.follow);
        assertEquals(followed ? "已关注" : "+关注", follow.getText().toString());
        follow.performClick();
        AppRule.await(() -> (followed ? "+关注" : "已关注").equals(follow.getText().toString()));
        assertEquals(followed ? "0" : "1", followsStreamer());
    }

    @Test
    public void hostStartsThenEnds() {
        AppRule.login("13800000060");
        TUILogin.login(RuntimeEnvironment.getApplication(), Const.SDKAppID, "60", SharePrefUtil.getString("userSig", ""), null);
        // The host's extras: "id", the user's own room to start, with its title and description.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class)
                .putExtra("id", "1105").putExtra("title", "海岸速写示范").putExtra("miaoshu", "炭笔速写步骤");
        ActivityController<LiveDetailActivity> controller = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup();
        LiveDetailActivity live = controller.get();
        AppRule.await(() -> "1".equals(room("1105").get("state")));
        RecyclerView chat = live.findViewById(R.id.recycler);
        AppRule.await(() -> chat.getAdapter().getItemCount() == 2);

        // The pusher comes with startLive's answer; then back asks first and confirming ends the live.
        AppRule.await(() -> ReflectionHelpers.getField(live, "pusherView") != null);
        live.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
        AppRule.await(live::isFinishing);
        assertEquals("2", room("1105").get("state"));
        Intent figures = shadowOf(live).getNextStartedActivity();
        assertEquals(LiveDataActivity.class.getName(), figures.getComponent().getClassName());
        assertEquals("1105", figures.getStringExtra("id"));

        // Once destroyed, the host's screen has left the room's group and hears no more of it.
        controller.destroy();
        V2TIMManager.getMessageManager().receiveGroupTextMessage("1105", "3", "林远山", "还在吗");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, chat.getAdapter().getItemCount());
    }

    private static Map<String, Object> room(String id) {
        return AppRule.server().records("rooms").stream().filter(r -> id.equals(r.get("id"))).findFirst().get();
    }

    private static String followsStreamer() {
        Map<String, Object> map = new HashMap<>();
        map.put("memberId", "5");
        return RetrofitClient.getApiService().memberGerenzhuye(ObservableUtil.getRequestBody(map)).blockingFirst().ifGuanzhu;
    }

    private static int count(String field) {
        Object value = room("1101").get(field);
        return value == null ? 0 : Integer.parseInt(String.valueOf(value));
    }
}
