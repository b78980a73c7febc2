package com.dorrivik.alldraw.exhibition;

import com.dorrivik.alldraw.http.ApiService;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.RequestBody;

/** Asks the server stand-in through the app's own ApiService (with the stored token), to see what it now holds. */
final class ExhibitionApi {
    private ExhibitionApi() {
    }

    /**
     * PictureSelector ignores a second open within 600 ms of the last by SystemClock, whose fake time starts
     * again in each test while the library's static stamp stays: forget the stamp, as a fresh process has none
     * (before a test that picks, and after it for the tests that follow).
     */
    static void freshPicker() {
        try {
            java.lang.reflect.Field last = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static <T> ResultBean<T> call(BiFunction<ApiService, RequestBody, Observable<ResultBean<T>>> endpoint,
                                  String... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return endpoint.apply(RetrofitClient.getApiService(), ObservableUtil.getRequestBody(map)).blockingFirst();
    }
}
