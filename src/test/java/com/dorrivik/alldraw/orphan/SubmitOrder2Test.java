/*
 * Fetches exhibition 102's details and sets num to "1". It opens SubmitOrder2Activty with type 1
 * and checks the total at one ticket, the refusal to go below one, and the total after one
 * increment. It then submits and checks the PayTypeActivity intent's price and type. Finally it
 * looks up the created order by the orderId extra and checks its count and state.
 */
package com.dorrivik.alldraw.orphan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.shop.PayTypeActivity;
import com.dorrivik.alldraw.ui.shop.SubmitOrder2Activty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** SubmitOrder2Activty (nothing opens it): tickets for a paid exhibition by count, then on to payment. */
@RunWith(RobolectricTestRunner.class)
public class SubmitOrder2Test {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void orderTicketsThenPay() {
        AppRule.login("13800000018");
        // The extras it reads: type 1 (exhibition) and the exhibition's details bean, num "1".
        Map<String, Object> map = new HashMap<>();
        map.put("id", "102");
        ResultBean<String> details = RetrofitClient.getApiService().huazhanzixunDetails(ObservableUtil.getRequestBody(map)).blockingFirst();
        // num is set before the bean goes into the extras, so the screen starts at one ticket.
        details.num = "1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitOrder2Activty.class)
                .putExtra("type", 1).putExtra("ResultBean", details);
        SubmitOrder2Activty submit = Robolectric.buildActivity(SubmitOrder2Activty.class, intent).setup().get();
        TextView total = submit.findViewById(R.id.price_tv);
        // ￥30 at a count of one makes 30 the unit price. After one increment the total is 2 × 30,
        // shown as ￥60.
        assertEquals("￥30", total.getText().toString());
        submit.findViewById(R.id.btn_jian).performClick();
        // At a count of one, the minus click only toasts and leaves the total at ￥30.
        assertEquals("宝贝不能再减少了哦！", ShadowToast.getTextOfLatestToast());
        submit.findViewById(R.id.btn_jia).performClick();
        assertEquals("￥60", total.getText().toString());

        submit.findViewById(R.id.btnSubmit).performClick();
        // peekNextStartedActivity leaves the intent queued while the await polls;
        // getNextStartedActivity then removes it.
        AppRule.await(() -> shadowOf(submit.getApplication()).peekNextStartedActivity() != null);
        Intent pay = shadowOf(submit.getApplication()).getNextStartedActivity();
        assertEquals(PayTypeActivity.class.getName(), pay.getComponent().getClassName());
        // The price extra carries the bare amount "60" without the ￥ sign.
        assertEquals("60", pay.getStringExtra("price"));
        assertEquals(1, pay.getIntExtra("type", 0));

        Map<String, Object> query = new HashMap<>();
        query.put("pageNo", 1);
        query.put("keyword", pay.getStringExtra("orderId"));
        // The orderId from the pay intent is the keyword, and the first row returned is taken as
        // this order.
        ListBean held = RetrofitClient.getApiService().orderHuodongPage(ObservableUtil.getRequestBody(query)).blockingFirst().dataList.get(0);
        assertEquals("2", held.num);
        // The order is stored with num "2", matching the count chosen, and state "0", read before
        // any payment is made.
        assertEquals("0", held.state);
    }
}
