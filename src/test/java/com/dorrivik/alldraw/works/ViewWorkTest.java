/*
 * Opens work 504's detail page, checks its title, price and recommendations, then toggles like,
 * collect and follow and buys it. Server details read before and after the taps show each state
 * flipped and the counts and labels on screen match the server. content, row and details are
 * package helpers that the other works tests also use: the form inside an activity, a list row by
 * its text, and a work's server details.
 */
package com.dorrivik.alldraw.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.home.DetailZuoPinActivity;
import com.dorrivik.alldraw.ui.shop.SubmitOrderActivty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Job 33: a work's detail: like, collect, follow the artist, recommendations, then buy. */
@RunWith(RobolectricTestRunner.class)
public class ViewWorkTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void likeCollectFollowAndBuy() {
        AppRule.login("13800000004");
        // The state before the taps is read first, so the test does not depend on how the work
        // starts.
        ResultBean<String> before = details("504");
        // As Zuopin2Adapter opens it: new Intent(context, DetailZuoPinActivity.class).putExtra("id", bean.id)
        Intent intent = new Intent().putExtra("id", "504");
        DetailZuoPinActivity detail = Robolectric.buildActivity(DetailZuoPinActivity.class, intent).setup().get();
        View content = content(detail);
        TextView name = content.findViewById(R.id.name);
        // The name line joins the title and the category with two spaces.
        AppRule.await(() -> "城市之光  油画".equals(name.getText().toString()));
        TextView price = content.findViewById(R.id.price_tv);
        assertEquals("9500", price.getText().toString());
        RecyclerView recommended = content.findViewById(R.id.recycler2);
        AppRule.await(() -> recommended.getChildCount() > 0);
        ((NestedScrollView) recommended.getParent().getParent()).scrollTo(0, recommended.getTop());
        AppRule.await(() -> AppRule.visibleTexts(recommended).contains("远山晨雾"));

        TextView zan = content.findViewById(R.id.zanCount);
        TextView collect = content.findViewById(R.id.collectCount);
        TextView follow = content.findViewById(R.id.state_tv);
        String followLabel = follow.getText().toString();
        zan.performClick();
        collect.performClick();
        follow.performClick();
        // All three taps are sent first, and a single wait covers them. Selected states are
        // compared with the old flags, and the follow label only needs to change.
        AppRule.await(() -> zan.isSelected() != "1".equals(before.ifzan)
                && collect.isSelected() != "1".equals(before.ifShoucang)
                && !followLabel.equals(follow.getText().toString()));

        ResultBean<String> after = details("504");
        assertNotEquals(before.ifzan, after.ifzan);
        assertNotEquals(before.ifShoucang, after.ifShoucang);
        assertNotEquals(before.yishujiaIfGuanzhu, after.yishujiaIfGuanzhu);
        // The counts on screen must equal the server's counts after the toggles, not just differ
        // from before.
        assertEquals(after.dianzan, zan.getText().toString());
        assertEquals(after.shoucang, collect.getText().toString());
        assertEquals("1".equals(after.yishujiaIfGuanzhu) ? "已关注" : "+关注", follow.getText().toString());

        content.findViewById(R.id.to_buy).performClick();
        Intent next = shadowOf(detail.getApplication()).getNextStartedActivity();
        assertEquals(SubmitOrderActivty.class.getName(), next.getComponent().getClassName());
        // Type 4 and the ResultBean extra are what the order screen receives from a work's detail
        // page.
        assertEquals(4, next.getIntExtra("type", -1));
        assertTrue(((ResultBean<?>) next.getSerializableExtra("ResultBean")).title.contains("城市之光"));
    }

    static View content(Activity activity) {
        // Screens put their layout as the first child of R.id.fl, so the other tests search for
        // their views inside it.
        return ((ViewGroup) activity.findViewById(R.id.fl)).getChildAt(0);
    }

    /** The list row (a RecyclerView's child) under root that shows text on screen. */
    static View row(View root, String text) {
        // A match needs the exact text on a view that is shown, so hidden copies of the same text
        // are skipped. The match must sit inside a RecyclerView, because the loop climbs to the
        // view whose parent is one.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            View v = root;
            while (!(v.getParent() instanceof RecyclerView)) {
                v = (View) v.getParent();
            }
            return v;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means no shown TextView under root has the text. The search is depth-first and
        // returns the first row found.
        return null;
    }

    static ResultBean<String> details(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        // Tests in this package share this method to read a work's saved fields, blocking until
        // the server answers.
        return RetrofitClient.getApiService().zuopingDetails(ObservableUtil.getRequestBody(map)).blockingFirst();
    }
}
