/*
 * Books a paid visit to exhibition 103 through DetailEventActivity opened with type 4. The submit
 * button shows the price once the detail loads, and clicking it opens a sign-up dialog that asks
 * for a time slot and hides the child radio group. Submitting without a slot gives a toast, while
 * picking the first slot from a second dialog fills edit4. Submitting again starts PayTypeActivity
 * with price "100", and paying there ends at the WeChat install toast. The server must then report
 * ifBaoming "0" and "49" people for the first slot.
 */
package com.dorrivik.alldraw.exhibition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** Job 14: book a paid exhibition visit for the default contact in a time slot, then pay up to the WeChat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void bookSlotForDefaultContactThenPay() {
        AppRule.login("13800000033");
        // As HzhzxAdapter opens a card whose canzhan_kanzhan is "2".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailEventActivity.class)
                .putExtra("type", 4).putExtra("id", "103");
        DetailEventActivity activity = Robolectric.buildActivity(DetailEventActivity.class, intent).setup().get();
        TextView submit = activity.findViewById(R.id.btnSubmit);
        // The button only reads "立即预约 ￥100" once the detail reply has been bound, so the click
        // waits for it.
        AppRule.await(() -> submit.getText().toString().equals("立即预约 ￥100"));
        submit.performClick();

        // Keeps this dialog in a variable, because later getLatestDialog calls return the slot
        // dialog instead.
        Dialog signUp = ShadowDialog.getLatestDialog();
        TextView price = signUp.findViewById(R.id.price_tv);
        AppRule.await(() -> price.getText().toString().equals("￥100"));
        // With no one added, the dialog counts one person at the single price.
        assertEquals("共1人", ((TextView) signUp.findViewById(R.id.text2)).getText().toString());
        // A visit asks for a time slot; signing a child up is the trips' alone.
        assertTrue(signUp.findViewById(R.id.edit4).isShown());
        assertFalse(signUp.findViewById(R.id.radioGroup).isShown());
        signUp.findViewById(R.id.btnSubmit).performClick();
        // A slot is required, so this submit stops before any request.
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());

        signUp.findViewById(R.id.edit4).performClick();
        RecyclerView slots = ShadowDialog.getLatestDialog().findViewById(R.id.recycler2);
        // Measuring and laying out by hand creates the slot rows, since the list is never drawn
        // here.
        slots.measure(0, 0);
        slots.layout(0, 0, 1000, 1000);
        slots.getChildAt(0).performClick();
        // The chosen slot's text is written back into edit4 of the first dialog, not the slot
        // dialog.
        assertEquals("2025-07-01 09:00-12:00", ((TextView) signUp.findViewById(R.id.edit4)).getText().toString());

        signUp.findViewById(R.id.btnSubmit).performClick();
        // The pay screen starts after a server reply; peek waits without using up the intent that
        // getNextStartedActivity reads next.
        AppRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayTypeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("100", pay.getStringExtra("price"));

        PayTypeActivity payType = Robolectric.buildActivity(PayTypeActivity.class, pay).setup().get();
        payType.findViewById(R.id.btnSubmit).performClick();
        AppRule.await(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));

        ResultBean<String> held = ExhibitionApi.call((api, body) -> api.huazhanzixunDetails(body), "id", "103");
        // Payment stopped at the toast, and the server afterwards reports ifBaoming "0" and "49"
        // people for the first slot.
        assertEquals("0", held.ifBaoming);
        ListBean slot = held.timeList.get(0).dataList.get(0);
        assertEquals("49", slot.people);
    }
}
