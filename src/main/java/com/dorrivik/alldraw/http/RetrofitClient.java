/*
 * Keeps one shared ApiService behind a synchronized getter, so concurrent first calls build it
 * only once. The interceptor reads the token on every request, so a login or logout takes effect
 * without rebuilding the service.
 */
package com.dorrivik.alldraw.http;

import android.text.TextUtils;

import com.dorrivik.alldraw.util.SharePrefUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiService. The base URL is ApiService.BASE_URL unless the system property
 * "alldraw.baseUrl" names another one; the service is rebuilt when that property changes. Every
 * request carries the stored login token in the "token" header.
 */
public class RetrofitClient {
    private static ApiService apiService;
    private static String baseUrl;

    public static synchronized ApiService getApiService() {
        String url = System.getProperty("alldraw.baseUrl", ApiService.BASE_URL);
        // Rebuilds when no service exists yet or the URL differs from the last one used: setting
        // the property to a new URL builds a fresh client on the next call, and repeat calls with
        // the same URL reuse it.
        if (apiService == null || !url.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request.Builder builder = chain.request().newBuilder();
                        String token = SharePrefUtil.getString("token", "");
                        // An empty or missing token sends no header at all.
                        if (!TextUtils.isEmpty(token)) {
                            builder.header("token", token);
                        }
                        return chain.proceed(builder.build());
                    })
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            // Set only after the build succeeds, so a build that throws leaves the old URL in
            // place and the next call tries again.
            baseUrl = url;
        }
        return apiService;
    }
}
