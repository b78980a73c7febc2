package com.dorrivik.alldraw.study;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.RequestBody;

/** What the server holds, read through the app's own API calls; following a screen's startActivity; picker dialogs. */
final class StudyApi {
    private StudyApi() {
    }

    /** Calls one ApiService method with the given keys and answers its result, which must be "0". */
    static <T> ResultBean<T> call(Function<RequestBody, Observable<ResultBean<T>>> method, Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        ResultBean<T> bean = method.apply(ObservableUtil.getRequestBody(map)).blockingFirst();
        if (!"0".equals(bean.result)) throw new AssertionError(bean.resultNote);
        return bean;
    }

    /** Builds the activity that from started last, from the Intent it sent. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Presses 确定 on the picker dialog shown last (the picker stand-in: title bar of cancel, title, confirm). */
    static void confirmPicker() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        View confirm = ((ViewGroup) root.getChildAt(0)).getChildAt(2);
        confirm.performClick();
    }
}
