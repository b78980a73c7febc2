/*
 * Creates a personal online exhibition in UploadZuopinAcivity and then edits it from its detail
 * page. An empty submit first yields the title toast. Title and info are then filled, and a picked
 * picture is fed back through the activity result so the grid grows to two items. Submitting
 * finishes the activity with "创建成功". The new entry is found through wangluozhanPage by keyword,
 * and its id, memberId and yishujiaId open DetailWangluozhanActivity. That page's edit button
 * starts UploadZuopinAcivity again, and a rename made there must show up in wangluozhanDetails.
 */
package com.dorrivik.alldraw.exhibition;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.ui.home.DetailWangluozhanActivity;
import com.dorrivik.alldraw.ui.mine.UploadZuopinAcivity;
import com.dorrivik.alldraw.util.SharePrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Job 21: create a personal online exhibition with an uploaded picture, then edit it from its page. */
@RunWith(RobolectricTestRunner.class)
public class PersonalExhibitionTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void createThenEdit() throws IOException {
        AppRule.login("13800000035");
        SharePrefUtil.saveString("userId", "35"); // as MainActivity stores it from myInfo
        // As NetworkExhibition2Activity's "创建个人展" opens it.
        UploadZuopinAcivity create = Robolectric.buildActivity(UploadZuopinAcivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadZuopinAcivity.class)).setup().get();
        View form = create.findViewById(R.id.fl);
        // Submitting before any field is filled hits the title check first.
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.title)).setText("宋青禾水彩小展");
        ((EditText) form.findViewById(R.id.info)).setText("一年的水彩写生");
        RecyclerView grid = form.findViewById(R.id.recycler);
        // The grid holds one cell before any picture is added, and clicking that cell starts the
        // picker; waiting makes sure getChildAt(0) exists.
        AppRule.await(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        // Takes the picker intent that the cell started for a result, then answers it with
        // RESULT_OK and the Intent AppRule.picked builds for a file named sketch.png.
        ShadowActivity.IntentForResult picker = shadowOf(create).getNextStartedActivityForResult();
        shadowOf(create).receiveResult(picker.intent, Activity.RESULT_OK,
                AppRule.picked("sketch.png", new byte[] {(byte) 0x89, 'P', 'N', 'G'}));
        // The grid goes from one item to two only once the returned picture is accepted.
        AppRule.await(() -> grid.getAdapter().getItemCount() == 2);
        form.findViewById(R.id.btnSubmit).performClick();
        // The wait ends when the activity calls finish after the server accepts the creation, so
        // the toast read next is the success message.
        AppRule.await(create::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());

        // The search uses the new title's keyword, so the new exhibition is expected first;
        // dataList.get(0) throws if the creation never reached the server.
        ResultBean<ListBean> mine = ExhibitionApi.call((api, body) -> api.wangluozhanPage(body),
                "headId", "51", "keyword", "宋青禾", "state", "", "pageNo", "1");
        ListBean created = mine.dataList.get(0);
        assertEquals("宋青禾水彩小展", created.title);

        // As HzhOnLineAdapter opens the new card; its owner may edit it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailWangluozhanActivity.class)
                .putExtra("id", created.id).putExtra("memberId", created.memberId).putExtra("yishujiaId", created.yishujiaId);
        DetailWangluozhanActivity detail = Robolectric.buildActivity(DetailWangluozhanActivity.class, intent).setup().get();
        View edit = detail.findViewById(R.id.tv_edit);
        // The edit button only becomes visible after the detail has loaded, so the click waits for
        // it.
        AppRule.await(edit::isShown);
        edit.performClick();
        // The edit screen is built from the intent the detail page started, so it carries exactly
        // the extras that page passes.
        UploadZuopinAcivity change = Robolectric.buildActivity(UploadZuopinAcivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        EditText title = change.findViewById(R.id.fl).findViewById(R.id.title);
        // The prefilled title shows that edit mode loaded the existing exhibition before anything
        // is changed.
        AppRule.await(() -> title.getText().toString().equals("宋青禾水彩小展"));
        title.setText("宋青禾水彩写生展");
        change.findViewById(R.id.fl).findViewById(R.id.btnSubmit).performClick();
        AppRule.await(change::isFinishing);
        // Reads the same id back, to check that the edit changed this entry and did not create a
        // second one.
        assertEquals("宋青禾水彩写生展", ExhibitionApi.call((api, body) -> api.wangluozhanDetails(body), "id", created.id).title);
    }
}
