/*
 * Opens exhibition 101 with type 3 and checks its time, address and sign-up label once the details
 * load. Like and collect are each toggled from whatever state the server starts with. The expected
 * server flags and count are worked out from that starting state. Tapping the address offers map
 * apps, and choosing togaode without that app gives a toast.
 */
package com.dorrivik.alldraw.exhibition;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.ui.home.DetailEventActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 13: an exhibition's details, like and collect it, then hand its place to a map app. */
@RunWith(RobolectricTestRunner.class)
public class ExhibitionDetailTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void detailsLikeCollectAndMap() {
        AppRule.login("13800000032");
        // As HzhzxAdapter opens a card whose canzhan_kanzhan is "1".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailEventActivity.class)
                .putExtra("type", 3).putExtra("id", "101");
        DetailEventActivity activity = Robolectric.buildActivity(DetailEventActivity.class, intent).setup().get();
        TextView time = activity.findViewById(R.id.time);
        // The time text is empty until the details load, so the assertions below wait on it.
        AppRule.await(() -> time.getText().length() > 0);
        assertEquals("活动时间：2025-06-01至2025-12-31", time.getText().toString());
        assertEquals("活动地址：青禾美术馆一层展厅", ((TextView) activity.findViewById(R.id.adress)).getText().toString());
        assertEquals("立即报名", ((TextView) activity.findViewById(R.id.btnSubmit)).getText().toString());

        TextView zan = activity.findViewById(R.id.zanCount);
        TextView collect = activity.findViewById(R.id.collectCount);
        // The starting count and selections are saved, so the checks hold whether like and collect
        // start on or off.
        String likes = zan.getText().toString();
        boolean liked = zan.isSelected();
        boolean collected = collect.isSelected();
        zan.performClick();
        // The selected state flips only when the toggle has taken effect, so the server is queried
        // only after that.
        AppRule.await(() -> zan.isSelected() != liked);
        collect.performClick();
        AppRule.await(() -> collect.isSelected() != collected);
        ResultBean<String> held = ExhibitionApi.call((api, body) -> api.huazhanzixunDetails(body), "id", "101");
        assertEquals(liked ? "0" : "1", held.ifzan);
        assertEquals(collected ? "0" : "1", held.ifShoucang);
        // For example, a count of "5" with liked false expects dianzan "6", and with liked true
        // expects "4".
        assertEquals(String.valueOf(Integer.parseInt(likes) + (liked ? -1 : 1)), held.dianzan);
        // The count shown must match the count the server now holds.
        assertEquals(held.dianzan, zan.getText().toString());

        activity.findViewById(R.id.adress).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.togaode).performClick();
        // Under Robolectric no map app is installed, so choosing togaode ends in the prompt to
        // install it.
        assertEquals("请先安装高德地图", ShadowToast.getTextOfLatestToast());
    }
}
