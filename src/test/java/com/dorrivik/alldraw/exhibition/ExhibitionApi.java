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

    static <T> ResultBean<T> call(BiFunction<ApiService, RequestBody, Observable<ResultBean<T>>> endpoint,
                                  String... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return endpoint.apply(RetrofitClient.getApiService(), ObservableUtil.getRequestBody(map)).blockingFirst();
    }
}
