/*
 * Shows short toasts through MyApp.self, at once on the main thread or, from any other thread, by
 * posting to a main-looper Handler.
 */
package com.dorrivik.alldraw.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorrivik.alldraw.MyApp;

/**
 * Short toasts on the application context; callable from any thread.
 */
public class ToastUtil {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void toastForShort(String msg) {
        // Empty messages, and calls made before MyApp.self is set, are dropped silently.
        if (TextUtils.isEmpty(msg) || MyApp.self == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApp.self, msg, Toast.LENGTH_SHORT).show();
        } else {
            handler.post(() -> Toast.makeText(MyApp.self, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
