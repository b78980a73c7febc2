package com.dorrivik.alldraw;

import android.app.Application;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * The application; self gives static helpers (preferences, toasts) their context.
 */
public class MyApp extends Application {
    public static MyApp self;

    private HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        self = this;
    }

    /**
     * Local caching proxy for video URLs, created on first use.
     */
    public HttpProxyCacheServer getProxy() {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(this);
        }
        return proxy;
    }
}
