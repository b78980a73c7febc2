/*
 * Hosts a LiveDetailFra in a bare FragmentActivity, calls refresh(), and clicks the first room
 * page. It checks that the click starts LivePlayActivity for the first room that zhiboPage
 * returns. The expected room is fetched from the API directly, so the assertion follows whatever
 * the server lists first, not a fixed id.
 */
package com.dorrivik.alldraw.orphan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.video.LiveDetailFra;
import com.dorrivik.alldraw.ui.video.LivePlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * LiveDetailFra, the live rooms as full-screen pages. Its only creator is HomeLiveFra, which nothing hosts, so
 * the test puts it in a bare activity, as HomeLiveFra's pager would (new LiveDetailFra(3), then refresh()).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailFraTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void roomPagesOpenThePlayer() {
        AppRule.login("13800000003");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveDetailFra rooms = new LiveDetailFra(3);
        // commitNow attaches the fragment synchronously, so its binding exists before refresh()
        // and the pager lookup below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, rooms).commitNow();
        rooms.refresh();

        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", 1);
        map.put("type", "");
        // Page 1 with an empty type is taken as the unfiltered list the pages are built from. Its
        // entry at index 0 should match the first page.
        ListBean first = RetrofitClient.getApiService().zhiboPage(ObservableUtil.getRequestBody(map)).blockingFirst().dataList.get(0);
        ViewPager pages = rooms.binding.viewPager;
        // Waits until the adapter has pages and a child with id 0 exists in the pager. That child
        // is the view the click goes to.
        AppRule.await(() -> pages.getAdapter().getCount() > 0 && pages.findViewById(0) != null);
        pages.findViewById(0).performClick();
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(first.id, play.getStringExtra("groupId"));
        // A page tap passes joinType "1" along with the room's id as groupId.
        assertEquals("1", play.getStringExtra("joinType"));
    }
}
