package com.dorrivik.alldraw.account;

import com.dorrivik.alldraw.http.ApiService;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.util.Md5;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.RequestBody;
import stubserver.ApiServer;

/** Asks the server stand-in through the app's own ApiService (with the stored token), to see what it now holds. */
final class Api {
    private Api() {
    }

    static ResultBean<String> call(BiFunction<ApiService, RequestBody, Observable<ResultBean<String>>> endpoint,
                                   String... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return endpoint.apply(RetrofitClient.getApiService(), ObservableUtil.getRequestBody(map)).blockingFirst();
    }

    /** A new account with password abc12345, made as RegisterActivity does (sendSms, then registered). */
    static void register(ApiServer server, String phone) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        call(ApiService::sendSms, "phone", phone, "timestamp", timestamp, "sign", Md5.encode(timestamp + "SIGN_SALT_PLACEHOLDER"));
        ResultBean<String> bean = call(ApiService::registered, "phone", phone, "code", server.lastSmsCode(phone),
                "password", "abc12345", "password2", "abc12345");
        if (!"0".equals(bean.result)) throw new AssertionError(bean.resultNote);
    }
}
