/*
 * Runs RxJava requests that emit ResultBean and passes their outcomes to a SpotsCallBack.
 * addObservable subscribes on the io scheduler and delivers on the Android main thread. It
 * registers each subscription in one lazily created static CompositeDisposable, which clear()
 * empties in bulk. The observer built here calls onBeforeRequest at subscription, routes each bean
 * by its result code, and turns errors into a toast plus onError. A result of "-1" or an HTTP 401
 * posts RefreshEvent(-1) on the default EventBus. getRequestBody serializes a parameter map as a
 * JSON body.
 */
package com.dorrivik.alldraw.http;

import android.annotation.SuppressLint;
import android.util.Log;

import com.google.gson.Gson;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

public class ObservableUtil {
    private static CompositeDisposable compositeDisposable;

    private static <T> DisposableObserver<ResultBean<T>> build(Observable<ResultBean<T>> observable, final SpotsCallBack<T> listener) {
        DisposableObserver<ResultBean<T>> data = new DisposableObserver<ResultBean<T>>() {
            @Override
            protected void onStart() {
                // onStart runs when subscribeWith is called, on the caller's thread, so the
                // loading dialog appears before the request starts on the io scheduler.
                super.onStart();
                if (listener != null)
                    listener.onBeforeRequest();
            }

            @Override
            public void onNext(ResultBean<T> bean) {
                if (listener == null) return;

                // For "-1" the listener gets neither onResponse nor onFailure; its dialog is still
                // dismissed by onFinish when the stream completes.
                switch (bean.result) {
                    case "0":
                        listener.onResponse(bean);
                        break;
                    case "-1":
                        EventBus.getDefault().post(new RefreshEvent(-1));
                        break;
                    default:
                        listener.onFailure(bean.result, bean.resultNote);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any 401 response, whatever its reason phrase, posts RefreshEvent(-1).
                if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                    EventBus.getDefault().post(new RefreshEvent(-1));
                }
                ToastUtil.toastForShort(e.getMessage());
                if (listener != null)
                    listener.onError(e.getMessage());
            }

            @Override
            public void onComplete() {
                // onComplete never follows onError, so on failure the dialog is dismissed through
                // listener.onError instead.
                if (listener != null)
                    listener.onFinish();
            }

        };
        return data;
    }

    /**
     * A null map yields a null body; for example, a map holding page mapped to 1 becomes the JSON
     * text {"page":1}.
     */
    public static RequestBody getRequestBody(Map<String, Object> params) {
        if (params != null) {
            String strStr = new Gson().toJson(params);
            Log.e("OKHttp", strStr);
            return RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), strStr);
        }
        return null;
    }

    @SuppressLint("CheckResult")
    public static <T> Disposable addObservable(Observable<ResultBean<T>> observable, SpotsCallBack<T> listener) {

        Disposable data = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(build(observable, listener));

        if (compositeDisposable == null) {
            synchronized (CompositeDisposable.class) {
                if (compositeDisposable == null) {
                    compositeDisposable = new CompositeDisposable();
                }
            }
        }
        // add returns false only when the composite has been disposed, and then it disposes the
        // new subscription too; clear() does not dispose the composite, so later adds keep
        // succeeding.
        if (compositeDisposable.add(data)) {
            return data;
        } else {
            listener.onError("请求异常！！！");
            return null;
        }
    }


    /**
     * Disposed requests deliver no further callbacks, onFinish included.
     */
    public static void clear() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }
}
