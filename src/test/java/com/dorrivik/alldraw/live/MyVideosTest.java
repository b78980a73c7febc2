/*
 * Covers a user's short-video screen: liking one of their videos, then publishing a new one
 * through UploadVideoAcivity with a linked work. The new video is deleted again, and the
 * collected-videos tab is viewed. Lists are found through LiveViews, which picks the resumed
 * SortVideoFra, and rows are read after a forced layout. Each UI step is paired with a check on
 * the records held by AppRule.server(), read through the video helper or directly.
 */
package com.dorrivik.alldraw.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.fragment.SortVideoFra;
import com.dorrivik.alldraw.ui.mine.MySortVideoActivity;
import com.dorrivik.alldraw.ui.mine.UploadVideoAcivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Job 74: my and collected short videos; like, publish and delete a video. */
@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void publishLikeDeleteAndCollected() throws Exception {
        AppRule.login("13800000001");
        // HomeMineFra's 视频: new Intent(getContext(), MySortVideoActivity.class)
        MySortVideoActivity page = Robolectric.buildActivity(MySortVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MySortVideoActivity.class)).setup().get();
        // The resumed page and its two rows are awaited together, since the page and its data
        // arrive separately.
        AppRule.await(() -> LiveViews.list(page, SortVideoFra.class) != null
                && LiveViews.list(page, SortVideoFra.class).getAdapter().getItemCount() == 2);
        RecyclerView mine = LiveViews.list(page, SortVideoFra.class);

        // Like the newest of the user's videos (1002, 18 likes).
        LiveViews.row(mine, 0).findViewById(R.id.zanCount).performClick();
        // Each poll lays out and re-reads row 0, since the like rebinds it; success is the label
        // reading one more than before, from 18 to 19.
        AppRule.await(() -> "19".equals(zan(LiveViews.row(mine, 0)).getText().toString()));
        assertTrue(zan(LiveViews.row(mine, 0)).isSelected());
        assertEquals("19", video("1002").get("zan"));

        // 上传视频: an empty intro is refused; then pick the video, link a consigned work and publish.
        page.findViewById(R.id.rightText).performClick();
        // The upload screen is started for a result; its intent is kept so a result can be
        // delivered back to the page later.
        ShadowActivity.IntentForResult toUpload = shadowOf(page).getNextStartedActivityForResult();
        UploadVideoAcivity upload = Robolectric.buildActivity(UploadVideoAcivity.class, toUpload.intent).setup().get();
        // A submit with no intro must be refused with a toast before anything is filled in.
        upload.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请上传简介", ShadowToast.getTextOfLatestToast());
        ((EditText) upload.findViewById(R.id.info)).setText("十分钟画一棵树");
        RecyclerView works = upload.findViewById(R.id.recycler);
        // Works are awaited before the first row's checkbox is ticked; that work's id later
        // appears in the record as zuopingIds.
        AppRule.await(() -> works.getAdapter().getItemCount() > 0);
        ((CheckBox) LiveViews.row(works, 0).findViewById(R.id.btnCheck)).setChecked(true);

        upload.findViewById(R.id.btn_upload).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(upload).getNextStartedActivityForResult();
        // The picker's result is delivered directly as RESULT_OK with a named file built by
        // AppRule.picked, so no real picker runs.
        shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK,
                AppRule.picked("tree.mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'}));
        // Until the upload answers, submitting says the video is missing; the first silent tap sends it.
        AppRule.await(() -> {
            // The toast is cleared before each tap, so a null latest toast means this tap raised
            // no refusal and was the one that submitted.
            ShadowToast.reset();
            upload.findViewById(R.id.btnSubmit).performClick();
            return ShadowToast.getTextOfLatestToast() == null;
        });
        AppRule.await(upload::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> published = AppRule.server().records("videos").stream()
                .filter(v -> "十分钟画一棵树".equals(v.get("content"))).findFirst().orElse(null);
        // The stored video path must point under /app/files/, showing the picked file was uploaded
        // before publishing.
        assertTrue(String.valueOf(published.get("video")).contains("/app/files/"));
        assertEquals("[501]", String.valueOf(published.get("zuopingIds")));
        // Delivers result code 111 to the page for the upload request; the list is then expected
        // to grow to three rows.
        shadowOf(page).receiveResult(toUpload.intent, 111, null);
        AppRule.await(() -> mine.getAdapter().getItemCount() == 3);

        // Delete the new video through the confirm dialog.
        LiveViews.row(mine, 0).findViewById(R.id.delete).performClick();
        // The delete goes through the dialog's confirm button; afterwards the list falls back to
        // two rows and the record is gone from the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
        AppRule.await(() -> mine.getAdapter().getItemCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRule.server().records("videos").stream().noneMatch(v -> v.get("id").equals(published.get("id"))));

        // 收藏的视频: the user collected video 1003.
        ((TabLayout) page.findViewById(R.id.tab)).getTabAt(1).select();
        // The list must differ from the old one, since just after the tab switch the first page
        // may still be the resumed one.
        AppRule.await(() -> LiveViews.list(page, SortVideoFra.class) != mine
                && LiveViews.list(page, SortVideoFra.class) != null
                && LiveViews.list(page, SortVideoFra.class).getAdapter().getItemCount() == 1);
        // The collected row's like label must match the server's zan value for that video.
        assertEquals(video("1003").get("zan"), zan(LiveViews.row(LiveViews.list(page, SortVideoFra.class), 0)).getText().toString());
    }

    private static TextView zan(View row) {
        return row.findViewById(R.id.zanCount);
    }

    /**
     * Returns the video record with that id from the server's store, or null if there is none.
     */
    private static Map<String, Object> video(String id) {
        return AppRule.server().records("videos").stream().filter(v -> id.equals(v.get("id"))).findFirst().orElse(null);
    }
}
