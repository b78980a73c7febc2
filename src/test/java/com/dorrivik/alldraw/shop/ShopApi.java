package com.dorrivik.alldraw.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.http.ApiService;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.RequestBody;

/** What the server holds, read (or set up) through the app's own API calls with the stored token; screen helpers. */
final class ShopApi {
    private ShopApi() {
    }

    static <T> ResultBean<T> call(BiFunction<ApiService, RequestBody, Observable<ResultBean<T>>> endpoint,
                                  Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        ResultBean<T> bean = endpoint.apply(RetrofitClient.getApiService(), ObservableUtil.getRequestBody(map)).blockingFirst();
        if (!"0".equals(bean.result)) throw new AssertionError(bean.resultNote);
        return bean;
    }

    /** The user's order of that id from the list endpoint (goods: orderHuigouPage). */
    static ListBean goodsOrder(String id) {
        ResultBean<ListBean> page = call(ApiService::orderHuigouPage, "pageNo", 1, "pageSize", 100, "state", "");
        for (ListBean bean : page.dataList) {
            if (id.equals(bean.id)) return bean;
        }
        return null;
    }

    /** The screen's own layout inside BaseActivity's container. */
    static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(R.id.fl)).getChildAt(0);
    }

    /** Builds the activity that from started last, from the Intent it sent. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The shown list row (a RecyclerView child) holding a TextView with exactly that text, or null. */
    static View row(View root, String text) {
        View hit = find(root, text);
        while (hit != null && !(hit.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            hit = hit.getParent() instanceof View ? (View) hit.getParent() : null;
        }
        return hit;
    }

    /** Taps the shown text in the latest dialog (a ComentDialog's button, a picker's 确定, a filter chip). */
    static void tapInDialog(String text) {
        AppRule.await(() -> inDialog(text) != null);
        inDialog(text).performClick();
    }

    static View inDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : find(dialog.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View hit = find(g.getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
