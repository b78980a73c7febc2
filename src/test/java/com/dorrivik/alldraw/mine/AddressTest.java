/*
 * Manages delivery addresses through MyAdressActivity and UpdateAdressActivity and checks the
 * result with a direct addressPage call. The empty form is refused on the name field. Two
 * addresses are added, the second as default. The first is then edited and made default, and the
 * second is deleted after a confirm dialog. Rows are read through row(), which lays the list out
 * first.
 */
package com.dorrivik.alldraw.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.mine.MyAdressActivity;
import com.dorrivik.alldraw.ui.mine.UpdateAdressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

/** Job 51: 收货地址: add (with the empty-field check), edit, set default and delete addresses. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    @Before
    public void server() {
        AppRule.server();
    }

    /**
     * A RecyclerView has no child views until it is measured and laid out, so it gets a fixed 1080
     * by 5000 pixel size first. The position is a child index, which equals the adapter position
     * only while every row fits and the list is unscrolled.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.getChildAt(position);
    }

    /**
     * Builds the editor from the given intent, fills every field with a fixed phone and area, sets
     * the default box, submits, and waits until the form finishes. The same add intent can be
     * passed again to create another address.
     */
    private static void fill(MyAdressActivity list, Intent editor, String name, String address, boolean isDefault) {
        UpdateAdressActivity form = Robolectric.buildActivity(UpdateAdressActivity.class, editor).setup().get();
        ((EditText) form.findViewById(R.id.name)).setText(name);
        ((EditText) form.findViewById(R.id.phone)).setText("13900000002");
        ((EditText) form.findViewById(R.id.area)).setText("北京市朝阳区");
        ((EditText) form.findViewById(R.id.address)).setText(address);
        ((CheckBox) form.findViewById(R.id.is_default)).setChecked(isDefault);
        form.findViewById(R.id.btnSubmit).performClick();
        AppRule.await(form::isFinishing);
    }

    /**
     * Fetches the first page of addresses straight from the API and blocks on its first emission,
     * so the final check does not depend on the screen.
     */
    static List<ListBean> held() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNo", 1);
        ResultBean<ListBean> page = RetrofitClient.getApiService().addressPage(ObservableUtil.getRequestBody(map)).blockingFirst();
        return page.dataList;
    }

    @Test
    public void addEditDefaultAndDelete() {
        AppRule.login("13800000020");
        // PersonInfoActivity's 收货地址 row: new Intent(mContext, MyAdressActivity.class)
        MyAdressActivity list = Robolectric.buildActivity(MyAdressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAdressActivity.class)).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler);

        list.findViewById(R.id.btnSubmit).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        UpdateAdressActivity empty = Robolectric.buildActivity(UpdateAdressActivity.class, add).setup().get();
        // Submitting with every field empty is refused at the name field, shown by the toast
        // below.
        empty.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());

        fill(list, add, "张三", "建国路1号", false);
        fill(list, add, "李四", "望京街9号", true);
        // Both saves must be listed. The later one, saved as default, shows 默认地址 at row 1, and the
        // other offers 设为默认.
        AppRule.await(() -> recycler.getAdapter().getItemCount() == 2);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("默认地址", ((TextView) row(recycler, 1).findViewById(R.id.is_default)).getText().toString());
        assertEquals("设为默认", ((TextView) row(recycler, 0).findViewById(R.id.is_default)).getText().toString());

        // Edit the first, then make it the default.
        row(recycler, 0).findViewById(R.id.edit).performClick();
        fill(list, shadowOf(list).getNextStartedActivity(), "张三", "建国路2号", false);
        // The info line joins area and address, e.g. 北京市朝阳区 followed by 建国路2号.
        AppRule.await(() -> ((TextView) row(recycler, 0).findViewById(R.id.info)).getText().toString().equals("北京市朝阳区建国路2号"));
        row(recycler, 0).findViewById(R.id.is_default).performClick();
        AppRule.await(() -> ((TextView) row(recycler, 0).findViewById(R.id.is_default)).getText().toString().equals("默认地址"));

        // Deleting row 1 removes the address from the second save, and it happens only after the
        // dialog's confirm button.
        row(recycler, 1).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
        AppRule.await(() -> recycler.getAdapter().getItemCount() == 1);

        List<ListBean> held = held();
        // One address remains, the edited one, and it is now the default with ifDefault "1".
        assertEquals(1, held.size());
        assertEquals("建国路2号", held.get(0).address);
        assertEquals("1", held.get(0).ifDefault);
    }
}
