/*
 * Opens trip 3101 in DetailEventActivity with type 2, likes it, and then signs a child up. The
 * like is checked against caifengzhongguoDetails. In the sign-up dialog, checking radioBtn2
 * reveals the parent's fields. One child row is filled in, a second row is added and removed
 * again, and the total price follows the row count. A short parent phone is refused with a toast,
 * while a valid one starts PayTypeActivity with type 2 and price "680". orderHuodongPage must then
 * list the order with the child's name.
 */
package com.dorrivik.alldraw.exhibition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.ui.home.DetailEventActivity;
import com.dorrivik.alldraw.ui.shop.PayTypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13-14, sketching-trip variant: like a trip, then sign a child up with the parent's phone up to payment. */
@RunWith(RobolectricTestRunner.class)
public class TripSignUpTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void likeTripThenSignUpChild() {
        AppRule.login("13800000035");
        // As OrderListAdapter opens an event order of a trip (type 2).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailEventActivity.class)
                .putExtra("type", 2).putExtra("id", "3101");
        DetailEventActivity activity = Robolectric.buildActivity(DetailEventActivity.class, intent).setup().get();
        TextView submit = activity.findViewById(R.id.btnSubmit);
        // Waits for the loaded price, which also means the activity time is bound.
        AppRule.await(() -> submit.getText().toString().equals("立即报名 ￥680"));
        assertEquals("活动时间：2025-10-01至2025-10-05", ((TextView) activity.findViewById(R.id.time)).getText().toString());
        TextView zan = activity.findViewById(R.id.zanCount);
        // The prior like state decides the flag expected from the server afterwards.
        boolean liked = zan.isSelected();
        zan.performClick();
        AppRule.await(() -> zan.isSelected() != liked);
        assertEquals(liked ? "0" : "1", ExhibitionApi.call((api, body) -> api.caifengzhongguoDetails(body), "id", "3101").ifzan);

        submit.performClick();
        Dialog signUp = ShadowDialog.getLatestDialog();
        // A trip offers signing a child up; the parent's fields show only then.
        assertTrue(signUp.findViewById(R.id.radioBtn2).isShown());
        View parentName = signUp.findViewById(R.id.ll1).findViewById(R.id.edit);
        View parentPhone = signUp.findViewById(R.id.ll2).findViewById(R.id.edit2);
        // The parent's name field stays hidden until radioBtn2 is checked.
        assertFalse(parentName.isShown());
        ((RadioButton) signUp.findViewById(R.id.radioBtn2)).setChecked(true);
        assertTrue(parentName.isShown());
        // The child list already holds one row when the dialog opens.
        View child = ((ViewGroup) signUp.findViewById(R.id.childLayout)).getChildAt(0);
        ((EditText) child.findViewById(R.id.edit)).setText("小林");
        ((EditText) child.findViewById(R.id.edit2)).setText("9");
        // edit3 opens a further dialog, and its R.id.totengxun option is tapped.
        child.findViewById(R.id.edit3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.totengxun).performClick();
        // Add a second child row, then remove it again.
        TextView total = signUp.findViewById(R.id.price_tv);
        // R.id.add on the first row appends a second row, so the total doubles from 680 to 1360.
        child.findViewById(R.id.add).performClick();
        assertEquals("￥1360", total.getText().toString());
        ((ViewGroup) signUp.findViewById(R.id.childLayout)).getChildAt(1).findViewById(R.id.add).performClick();
        assertEquals("￥680", total.getText().toString());
        assertEquals("共1人", ((TextView) signUp.findViewById(R.id.text2)).getText().toString());
        ((EditText) parentName).setText("林家长");
        ((EditText) parentPhone).setText("12345");
        signUp.findViewById(R.id.btnSubmit).performClick();
        // A five-digit parent phone is refused before any request is sent.
        assertEquals("请输入正确家长电话", ShadowToast.getTextOfLatestToast());

        ((EditText) parentPhone).setText("13600000001");
        signUp.findViewById(R.id.btnSubmit).performClick();
        // The payment screen starts after the server accepts the sign-up; peek waits and leaves
        // the intent for the next read.
        AppRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayTypeActivity.class.getName(), pay.getComponent().getClassName());
        // The trip's type 2 is passed through to the payment screen.
        assertEquals(2, pay.getIntExtra("type", 0));
        assertEquals("680", pay.getStringExtra("price"));
        // The first order in the list is expected to be this one, still in state "0" and listing
        // the child "小林".
        ResultBean<ListBean> orders = ExhibitionApi.call((api, body) -> api.orderHuodongPage(body), "pageNo", "1", "state", "");
        ListBean order = orders.dataList.get(0);
        assertEquals("3101", order.typeId);
        assertEquals("0", order.state);
        assertEquals("小林", order.peopleList.get(0).name);
    }
}
