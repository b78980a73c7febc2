/*
 * Drives the online exhibition detail screen under Robolectric, against the server AppRule sets up
 * before each test. It opens exhibition 201 as a logged-in user and checks the loaded title,
 * description and two-item gallery. It then toggles the collect button and compares the screen
 * with what wangluozhanDetails returns afterwards. Last, it opens the share dialog and taps its
 * first target, which should end at the toast asking to install WeChat.
 */
package com.dorrivik.alldraw.exhibition;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.ui.home.DetailWangluozhanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 17: a personal online exhibition's gallery, collect it, and share it up to the WeChat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineExhibitionDetailTest {
    /**
     * Runs before each test, so each test starts with the server that AppRule.server sets up.
     */
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void galleryCollectAndShare() {
        AppRule.login("13800000034");
        // As HzhOnLineAdapter opens a card.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailWangluozhanActivity.class)
                .putExtra("id", "201").putExtra("memberId", "1").putExtra("yishujiaId", "301");
        DetailWangluozhanActivity activity = Robolectric.buildActivity(DetailWangluozhanActivity.class, intent).setup().get();
        // The title view is looked up inside R.id.fl, and its text carries the "标题：" prefix, so
        // the wait compares the whole string.
        TextView title = activity.findViewById(R.id.fl).findViewById(R.id.title);
        AppRule.await(() -> title.getText().toString().equals("标题：林远山油画个展"));
        assertEquals("林远山油画个展线上展厅", ((TextView) activity.findViewById(R.id.contentTv)).getText().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter().getItemCount());

        TextView collect = activity.findViewById(R.id.collectCount2);
        // The starting state is read rather than assumed, so the test holds whether or not the
        // account had already collected 201; for example, collected=false means the server must
        // then report ifShoucang "1".
        boolean collected = collect.isSelected();
        collect.performClick();
        AppRule.await(() -> collect.isSelected() != collected);
        // Reads the exhibition back from the server, to show that the click reached it and that
        // the count on screen equals shoucang.
        ResultBean<String> held = ExhibitionApi.call((api, body) -> api.wangluozhanDetails(body), "id", "201");
        assertEquals(collected ? "0" : "1", held.ifShoucang);
        assertEquals(held.shoucang, collect.getText().toString());

        activity.findViewById(R.id.right_icon).performClick();
        RecyclerView targets = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        // The dialog's list is never drawn here, so measuring and laying it out by hand creates
        // the rows; without this, getChildAt(0) finds no child.
        targets.measure(0, 0);
        targets.layout(0, 0, 1000, 1000);
        targets.getChildAt(0).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }
}
