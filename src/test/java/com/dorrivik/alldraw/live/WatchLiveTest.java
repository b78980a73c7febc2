/*
 * Watches live room 1101 as user 2 and drives each viewer action against the server's rooms,
 * reports and room list. After an IM sign-in with a set nickname, LivePlayActivity starts with the
 * extras a room-list tap would pass. The test likes the room and checks its dianzan count,
 * follows, opens the cart and a course from it, and sends an empty and then a real chat message
 * that raises pinglun. It files a report that needs a chosen reason, and finally marks the room
 * not interesting, which finishes the screen and drops 1101 from zhiboPage.
 */
package com.dorrivik.alldraw.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.ui.video.LivePlayActivity;
import com.dorrivik.alldraw.ui.home.DetailCourseActivity;
import com.dorrivik.alldraw.util.Const;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tuicore.TUILogin;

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

/** Job 71: watch a live stream: like, follow, shop, chat through the IM group, report, mark as not interesting. */
@RunWith(RobolectricTestRunner.class)
public class WatchLiveTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void likeFollowChatAndNotInterested() {
        AppRule.login("13800000002");
        // MainActivity.loginIM: signs in to IM with the user's id and userSig, then sets the nickname.
        TUILogin.login(RuntimeEnvironment.getApplication(), Const.SDKAppID, "2", SharePrefUtil.getString("userSig", ""), null);
        V2TIMUserFullInfo me = new V2TIMUserFullInfo();
        me.setNickname("客服小画");
        V2TIMManager.getInstance().setSelfInfo(me, null);
        // LiveMore2Adapter's row tap for room 1101 of the zhiboPage list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class)
                .putExtra("title", "色彩静物直播课").putExtra("miaoshu", "今晚讲静物色彩").putExtra("url", "")
                .putExtra("groupId", "1101").putExtra("headimg", "").putExtra("nickname", "周老师")
                .putExtra("memberId", "5").putExtra("ifGuanzhu", "0").putExtra("joinType", "3");
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class, intent).setup().get();
        RecyclerView chat = live.findViewById(R.id.recycler);
        TextView follow = live.findViewById(R.id.follow);
        // The room's description from liveRoomDetails joins the welcome notice in the chat.
        AppRule.await(() -> chat.getAdapter().getItemCount() == 2);
        assertEquals("今晚讲静物色彩", ((TextView) LiveViews.row(chat, 1).findViewById(R.id.info)).getText().toString());
        TextView streamer = live.findViewById(R.id.fl).findViewById(R.id.title);
        assertEquals("周老师", streamer.getText().toString());

        // Likes are read from the server before the tap and one tap must add exactly one, e.g. 4
        // to 5; a missing field counts as 0.
        int likes = count("dianzan");
        live.findViewById(R.id.image2).performClick();
        AppRule.await(() -> count("dianzan") == likes + 1);

        follow.performClick();
        AppRule.await(() -> "已关注".equals(follow.getText().toString()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

        // The shopping cart lists the room's goods on sale; the course opens its page.
        live.findViewById(R.id.image1).performClick();
        // The cart is read with getLatestDialog() right after the tap, so it must be the dialog
        // shown last; the input, 更多 and report dialogs below are found the same way.
        Dialog cart = ShadowDialog.getLatestDialog();
        RecyclerView courses = cart.findViewById(R.id.recycler);
        AppRule.await(() -> courses.getAdapter().getItemCount() == 1);
        LiveViews.row(courses, 0).performClick();
        Intent course = shadowOf(live).getNextStartedActivity();
        assertEquals(DetailCourseActivity.class.getName(), course.getComponent().getClassName());
        // The cart row opens DetailCourseActivity with the course id 902 as its "id" extra.
        assertEquals("902", course.getStringExtra("id"));
        cart.dismiss();

        int messages = count("pinglun");
        live.findViewById(R.id.send_msg).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(R.id.tvPush).performClick();
        // An empty message is refused with a toast; the later check expects pinglun to grow by
        // exactly one, so this attempt stores nothing.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.etContent)).setText("老师好");
        input.findViewById(R.id.tvPush).performClick();
        // Both the third chat row and the server's pinglun count must change: the message shows in
        // the room and is stored once.
        AppRule.await(() -> chat.getAdapter().getItemCount() == 3 && count("pinglun") == messages + 1);
        String sent = ((TextView) LiveViews.row(chat, 2).findViewById(R.id.info)).getText().toString();
        // The row shows the IM nickname set above, three spaces, then the sent text.
        assertEquals("客服小画   老师好", sent);

        // 更多 → 举报: a reason must be picked; the report is kept with the room.
        live.findViewById(R.id.image3).performClick();
        // Row 5 of the 更多 sheet opens the report dialog, and row 4, used further down, marks the
        // room; both rely on the sheet's item order.
        LiveViews.row(ShadowDialog.getLatestDialog().findViewById(R.id.recycler), 5).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        RecyclerView reasons = report.findViewById(R.id.recycler);
        // Three reasons must load before the first submit, which has no reason picked and is
        // refused with the toast below.
        AppRule.await(() -> reasons.getAdapter().getItemCount() == 3);
        report.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择举报原因!", ShadowToast.getTextOfLatestToast());
        // Picking row 1 is what the server later stores as the reason 虚假宣传, with kind room and
        // typeId 1101.
        LiveViews.row(reasons, 1).performClick();
        ((EditText) report.findViewById(R.id.edit)).setText("夸大画材功效");
        report.findViewById(R.id.btnSubmit).performClick();
        AppRule.await(() -> !report.isShowing());
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRule.server().records("reports").stream().anyMatch(r -> "room".equals(r.get("kind"))
                && "1101".equals(r.get("typeId")) && "虚假宣传".equals(r.get("reason"))));

        // 更多 → 不喜欢: the room is marked and left; the room lists no longer offer it.
        live.findViewById(R.id.image3).performClick();
        LiveViews.row(ShadowDialog.getLatestDialog().findViewById(R.id.recycler), 4).performClick();
        // Marking the room finishes the activity. A fresh zhiboPage request with an empty body
        // must then no longer include room 1101.
        AppRule.await(live::isFinishing);
        assertEquals("标记成功", ShadowToast.getTextOfLatestToast());
        ResultBean<ListBean> rooms = RetrofitClient.getApiService().zhiboPage(ObservableUtil.getRequestBody(new HashMap<>())).blockingFirst();
        assertTrue(rooms.dataList.stream().noneMatch(r -> "1101".equals(r.id)));
    }

    /**
     * Reads a counter field from room 1101's server record. A missing field gives 0; any other
     * value goes through String.valueOf and then parseInt, so both numbers and numeric strings
     * work. It throws if room 1101 is absent.
     */
    private static int count(String field) {
        Map<String, Object> room = AppRule.server().records("rooms").stream()
                .filter(r -> "1101".equals(r.get("id"))).findFirst().get();
        Object value = room.get(field);
        return value == null ? 0 : Integer.parseInt(String.valueOf(value));
    }
}
