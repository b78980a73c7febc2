package com.dorrivik.alldraw.orphan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.OrderEvent;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.home.DetailMsgDianpingActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** DetailMsgDianpingActivity (nothing opens it): the teacher's text review goes to the request it was opened for. */
@RunWith(RobolectricTestRunner.class)
public class DetailMsgDianpingTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void reviewReachesItsRequest() {
        AppRule.login("13800000005");
        // Opened as DetailDianpingActivity is, with the request's "id".
        DetailMsgDianpingActivity review = Robolectric.buildActivity(DetailMsgDianpingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailMsgDianpingActivity.class).putExtra("id", "1731")).setup().get();
        ((EditText) review.findViewById(R.id.btn_message)).setText("明暗交界线再加强一些。");
        // The review is sent when an OrderEvent arrives.
        EventBus.getDefault().post(new OrderEvent("1"));
        AppRule.await(() -> reviewed() != null);
        assertEquals("明暗交界线再加强一些。", reviewed().dianpingContent);
    }

    /** Request 1731 among the teacher's reviewed ones, or null. */
    private static ListBean reviewed() {
        Map<String, Object> map = new HashMap<>();
        map.put("state", "2");
        map.put("pageNo", 1);
        return RetrofitClient.getApiService().teacherDianpingPage(ObservableUtil.getRequestBody(map)).blockingFirst()
                .dataList.stream().filter(d -> "1731".equals(d.id)).findFirst().orElse(null);
    }
}
