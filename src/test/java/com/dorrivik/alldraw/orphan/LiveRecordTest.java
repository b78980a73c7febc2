package com.dorrivik.alldraw.orphan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.mine.LiveRecordActivity;
import com.dorrivik.alldraw.ui.mine.StartLiveActivity;
import com.dorrivik.alldraw.util.SharePrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LiveRecordActivity (nothing opens it; no extras): all the user's lives, and 开启直播 when none is live. */
@RunWith(RobolectricTestRunner.class)
public class LiveRecordTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void recordsThenStartLive() {
        AppRule.login("13800000060");
        // MainActivity keeps the real-name flag from myInfo (ifshiming "1" for this user).
        SharePrefUtil.saveBoolean("shiMing", true);
        LiveRecordActivity records = Robolectric.buildActivity(LiveRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveRecordActivity.class)).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler);
        AppRule.await(() -> AppRule.visibleTexts(list).contains("海边写生带货"));

        // No room of the user is live (haveLive "0"), so the start form opens.
        records.findViewById(R.id.rightText).performClick();
        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals(StartLiveActivity.class.getName(), next.getComponent().getClassName());
    }
}
