/*
 * Publishes a new consigned work through the release form and edits its price, then edits an
 * existing work with a video and a photo picked together. The form is driven step by step. pick
 * turns the server-filled wheels, and find walks a dialog's views for that. The delivery dialog
 * sets paid shipping, and picked media results are fed back to the image list, which uploads them.
 * Each test checks what the server saved through ViewWorkTest.details, and the first also checks
 * the pending list and the market head page.
 */
package com.dorrivik.alldraw.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.mine.ReleaseJiShouActivity;
import com.dorrivik.alldraw.ui.mine.SaleActivity;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

/** Job 34: 我的寄售 → 发布作品 (picked image uploaded, pickers, shipping dialog), then edit the work. */
@RunWith(RobolectricTestRunner.class)
public class ConsignWorkTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void publishThenEdit() throws IOException {
        AppRule.login("13800000001");
        // MainActivity:475 keeps myInfo's ifshiming ("1" for this user) under this key.
        SharePrefUtil.saveBoolean("shiMing", true);
        // HomeMineFra:235: new Intent(getContext(), SaleActivity.class)
        SaleActivity sale = Robolectric.buildActivity(SaleActivity.class).setup().get();
        sale.findViewById(R.id.btnSubmit).performClick();
        // The user is marked as verified, so 发布 opens the release form for a result instead of the
        // verification screen.
        Intent next = shadowOf(sale).getNextStartedActivityForResult().intent;
        assertEquals(ReleaseJiShouActivity.class.getName(), next.getComponent().getClassName());

        ReleaseJiShouActivity release = Robolectric.buildActivity(ReleaseJiShouActivity.class, next).setup().get();
        View form = ViewWorkTest.content(release);
        form.findViewById(R.id.btnSubmit).performClick();
        // The category check runs before all other checks, so an empty form reports it first.
        assertEquals("请选择商品分类", ShadowToast.getTextOfLatestToast());

        // The wheel indices pick the mounting (index 1, 卷轴), a second option (index 0) and the
        // category (index 1, 国画).
        pick(form, R.id.option1, 1);
        pick(form, R.id.option2, 0);
        pick(form, R.id.option3, 1);
        assertEquals("卷轴", ((TextView) form.findViewById(R.id.option1)).getText().toString());
        assertEquals("国画", ((TextView) form.findViewById(R.id.option3)).getText().toString());
        ((EditText) form.findViewById(R.id.title)).setText("夏荷");
        ((EditText) form.findViewById(R.id.leixing)).setText("国画");
        ((EditText) form.findViewById(R.id.chang)).setText("45");
        ((EditText) form.findViewById(R.id.kuan)).setText("60");
        ((EditText) form.findViewById(R.id.desc)).setText("夏荷，纸本设色");
        // The price field stays hidden until the for-sale box is checked.
        assertFalse(form.findViewById(R.id.price_tv).isShown());
        ((CheckBox) form.findViewById(R.id.ifShoumai)).setChecked(true);
        assertTrue(form.findViewById(R.id.price_tv).isShown());
        ((EditText) form.findViewById(R.id.price_tv)).setText("2600");

        form.findViewById(R.id.deliveryLayout).performClick();
        Dialog delivery = ShadowDialog.getLatestDialog();
        // The ll row chooses paid shipping, which is what shows the fee field filled next. The
        // server later holds this as fahuoType "2" with yunfei "20".
        delivery.findViewById(R.id.ll).performClick();
        ((EditText) delivery.findViewById(R.id.price_tv)).setText("20");
        delivery.findViewById(R.id.btnSubmit).performClick();
        assertEquals("付费邮寄", ((TextView) form.findViewById(R.id.delivery_tv)).getText().toString());

        // The add cell after the images opens PictureSelector's gallery; it answers with the picked photo.
        RecyclerView images = form.findViewById(R.id.recycler);
        // A new work's image list holds only the add cell.
        AppRule.await(() -> images.getChildCount() == 1);
        // PictureSelector ignores a tap within 600 ms of the clock's start as a double tap.
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        images.getChildAt(0).performClick();
        Intent gallery = shadowOf(release).getNextStartedActivityForResult().intent;
        // AppRule.picked builds the gallery's result intent for a file named summer.jpg with the
        // given bytes.
        shadowOf(release).receiveResult(gallery, Activity.RESULT_OK,
                AppRule.picked("summer.jpg", new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9}));
        // A count of two means the picked image plus the add cell.
        AppRule.await(() -> images.getAdapter().getItemCount() == 2);

        form.findViewById(R.id.btnSubmit).performClick();
        // The screen finishes only after the upload and the save succeed.
        AppRule.await(release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The newest pending consignment, at index 0, is taken as the work just published.
        ListBean mine = daishou().dataList.get(0);
        assertEquals("夏荷", mine.title);
        assertEquals("2600", mine.price);
        ResultBean<String> held = ViewWorkTest.details(mine.id);
        assertEquals("卷轴", held.zhuangbiaoName);
        assertEquals("国画", held.fenleiName);
        assertEquals("2", held.fahuoType);
        assertEquals("20", held.yunfei);
        // The saved image is an address on the local test server, so the picked file was uploaded
        // before the work was saved.
        assertTrue(held.imgs.get(0).startsWith("http://127.0.0.1:"));
        // The sale screen reloads its list after the release form returns, which shows the new
        // work there.
        AppRule.await(() -> AppRule.visibleTexts(sale.findViewById(R.id.viewPager)).contains("夏荷"));
        // 个人作品 sent head 6: the market's head of that name (MarketFra pages zuopingPage by headId).
        HashMap<String, Object> head = new HashMap<>();
        head.put("type", "8");
        head.put("headId", "6");
        head.put("pageNo", 1);
        // The new work is expected first on page 1 of that head's list.
        assertEquals(mine.id, RetrofitClient.getApiService().zuopingPage(ObservableUtil.getRequestBody(head)).blockingFirst().dataList.get(0).id);

        // DetailZuoPinActivity:246 (编辑 in the owner's menu): new Intent(mContext, ReleaseJiShouActivity.class).putExtra("id", id)
        ReleaseJiShouActivity edit = Robolectric.buildActivity(ReleaseJiShouActivity.class,
                new Intent().putExtra("id", mine.id)).setup().get();
        View form2 = ViewWorkTest.content(edit);
        EditText price = form2.findViewById(R.id.price_tv);
        // The edit form loads the saved values asynchronously. Typing before the load ends would
        // let the loaded price overwrite the new one.
        AppRule.await(() -> "2600".equals(price.getText().toString()));
        price.setText("2800");
        form2.findViewById(R.id.btnSubmit).performClick();
        AppRule.await(edit::isFinishing);
        assertEquals("2800", ViewWorkTest.details(mine.id).price);
    }

    @Test
    public void editWithVideoAndPhotoPickedTogether() throws IOException {
        AppRule.login("13800000001");
        SharePrefUtil.saveBoolean("shiMing", true);
        // 编辑 the user's work 远山晨雾; the add cell's gallery answers with a video and a photo picked together.
        ReleaseJiShouActivity edit = Robolectric.buildActivity(ReleaseJiShouActivity.class,
                new Intent().putExtra("id", "501")).setup().get();
        View form = ViewWorkTest.content(edit);
        RecyclerView images = form.findViewById(R.id.recycler);
        // The title shows once the work has loaded, which also fills the image list.
        AppRule.await(() -> "远山晨雾".equals(((TextView) form.findViewById(R.id.title)).getText().toString()));
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        // The add cell is the list's last child, after the work's existing images.
        images.getChildAt(images.getChildCount() - 1).performClick();
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        ArrayList<LocalMedia> both = PictureSelector.obtainSelectorList(AppRule.picked("pond.mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'}));
        // The two single-file results are joined into one list, as if both were picked in one go.
        both.addAll(PictureSelector.obtainSelectorList(AppRule.picked("pond.jpg", new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9})));
        int before = images.getAdapter().getItemCount();
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(both));
        // Waiting until no shown dialog is still showing lets the uploads started by the pick
        // finish.
        AppRule.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // Only the photo adds a cell. The video is kept apart and saved as the work's video.
        assertEquals(before + 1, images.getAdapter().getItemCount());

        form.findViewById(R.id.btnSubmit).performClick();
        AppRule.await(edit::isFinishing);
        ResultBean<String> held = ViewWorkTest.details("501");
        assertTrue(held.video, held.video.endsWith(".mp4"));
        // After the save the server holds exactly one image, the picked photo.
        assertEquals(1, held.imgs.size());
        assertTrue(held.imgs.get(0), held.imgs.get(0).endsWith(".jpg"));
    }

    /** Opens the picker of the option view, turns its wheel to index and confirms. */
    private static void pick(View form, int option, int index) {
        // The lists come from the server: reopen until the wheel holds the option.
        AppRule.await(() -> {
            // Each attempt opens a new picker dialog, so the latest dialog is always the one just
            // opened.
            form.findViewById(option).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            NumberPicker wheel = (NumberPicker) find(picker.getWindow().getDecorView(), NumberPicker.class, null);
            // A wheel shorter than index means the server list has not arrived. Dismissing the
            // dialog lets the next attempt open a fresh one.
            if (wheel.getMaxValue() < index) {
                picker.dismiss();
                return false;
            }
            wheel.setValue(index);
            // The choice counts only after the 确定 text in the dialog is tapped.
            find(picker.getWindow().getDecorView(), TextView.class, "确定").performClick();
            return true;
        });
    }

    private static View find(View v, Class<?> type, String text) {
        // This is a depth-first search that returns the first match, and a null text matches any
        // view of the type. A text is given only for TextView types, which the cast needs.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ResultBean<ListBean> daishou() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNo", 1);
        // This reads page 1 of the user's pending consignments, whose first entry the publish test
        // treats as the newest.
        return RetrofitClient.getApiService().jishouDaishouPage(ObservableUtil.getRequestBody(map)).blockingFirst();
    }
}
