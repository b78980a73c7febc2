/*
 * Checks that liking the first exhibition in the home feed flips its row's selected state and
 * changes the server's detail record, and that unliking reverses both. Server state is read
 * through the details helper, which uses the same Retrofit API as the app. It is read before the
 * first click and after each toggle, so the assertions compare server numbers rather than the
 * row's text.
 */
package com.dorrivik.alldraw.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.MainActivity;
import com.dorrivik.alldraw.ui.fragment.HomeFra;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** Job 78: a like in a list (the home feed's exhibitions): the server counts it and the row flips, and back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ListLikesTest {
    /**
     * The test reaches the backend only through RetrofitClient, so the server started here must be
     * up before the activity launches and loads the feed.
     */
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void likeAndUnlikeFromTheHomeFeed() {
        AppRule.login("13800000004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the home fragment and all five tabs, since the first tab's list is looked up
        // next.
        AppRule.await(() -> HomeFeedTest.home(main) != null && HomeFeedTest.home(main).binding.tab.getTabCount() == 5);
        HomeFra home = HomeFeedTest.home(main);
        RecyclerView list = HomeFeedTest.list(home, 0);
        AppRule.await(() -> AppRule.visibleTexts(list).contains("山水新境·当代油画邀请展"));
        // The baseline is read once the feed has loaded, so the later checks compare against the
        // server's own count rather than a fixed number.
        ResultBean<String> before = details("101");
        // Row 0 is taken to be exhibition 101, the one whose details are fetched around each
        // click.
        TextView zan = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.zanCount);
        assertFalse(zan.isSelected());

        zan.performClick();
        // Waits for the row to flip before re-reading the server, giving the click's request time
        // to land.
        AppRule.await(zan::isSelected);
        ResultBean<String> liked = details("101");
        assertEquals("1", liked.ifzan);
        // The count is parsed as an integer for the +1 check; for example, a baseline of 3 must
        // read 4 after the like.
        assertEquals(Integer.parseInt(before.dianzan) + 1, Integer.parseInt(liked.dianzan));

        zan.performClick();
        AppRule.await(() -> !zan.isSelected());
        ResultBean<String> unliked = details("101");
        assertEquals("0", unliked.ifzan);
        // After unliking, the count string must equal the baseline exactly.
        assertEquals(before.dianzan, unliked.dianzan);
    }

    /**
     * Fetches exhibition details by id and blocks on the first emission, so the test reads server
     * state synchronously.
     */
    private static ResultBean<String> details(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        return RetrofitClient.getApiService().huazhanzixunDetails(ObservableUtil.getRequestBody(map)).blockingFirst();
    }
}
