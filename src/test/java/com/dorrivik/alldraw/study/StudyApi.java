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

    /** Runs AppRule.await until the supplier answers non-null, and answers that. */
    static <T> T awaitValue(java.util.function.Supplier<T> supplier) {
        Object[] held = new Object[1];
        com.dorrivik.alldraw.AppRule.await(() -> (held[0] = supplier.get()) != null);
        @SuppressWarnings("unchecked")
        T value = (T) held[0];
        return value;
    }

    /** The picker dialog (the picker stand-in: title bar of cancel, title, confirm) shown now, or null. */
    static View pickerConfirm() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            View content = dialog.findViewById(android.R.id.content);
            if (!dialog.isShowing() || !(content instanceof ViewGroup) || ((ViewGroup) content).getChildCount() == 0) continue;
            View root = ((ViewGroup) content).getChildAt(0);
            if (!(root instanceof ViewGroup) || !(((ViewGroup) root).getChildAt(0) instanceof ViewGroup)) continue;
            ViewGroup bar = (ViewGroup) ((ViewGroup) root).getChildAt(0);
            if (bar.getChildCount() == 3 && bar.getChildAt(2) instanceof android.widget.TextView
                    && "确定".contentEquals(((android.widget.TextView) bar.getChildAt(2)).getText())) {
                return bar.getChildAt(2);
            }
        }
        return null;
    }

    /** Presses 确定 on the picker dialog shown now. */
    static void confirmPicker() {
        View confirm = pickerConfirm();
        if (confirm == null) throw new AssertionError("no picker shown");
        confirm.performClick();
    }
}
