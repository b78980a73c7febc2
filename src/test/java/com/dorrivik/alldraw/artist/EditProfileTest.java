package com.dorrivik.alldraw.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.ui.SelectAdressActivity;
import com.dorrivik.alldraw.ui.mine.EditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

/** Job 29: a gallery edits its own profile: pictures, intro and the place picked on the map. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void editGalleryProfile() throws IOException {
        AppRule.login("13800000004");
        // As DetailJgActivity's owner menu "编辑" starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("id", "403");
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        AppRule.await(() -> "白墙画廊".equals(((TextView) edit.findViewById(R.id.hl_name_tv)).getText().toString()));
        assertEquals("上海市艺术区1号", ((TextView) edit.findViewById(R.id.hl_address_tv)).getText().toString());
        edit.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());

        pickImage(edit, R.id.hl_image, "head.png");
        AppRule.await(() -> {
            edit.findViewById(R.id.btnSubmit).performClick();
            return "请上传背景".equals(ShadowToast.getTextOfLatestToast());
        });
        pickImage(edit, R.id.image, "back.png");

        // Location is allowed, but the phone has no fix yet: the map page finds no address.
        AppRule.allowLocation();
        SelectAdressActivity map = openMap(edit);
        assertEquals("", ((TextView) map.findViewById(R.id.tvAddress)).getText().toString());
        map.findViewById(R.id.rightText).performClick();
        assertEquals("选择地址", ShadowToast.getTextOfLatestToast());
        map.finish();

        // With a GPS fix in Shanghai's Xuhui the page shows the nearest place, and 确定 hands it back.
        AppRule.locate(LocationManager.GPS_PROVIDER, 31.1885, 121.4375);
        map = openMap(edit);
        assertEquals("上海市徐汇区漕溪北路", ((TextView) map.findViewById(R.id.tvAddress)).getText().toString());
        map.findViewById(R.id.rightText).performClick();
        assertTrue(map.isFinishing());
        shadowOf(edit).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("上海市上海市徐汇区", ((TextView) edit.findViewById(R.id.hl_area_tv)).getText().toString());
        ((EditText) edit.findViewById(R.id.content)).setText("白墙画廊迁入徐汇新址。");

        AppRule.await(() -> {
            edit.findViewById(R.id.btnSubmit).performClick();
            return "提交成功".equals(ShadowToast.getTextOfLatestToast());
        });
        assertTrue(edit.isFinishing());
        ResultBean<String> held = BrowseInstitutionsTest.details("403");
        assertEquals("上海市徐汇区漕溪北路", held.address);
        assertEquals("上海市上海市徐汇区", held.provinceCity);
        assertEquals("121.4375", held.longitude);
        assertEquals("31.1885", held.latitude);
        assertEquals("白墙画廊迁入徐汇新址。", held.content);
        assertTrue(held.headimg.startsWith(AppRule.server().baseUrl().replace("api/", "files/")));
        assertTrue(held.beijing.startsWith(AppRule.server().baseUrl().replace("api/", "files/")));
    }

    /** Taps the area row and starts the map page it asks for, and looks at it for a second. */
    private static SelectAdressActivity openMap(EditActivity edit) {
        edit.findViewById(R.id.hl_area_tv).performClick();
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(SelectAdressActivity.class.getName(), started.intent.getComponent().getClassName());
        SelectAdressActivity map = Robolectric.buildActivity(SelectAdressActivity.class, started.intent).setup().get();
        // A second of frames: the fix and then the address come on the main thread between them.
        for (int i = 0; i < 50; i++) {
            shadowMainLooper().idleFor(Duration.ofMillis(20));
        }
        return map;
    }

    /** Taps the picture slot and answers the picture selector with one file. */
    private static void pickImage(EditActivity edit, int slot, String name) throws IOException {
        // The selector ignores taps that come within 600 ms of its last one.
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        edit.findViewById(slot).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK,
                AppRule.picked(name, new byte[] {(byte) 0x89, 'P', 'N', 'G'}));
    }
}
