/*
 * Robolectric test of a teacher's identity screen. For this account, the mine tab's mine_join
 * entry starts TeacherRenzhengActivity, which loads the saved profile with one fee row. The test
 * checks that saving without a review mode is refused. It then picks a mode from a dialog, sets
 * the price, intro and live-teaching option, and saves. Finally, it reads memberTeacherDetails
 * from the server to confirm what was stored, and find locates the dialog's controls by type and
 * text.
 */
package com.dorrivik.alldraw.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.DianpingMoshiBean;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.MainActivity;
import com.dorrivik.alldraw.ui.mine.TeacherRenzhengActivity;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Job 58: a teacher's 我的身份: profile shown, a review mode with its fee set, live teaching off, saved. */
@RunWith(RobolectricTestRunner.class)
public class TeacherRenzhengTest {
    @Before
    public void server() {
        AppRule.server();
    }

    /**
     * Depth-first search that tests root before its children. It returns the first view of the
     * given type whose text equals text, or the first of that type when text is null, and null if
     * none matches. A non-null text casts to TextView, so type must then be a TextView or
     * subclass.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void setReviewFeesAndSave() {
        AppRule.login("13800000005");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonTabLayout tabs = main.findViewById(R.id.comTab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        AppRule.await(() -> main.findViewById(R.id.nickName) != null
                && ((TextView) main.findViewById(R.id.nickName)).getText().toString().equals("周老师"));
        // For this account mine_join starts TeacherRenzhengActivity rather than the join form that
        // JoinUsTest reaches.
        main.findViewById(R.id.mine_join).performClick();
        TeacherRenzhengActivity identity = Robolectric.buildActivity(TeacherRenzhengActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ViewGroup fares = identity.findViewById(R.id.fareLayout);
        // The saved fee rows load asynchronously; this teacher has exactly one.
        AppRule.await(() -> fares.getChildCount() == 1);
        assertEquals("高级讲师", ((TextView) identity.findViewById(R.id.brandName)).getText().toString());
        // radioBtn1 is already checked once the screen has loaded.
        assertTrue(((RadioButton) identity.findViewById(R.id.radioBtn1)).isChecked());

        // A fee row without a chosen mode is refused.
        identity.findViewById(R.id.btnSubmit).performClick();
        // The loaded row has no mode chosen, so the save is refused with a toast.
        AppRule.await(() -> "请选择点评模式".equals(ShadowToast.getTextOfLatestToast()));

        View row = fares.getChildAt(0);
        row.findViewById(R.id.moshi).performClick();
        // The mode dialog's controls are found from its decor view, by type and by button text.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Picker value 1 is the mode that shows afterwards as 语音点评.
        find(picker, NumberPicker.class, null).setValue(1);
        find(picker, TextView.class, "确定").performClick();
        assertEquals("语音点评", ((TextView) row.findViewById(R.id.moshi)).getText().toString());
        ((EditText) row.findViewById(R.id.price)).setText("59");
        ((EditText) identity.findViewById(R.id.jianjie)).setText("擅长水彩风景。");
        ((RadioButton) identity.findViewById(R.id.radioBtn4)).setChecked(true);
        // With radioBtn4 checked, the saved ifZhibo reads "0", which the check below confirms.
        identity.findViewById(R.id.btnSubmit).performClick();
        // Saving finishes the activity once the server answers.
        AppRule.await(identity::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        HashMap<String, Object> map = new HashMap<>();
        // The profile is read back from the server by teacher id "851", not from the screen.
        map.put("memberTeacherId", "851");
        ResultBean<DianpingMoshiBean> saved = RetrofitClient.getApiService().memberTeacherDetails(ObservableUtil.getRequestBody(map)).blockingFirst();
        assertEquals("擅长水彩风景。", saved.jianjie);
        assertEquals("0", saved.ifZhibo);
        // One entry in dataList shows the single fee row was saved with the chosen mode name and
        // the price as a string.
        assertEquals(1, saved.dataList.size());
        assertEquals("语音点评", saved.dataList.get(0).name);
        assertEquals("59", saved.dataList.get(0).price);
    }
}
