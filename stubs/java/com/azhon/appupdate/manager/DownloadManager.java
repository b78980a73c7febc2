// Stand-in for AppUpdate's DownloadManager (not served here): when the offered version code is
// newer than the installed one it asks the user, then fetches the APK from its URL into the app's
// files dir on a background thread. Installing it is left to the phone.
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {
    private static final String TAG = "DownloadManager";

    private final Activity activity;
    private final String apkDescription;
    private final String apkName;
    private final String apkUrl;
    private final int smallIcon;
    private final int apkVersionCode;
    private final boolean showNewerToast;

    private DownloadManager(Builder builder) {
        activity = builder.activity;
        apkDescription = builder.apkDescription;
        apkName = builder.apkName;
        apkUrl = builder.apkUrl;
        smallIcon = builder.smallIcon;
        apkVersionCode = builder.apkVersionCode;
        showNewerToast = builder.showNewerToast;
    }

    public void download() {
        if (apkVersionCode <= installedVersionCode()) {
            if (showNewerToast) {
                Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(apkDescription)
                .setNegativeButton("取消", null)
                .setPositiveButton("升级", (d, which) -> new Thread(this::fetch).start());
        // In the library, smallIcon is the icon of the download notification. Here it only
        // decorates the dialog, and 0 leaves the dialog without an icon.
        if (smallIcon != 0) {
            dialog.setIcon(smallIcon);
        }
        dialog.show();
    }

    private int installedVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The library shows progress in a notification while it downloads. Here the download runs with
     * nothing on screen, and a failure only logs and deletes the partial file.
     */
    private void fetch() {
        File apk = new File(activity.getFilesDir(), apkName);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(apkUrl).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "download failed: " + apkUrl, e);
            apk.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static class Builder {
        private final Activity activity;
        private String apkDescription = "";
        private String apkName = "update.apk";
        private String apkUrl;
        private int smallIcon;
        private int apkVersionCode = Integer.MIN_VALUE;
        private boolean showNewerToast;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder apkDescription(String apkDescription) {
            this.apkDescription = apkDescription;
            return this;
        }

        public Builder apkName(String apkName) {
            this.apkName = apkName;
            return this;
        }

        public Builder apkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder smallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Builder apkVersionCode(int apkVersionCode) {
            this.apkVersionCode = apkVersionCode;
            return this;
        }

        public Builder showNewerToast(boolean showNewerToast) {
            this.showNewerToast = showNewerToast;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
