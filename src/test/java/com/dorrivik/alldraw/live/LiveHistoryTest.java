/*
 * Checks that joining a live room adds it to the user's watch history, and that removing it from
 * LiveMoreActivity's history list also empties the server's history page. The join is sent
 * straight through the API; then LiveMoreActivity is opened with type 1. Among its LiveMoreFra
 * pages, the test finds the one whose history block is showing. The fragments helper holds that
 * search back until both pages have views.
 */
package com.dorrivik.alldraw.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.fragment.LiveMoreFra;
import com.dorrivik.alldraw.ui.mine.LiveMoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Job 72: live history and followed rooms (LiveMoreActivity → LiveMoreFra). */
@RunWith(RobolectricTestRunner.class)
public class LiveHistoryTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void historyShowsWatchedRoomAndDeletesIt() {
        AppRule.login("13800000001");
        // LivePlayActivity sends joinRoom when the user enters room 1101.
        Map<String, Object> join = new HashMap<>();
        join.put("id", "1101");
        join.put("type", "1");
        // A result of "0" is taken as a successful join, which the history list below depends on.
        ResultBean<String> joined = RetrofitClient.getApiService().joinRoom(ObservableUtil.getRequestBody(join)).blockingFirst();
        assertEquals("0", joined.result);

        // As LivePlayActivity's "more" button opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveMoreActivity.class).putExtra("type", 1);
        LiveMoreActivity activity = Robolectric.buildActivity(LiveMoreActivity.class, intent).setup().get();
        LiveMoreFra recommended = null;
        // Waits for two LiveMoreFra pages with views; before then the loop below could miss the
        // page that is shown.
        AppRule.await(() -> fragments(activity) == 2);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The page whose layout2 block is shown is the one holding the history list.
            if (f.getView() != null && f.getView().findViewById(R.id.layout2).isShown()) recommended = (LiveMoreFra) f;
        }
        RecyclerView history = recommended.getView().findViewById(R.id.recycler);
        // Two recyclers share R.id.recycler, so the live list is looked up inside R.id.layout to
        // tell it apart from the history list found first.
        RecyclerView live = recommended.getView().findViewById(R.id.layout).findViewById(R.id.recycler);
        // Child count, not adapter count, is awaited because the row views themselves are read
        // next.
        AppRule.await(() -> history.getChildCount() == 1 && live.getChildCount() > 0);
        assertEquals("周老师", ((TextView) history.getChildAt(0).findViewById(R.id.nickName)).getText().toString());
        assertTrue(AppRule.visibleTexts(live).contains("周老师"));

        ((ViewGroup) history.getChildAt(0)).findViewById(R.id.iv_close).performClick();
        AppRule.await(() -> history.getAdapter().getItemCount() == 0);
        // The history page is fetched with an empty body; it must be empty once the close button
        // has removed the row.
        ResultBean<?> page = RetrofitClient.getApiService().lookRoomPage(ObservableUtil.getRequestBody(new HashMap<>())).blockingFirst();
        assertTrue(page.dataList.isEmpty());
    }

    /**
     * Counts LiveMoreFra instances that already have a view, ignoring any other fragments the
     * manager holds.
     */
    private static int fragments(LiveMoreActivity activity) {
        int n = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveMoreFra && f.getView() != null) n++;
        }
        return n;
    }
}
