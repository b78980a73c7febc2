/*
 * Works the frequent-contacts list, opened with an empty selection. Two contacts are added through
 * the editor, and the first is checked as the server's default contact. The first is then deleted
 * with a long press, and the remaining row is ticked and handed back to the caller. addContact
 * drives the editor in order: open it from the list, trip the empty-name check, fill the fields,
 * pick a sex in the dialog, save, and wait for the editor to close.
 */
package com.dorrivik.alldraw.exhibition;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.DianpingMoshiBean;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.ui.other.LxrCreateActivity;
import com.dorrivik.alldraw.ui.other.LxrListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Job 15: add a frequent contact (the first becomes the default) and pick it for the sign-up. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void addContactThenPickIt() {
        AppRule.login("13800000034");
        // As BaoMingDialog's "添加人员" opens it (for result 112), with the people picked so far.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LxrListActivity.class)
                .putExtra("selectList", new ArrayList<DianpingMoshiBean>());
        LxrListActivity list = Robolectric.buildActivity(LxrListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler);
        // The empty-state view showing means the first load returned no contacts, so the counts
        // below start from zero.
        AppRule.await(() -> list.findViewById(R.id.tvNoData).isShown());

        addContact(list, "张三", "13700000009");
        // Both the adapter count and the laid-out child count are awaited, because getChildAt
        // reads laid-out rows, which can lag behind the adapter.
        AppRule.await(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        assertEquals("姓名：张三", ((TextView) rows.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
        assertEquals("默认", ((TextView) rows.getChildAt(0).findViewById(R.id.is_default)).getText().toString());
        // The server's default-contact endpoint must return the first contact added. Its sex must
        // read 男, the value set through togaode in addContact.
        ResultBean<String> held = ExhibitionApi.call((api, body) -> api.getDefaultChangyonglianxiren(body));
        assertEquals("张三", held.name);
        assertEquals("男", held.sex);

        // A second contact, then the first is deleted: the row that moves up is ticked at its new place.
        addContact(list, "李四", "13700000008");
        AppRule.await(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2);
        // Row order after the second add is not assumed. If row 0 reads 姓名：张三 then first is 0,
        // otherwise 1.
        int first = ((TextView) rows.getChildAt(0).findViewById(R.id.name_tv)).getText().toString().equals("姓名：张三") ? 0 : 1;
        rows.getChildAt(first).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
        AppRule.await(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        // After the delete only 李四 is left, at position 0. Ticking its checkbox there shows the
        // selection follows the row to its new place.
        rows.getChildAt(0).findViewById(R.id.ckb).performClick();
        list.findViewById(R.id.confirmTv).performClick();
        // The list returns with result code 112 and the ticked contacts under selectList; exactly
        // one is expected.
        assertEquals(112, shadowOf(list).getResultCode());
        ArrayList<DianpingMoshiBean> picked = shadowOf(list).getResultIntent().getParcelableArrayListExtra("selectList");
        assertEquals("李四", picked.get(0).name);
        assertEquals(1, picked.size());
    }

    /** 添加人员 → the editor, filled and saved; the list reloads. */
    private static void addContact(LxrListActivity list, String name, String phone) {
        // The view with id cancel opens the editor; its started intent is then built into a fresh
        // LxrCreateActivity.
        list.findViewById(R.id.cancel).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        LxrCreateActivity create = Robolectric.buildActivity(LxrCreateActivity.class, add).setup().get();
        // Saving before any field is filled checks that the name check runs first.
        create.findViewById(R.id.confirmTv).performClick();
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.name)).setText(name);
        ((EditText) create.findViewById(R.id.phone)).setText(phone);
        ((EditText) create.findViewById(R.id.age)).setText("30");
        ((EditText) create.findViewById(R.id.address)).setText("上海市静安区");
        create.findViewById(R.id.sex).performClick();
        // togaode in the sex dialog is the choice the test later reads back from the server as 男.
        ShadowDialog.getLatestDialog().findViewById(R.id.togaode).performClick();
        create.findViewById(R.id.confirmTv).performClick();
        // The editor finishes only after the save answers; the caller then waits for the list to
        // reload.
        AppRule.await(create::isFinishing);
    }
}
