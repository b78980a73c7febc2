/*
 * Test helpers that read server state through the app's own ApiService calls, blocking on each
 * Observable, and build the activity a screen has started. ok turns any result other than "0" into
 * an AssertionError carrying the server's note.
 */
package com.dorrivik.alldraw.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** What the server holds, read through the app's own API calls; following a screen's startActivity. */
final class WalletApi {
    private WalletApi() {
    }

    /**
     * Sends an empty body; the tests read its ketixian field.
     */
    static ResultBean<String> myInfo() {
        return ok(RetrofitClient.getApiService().myInfo(ObservableUtil.getRequestBody(new HashMap<>())).blockingFirst());
    }

    /**
     * Puts pageNo 1 into the caller's map, so that map is changed; any name but the first two
     * reads the withdrawal record page.
     */
    static ResultBean<ListBean> page(String what, Map<String, Object> map) {
        map.put("pageNo", 1);
        switch (what) {
            case "moneyRecordPage":
                return ok(RetrofitClient.getApiService().moneyRecordPage(ObservableUtil.getRequestBody(map)).blockingFirst());
            case "memberBankPage":
                return ok(RetrofitClient.getApiService().memberBankPage(ObservableUtil.getRequestBody(map)).blockingFirst());
            default:
                return ok(RetrofitClient.getApiService().shouyiTixianRecordPage(ObservableUtil.getRequestBody(map)).blockingFirst());
        }
    }

    /** Builds the activity that from started last, from the Intent it sent. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the Intent it answers, so each call follows a different
        // start; with none pending it answers null and the next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static <T> ResultBean<T> ok(ResultBean<T> bean) {
        if (!"0".equals(bean.result)) throw new AssertionError(bean.resultNote);
        return bean;
    }
}
