/*
 * Robolectric walk-through of a join application. A logged-in user opens the 我的 tab of
 * MainActivity and taps 加入我们, and the recorded intent is used to build JoinUs2Activity. The test
 * first checks that each type picked in the dialog swaps which form is visible. It then fills the
 * gallery form step by step, and each submit shows a validation toast for the next missing field,
 * in order: qualification picture, area, then contact number. Picker and map results are handed
 * back with receiveResult on the started intents. After a successful submit, the test checks the
 * stored application record and the user's state from myInfo.
 */
package com.dorrivik.alldraw.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.MainActivity;
import com.dorrivik.alldraw.ui.SelectAdressActivity;
import com.dorrivik.alldraw.ui.other.JoinUs2Activity;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Job 57: an ordinary user applies from 我的 → 加入我们 as a gallery; the application waits for review. */
@RunWith(RobolectricTestRunner.class)
public class JoinUsTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void applyAsGallery() throws Exception {
        AppRule.login("13800000020");
        // setup() drives MainActivity through create, start and resume, so its tab bar and
        // fragments exist before they are touched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The CommonTabLayout's first child holds the tab views; index 3 selects the tab whose
        // page holds nickName and mine_join.
        CommonTabLayout tabs = main.findViewById(R.id.comTab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        // The mine page loads the profile asynchronously; waiting until the nickname matches this
        // seeded user makes sure it has arrived before mine_join is clicked.
        AppRule.await(() -> main.findViewById(R.id.nickName) != null
                && ((TextView) main.findViewById(R.id.nickName)).getText().toString().equals("顾晚晴"));
        main.findViewById(R.id.mine_join).performClick();
        // The click only records an intent; passing it to buildActivity opens the screen with the
        // extras the app set.
        JoinUs2Activity join = Robolectric.buildActivity(JoinUs2Activity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // Only the chosen type's form shows: the gallery's at first, then each type picked.
        assertTrue(join.findViewById(R.id.hl_name_tv).isShown());
        assertFalse(join.findViewById(R.id.jg_name_tv).isShown());
        assertFalse(join.findViewById(R.id.name_tv).isShown());
        // Index 1 in pickType's order is 机构, so only the jg_ fields should then show.
        pickType(join, 1);
        assertTrue(join.findViewById(R.id.jg_name_tv).isShown());
        assertFalse(join.findViewById(R.id.hl_name_tv).isShown());
        // Index 0 is 艺术家; its fareLayout stays hidden until radioBtn1 is clicked.
        pickType(join, 0);
        assertTrue(join.findViewById(R.id.name_tv).isShown());
        assertFalse(join.findViewById(R.id.jg_name_tv).isShown());
        assertFalse(join.findViewById(R.id.fareLayout).isShown());
        join.findViewById(R.id.radioBtn1).performClick();
        assertTrue(join.findViewById(R.id.fareLayout).isShown());
        // Switching back to 画廊 restores the gallery form that is submitted below, and tvType shows
        // the picked name.
        pickType(join, 2);
        assertEquals("画廊", ((TextView) join.findViewById(R.id.tvType)).getText().toString());
        assertTrue(join.findViewById(R.id.hl_name_tv).isShown());
        assertFalse(join.findViewById(R.id.name_tv).isShown());

        // Submitting the untouched form fails the first check, the one for the qualification
        // picture.
        join.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请上传资质", ShadowToast.getTextOfLatestToast());

        // The gallery form is the default. Qualification picture: picker, then upload.
        join.findViewById(R.id.hl_image).performClick();
        // Request code 2 is the one the picture picker was started with; the result goes back on
        // that intent and carries the three given bytes as licence.jpg.
        shadowOf(join).receiveResult(Views.startedForResult(join, 2), Activity.RESULT_OK,
                AppRule.picked("licence.jpg", new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF}));
        // The upload runs asynchronously, so submit is clicked again on each poll until the toast
        // moves on to the area check, which shows the picture was accepted.
        AppRule.await(() -> {
            join.findViewById(R.id.btnSubmit).performClick();
            return "请选择区域".equals(ShadowToast.getTextOfLatestToast());
        });

        // Area: with location allowed and a GPS fix in Beijing, the map page shows the nearest place; 确定 hands it back.
        AppRule.locate(LocationManager.GPS_PROVIDER, 39.9845, 116.4945);
        join.findViewById(R.id.hl_area_tv).performClick();
        // startedForResult drains the recorded starts and keeps the newest with code 112; it
        // returns null if the click started nothing with that code.
        Intent pick = Views.startedForResult(join, 112);
        SelectAdressActivity map = Robolectric.buildActivity(SelectAdressActivity.class, pick).setup().get();
        TextView address = map.findViewById(R.id.tvAddress);
        // The address fills in asynchronously from the location, so any text at all signals that
        // it has arrived.
        AppRule.await(() -> address.length() > 0);
        assertEquals("北京市朝阳区酒仙桥路4号", address.getText().toString());
        map.findViewById(R.id.rightText).performClick();
        // The map activity's own result code and intent are passed back to join, as the framework
        // would do when the map finishes.
        shadowOf(join).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("北京市北京市朝阳区", ((TextView) join.findViewById(R.id.hl_area_tv)).getText().toString());

        ((EditText) join.findViewById(R.id.hl_name_tv)).setText("晚晴画廊");
        ((EditText) join.findViewById(R.id.hl_fzname_tv)).setText("顾晚晴");
        ((EditText) join.findViewById(R.id.hl_fztel_tv)).setText("1390000");
        // A seven-digit number fails the contact check now that the fields before it pass.
        join.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入正确联系方式", ShadowToast.getTextOfLatestToast());
        ((EditText) join.findViewById(R.id.hl_fztel_tv)).setText("13900000020");
        join.findViewById(R.id.btnSubmit).performClick();
        // A successful save finishes the activity, so waiting on isFinishing covers the
        // asynchronous request.
        AppRule.await(join::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // records returns what the server stored under "applications"; the last entry is this
        // submission.
        List<Map<String, Object>> held = AppRule.server().records("applications");
        Map<String, Object> sent = held.get(held.size() - 1);
        // The type is sent as the string "2", matching index 2 of the picker.
        assertEquals("2", sent.get("type"));
        assertEquals("晚晴画廊", sent.get("name"));
        assertEquals("北京市北京市朝阳区", sent.get("area"));
        assertEquals("北京市朝阳区酒仙桥路4号", sent.get("address"));
        // Coordinates are compared as strings holding the same decimals given to AppRule.locate.
        assertEquals("116.4945", sent.get("longitude"));
        assertEquals("39.9845", sent.get("latitude"));
        // Only the .jpg ending of zizhi is checked, because the stored name comes from the upload.
        assertTrue(String.valueOf(sent.get("zizhi")).endsWith(".jpg"));
        // jigouHualangState is read back through PersonInfoTest.myInfo; "0" is the waiting state
        // this application should leave.
        assertEquals("0", PersonInfoTest.myInfo().jigouHualangState);
    }

    /** Opens the type picker and confirms the entry at index (艺术家, 机构, 画廊). */
    private static void pickType(JoinUs2Activity join, int index) {
        // Tapping tvType opens the type dialog, which ShadowDialog.getLatestDialog then finds.
        join.findViewById(R.id.tvType).performClick();
        // The first child of the dialog's content root is the picker layout: its child 1 wraps the
        // NumberPicker, and its child 0 is the button row whose third child confirms. The helper
        // depends on exactly this nesting.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).setValue(index);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
    }
}
