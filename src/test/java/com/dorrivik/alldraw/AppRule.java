package com.dorrivik.alldraw;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/** Test helpers: the server stand-in on a free loopback port, and waiting for the app's requests. */
public final class AppRule {
    private static ApiServer server;
    private static Application serverApp;

    private AppRule() {
    }

    /**
     * Starts the server stand-in afresh for each test (Robolectric gives each test a new application, and
     * so a new phone) and points RetrofitClient's setting at it. Frames come
     * 16 ms apart, as on a phone, so the loading dialog's endless spin can't keep the looper busy.
     */
    public static synchronized ApiServer server() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        if (server == null || serverApp != RuntimeEnvironment.getApplication()) {
            if (server != null) server.stop();
            // A request the last test left in flight would answer on this test's looper (a "-1" logs it out): cancel it.
            ObservableUtil.clear();
            server = ApiServer.start(0);
            serverApp = RuntimeEnvironment.getApplication();
            // PictureSelector's double-tap guard is static and outlives the test whose clock set it.
            ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", -10_000L);
            System.setProperty("alldraw.baseUrl", server.baseUrl());
        }
        return server;
    }

    /** The picture selector's answer: one file of that name in the app's cache, holding bytes (its format's first). */
    public static Intent picked(String name, byte[] bytes) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setCompressPath(file.getPath());
        media.setMimeType(name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : "image/jpeg");
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        return PictureSelector.putIntentResult(list);
    }

    /** The phone lets the app use its location. */
    public static void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    }

    /** The phone allows location and has this fix from provider (GPS or network), as a phone's own would give it. */
    public static void locate(String provider, double latitude, double longitude) {
        allowLocation();
        Location fix = new Location(provider);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation(provider, fix);
    }

    /**
     * Logs a seed user in through the app's own API call and stores the token as LoginActivity does,
     * for jobs that start behind the login.
     */
    public static void login(String phone) {
        server();
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", "abc12345");
        ResultBean<String> bean = RetrofitClient.getApiService().login(ObservableUtil.getRequestBody(map)).blockingFirst();
        if (!"0".equals(bean.result)) throw new AssertionError(bean.resultNote);
        SharePrefUtil.saveString("token", bean.apptoken);
        SharePrefUtil.saveString("userSig", bean.userSig);
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowMainLooper().idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the TextViews on screen under root, top to bottom in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(new Rect())) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
