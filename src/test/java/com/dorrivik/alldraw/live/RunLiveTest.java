package com.dorrivik.alldraw.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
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

import java.util.Map;

/** Job 70: run the live room as the streamer: start pushing, pin goods, end the live, see its figures. */
@RunWith(RobolectricTestRunner.class)
public class RunLiveTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void startPushThenEndAndSeeFigures() {
        AppRule.login("13800000001");
        // MainActivity.loginIM signs the user in to IM.
        TUILogin.login(RuntimeEnvironment.getApplication(), Const.SDKAppID, "1", SharePrefUtil.getString("userSig", ""), null);
        // LiveRecord2Activity's 开启直播 / StartLiveActivity after saving: the room's id (the user's room 1103).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePushActivity.class)
                .putExtra("title", "林远山画室开放日").putExtra("id", "1103");
        LivePushActivity push = Robolectric.buildActivity(LivePushActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) push.findViewById(R.id.fl).findViewById(R.id.recycler).getRootView();
        AppRule.await(() -> pusher(root) != null);
        assertEquals("1", room().get("state"));

        // 商品管理: pin the second of the room's goods; it moves to the top.
        push.findViewById(R.id.image2).performClick();
        RecyclerView goods = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        AppRule.await(() -> goods.getAdapter().getItemCount() == 2);
        LiveViews.row(goods, 1).findViewById(R.id.toTop).performClick();
        AppRule.await(() -> "取消置顶".equals(((TextView) LiveViews.row(goods, 0).findViewById(R.id.toTop)).getText().toString()));
        assertEquals("置顶成功", ShadowToast.getTextOfLatestToast());
        assertEquals("秋日溪畔", ((TextView) LiveViews.row(goods, 0).findViewById(R.id.title)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // Back asks to end the live; confirming ends it and opens its figures.
        push.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
        AppRule.await(push::isFinishing);
        assertEquals("2", room().get("state"));
        Intent next = shadowOf(push).getNextStartedActivity();
        assertEquals(LiveDataActivity.class.getName(), next.getComponent().getClassName());
        LiveDataActivity figures = Robolectric.buildActivity(LiveDataActivity.class, next).setup().get();
        TextView when = figures.findViewById(R.id.fl).findViewById(R.id.text);
        AppRule.await(() -> when.getText().toString().startsWith("直播时间："));
        assertTrue(when.getText().toString(), when.getText().toString().endsWith("共0分钟"));
        assertEquals("0", ((TextView) figures.findViewById(R.id.tvNum2)).getText().toString());
    }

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

    private static Map<String, Object> room() {
        return AppRule.server().records("rooms").stream().filter(r -> "1103".equals(r.get("id"))).findFirst().get();
    }
}
