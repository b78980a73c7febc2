/*
 * Opens the vertical video pager as user 4 from a tapped video 1003 and exercises the teacher's
 * page. Like and collect raise their counts by one and select their views, and the like is stored
 * on the server. Follow hides its icon, and a WeChat share without WeChat installed still raises
 * the share count. An empty comment is refused and a written one is listed first. A report through
 * the share sheet's last item creates a video report, and the controller takes the activity
 * through pause, stop and destroy at the end.
 */
package com.dorrivik.alldraw.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.ui.home.ReportActivity;
import com.dorrivik.alldraw.ui.video.VideoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Job 75: watch short videos in the vertical pager: like, collect, follow, share, comment, report. */
@RunWith(RobolectricTestRunner.class)
public class WatchVideosTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void likeCollectFollowShareCommentReport() {
        AppRule.login("13800000004");
        // SortVideoAdapter's row tap: intent.putExtra("ListBean", bean) for the tapped video.
        ListBean tapped = new ListBean();
        tapped.id = "1003";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("ListBean", tapped);
        // The controller is kept, not just the activity, so the last step can drive pause, stop
        // and destroy.
        ActivityController<VideoDetailActivity> screen = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        VideoDetailActivity activity = screen.get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // At least four pages must exist before the loop below looks pages up by view id.
        AppRule.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() >= 4);

        // The teacher's video (周老师, 52 likes, 12 collects, 9 shares, 1 comment) is one of the pages.
        int pos = 0;
        while (!"周老师".equals(((TextView) pager.findViewById(pos).findViewById(R.id.time)).getText().toString())) pos++;
        // The loop above treats each page's view id as its index and stops at the page whose time
        // label holds the teacher's name. That page is made current and its counters are read from
        // it.
        pager.setCurrentItem(pos);
        View page = pager.findViewById(pos);
        TextView zan = page.findViewById(R.id.tvAttenNum);
        TextView collect = page.findViewById(R.id.tvCollect);
        TextView share = page.findViewById(R.id.tvShare);
        TextView comments = page.findViewById(R.id.tvCommNum);
        // Seed values are awaited first, so the +1 checks below start from 52 likes and 1 comment.
        AppRule.await(() -> "52".equals(zan.getText().toString()) && "1".equals(comments.getText().toString()));

        zan.performClick();
        AppRule.await(() -> "53".equals(zan.getText().toString()) && zan.isSelected());
        collect.performClick();
        AppRule.await(() -> "13".equals(collect.getText().toString()) && collect.isSelected());
        // The server keeps zan as the string "53", the same value the label shows after the like.
        assertEquals("53", video("1003").get("zan"));

        View follow = page.findViewById(R.id.ivAttend);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        // Following hides the follow icon instead of changing a text.
        AppRule.await(() -> follow.getVisibility() == View.GONE);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

        // Share to WeChat friends: WeChat is not installed here, and the share still counts.
        share.performClick();
        // Item 0 is the WeChat friends target. The share count goes from 9 to 10 even though the
        // toast says WeChat must be installed.
        shareItem(0).performClick();
        AppRule.await(() -> "10".equals(share.getText().toString()));
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        // Comments: an empty one is refused, a written one is listed and counted.
        comments.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.recycler);
        AppRule.await(() -> list.getAdapter().getItemCount() == 1);
        // The sheet title shows the count in full-width brackets, here 1 from the seed.
        assertEquals("评论（1）", ((TextView) sheet.findViewById(R.id.title)).getText().toString());
        sheet.findViewById(R.id.btn_message).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(R.id.tvPush).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.etContent)).setText("跟着练了一周，进步很大");
        input.findViewById(R.id.tvPush).performClick();
        // The new comment makes two rows in the sheet and moves the page's comment counter from 1
        // to 2.
        AppRule.await(() -> list.getAdapter().getItemCount() == 2 && "2".equals(comments.getText().toString()));
        // The new comment is at row 0, so the list shows the newest first.
        assertEquals("跟着练了一周，进步很大",
                ((TextView) LiveViews.row(list, 0).findViewById(R.id.desc)).getText().toString());
        sheet.dismiss();

        // Report from the share sheet's last item.
        share.performClick();
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        // The report entry is the share sheet's last row, found from the adapter count rather than
        // a fixed index.
        shareItem(items.getAdapter().getItemCount() - 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        ReportActivity form = Robolectric.buildActivity(ReportActivity.class, next).setup().get();
        TextView reason = form.findViewById(R.id.option1);
        // Each check taps the reason field and confirms the picker it opens, until the field holds
        // text. The confirmed choice is what the server later stores as 低俗内容.
        AppRule.await(() -> {
            reason.performClick();
            LiveViews.confirm(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            return reason.getText().length() > 0;
        });
        ((EditText) form.findViewById(R.id.desc)).setText("画面含广告");
        form.findViewById(R.id.btnSubmit).performClick();
        AppRule.await(form::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRule.server().records("reports").stream().anyMatch(r -> "video".equals(r.get("kind"))
                && "1003".equals(r.get("typeId")) && "低俗内容".equals(r.get("reason"))));
        // Closing the pager takes its page off EventBus, so later screens' events don't reach it.
        screen.pause().stop().destroy();
    }

    /**
     * Returns the item at the given position in the latest dialog's list; valid only while the
     * share sheet is the dialog shown last.
     */
    private static View shareItem(int position) {
        return LiveViews.row(ShadowDialog.getLatestDialog().findViewById(R.id.recycler), position);
    }

    /**
     * Returns the server's videos record with the given id, or null when there is none.
     */
    private static Map<String, Object> video(String id) {
        return AppRule.server().records("videos").stream().filter(v -> id.equals(v.get("id"))).findFirst().orElse(null);
    }

}
