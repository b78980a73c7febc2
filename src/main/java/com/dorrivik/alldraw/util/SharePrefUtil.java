package com.dorrivik.alldraw.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrivik.alldraw.MyApp;

/**
 * App settings and login state in one preferences file, reached through MyApp.self.
 */
public class SharePrefUtil {
    private static final String FILE_NAME = "app_prefs";

    private static SharedPreferences prefs() {
        return MyApp.self.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /**
     * A null value removes the key, so the next read gives the default.
     */
    public static void saveString(String key, String value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, value).apply();
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
