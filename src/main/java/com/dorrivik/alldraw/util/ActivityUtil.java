/*
 * Static helpers that the screens share: unit conversion, input checks, the clipboard, file
 * upload, sharing, saving images to the gallery and handing a route to a map app. A share starts
 * in share(), whose dialog choice selects a per-target method. WeChat targets build an SDK message
 * and end in sendWx(). Other apps get a send intent that ends in launch(), after isInstalled() has
 * checked that the target package exists. A missing app or an unopenable screen is reported with a
 * toast. The only mutable state is lastClickTime, which isFastDoubleClick() shares across every
 * caller, and Glide loads deliver thumbnails and saved images asynchronously.
 */
package com.dorrivik.alldraw.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.dialog.ShareDialog;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ActivityUtil {
    /**
     * Both the API creation and registerApp read this constant, so the two calls always name the
     * same id.
     */
    private static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
    /**
     * Send intents are pinned to these packages, and isInstalled checks each one before an intent
     * is built.
     */
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    /**
     * Holds the uptime of the last isFastDoubleClick call across all callers. It starts at 0, so a
     * first call returns false unless the device has been up for less than 500 ms.
     */
    private static long lastClickTime;

    /**
     * Starts the screen; a context that is not an activity gets a new task.
     */
    public static void startActivity(Context context, Intent intent) {
        // Starting an activity from an application or service context needs
        // FLAG_ACTIVITY_NEW_TASK, while an activity context keeps the new screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Uses the system display metrics rather than a context's, and adds 0.5 so the cast rounds to
     * nearest: with density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Applies the same rounding in reverse: with density 2.75, 100 px gives 36.36 + 0.5, which
     * casts to 36 dp.
     */
    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * scaledDensity includes the user's font size setting, so the same sp gives more pixels when
     * system text is enlarged.
     */
    public static int spToPx(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * True when this call comes within 500 ms of the previous one (a double tap).
     */
    public static boolean isFastDoubleClick() {
        // uptimeMillis does not jump when the wall clock is changed. The time is stored on every
        // call, fast or not, so calls at uptime 1000, 1300 and 1600 return false, true and true.
        long now = SystemClock.uptimeMillis();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    /**
     * Mainland mobile number: 11 digits starting with 1 and a second digit 3-9.
     */
    public static boolean isMobile(String phone) {
        // matches tests the whole string, so surrounding spaces or a country prefix fail, and null
        // returns false.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 18-character resident ID number with a valid check character.
     */
    public static boolean isIdNO(String id) {
        if (id == null || !id.matches("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$")) {
            return false;
        }
        // The pattern guarantees the first 17 characters are digits 0-9. Each digit is multiplied
        // by its weight and the products are summed, and the sum mod 11 selects the expected last
        // character: a sum of 205 gives 205 % 11 = 7, so the last character must be '5'.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checks = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        // Upper-casing before the compare lets a lowercase x pass.
        return Character.toUpperCase(id.charAt(17)) == checks[sum % 11];
    }

    public static void copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "text" is only the clip's description, and the new clip replaces whatever was
        // on the clipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtil.toastForShort("复制成功");
    }

    /**
     * Uploads the file (multipart part "file") and hands the stored file's URL, the response's
     * data, to callBack.onResponse(String).
     */
    public static void upOss(String path, SpotsCallBack<String> callBack) {
        // On an empty path or a missing file only a toast is shown, and none of callBack's methods
        // run, not even onBeforeRequest or onFinish.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            ToastUtil.toastForShort("文件不存在");
            return;
        }
        File file = new File(path);
        // The type is guessed from the extension alone, so photo.png gives image/png, and an
        // unknown extension falls back to application/octet-stream.
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody body = RequestBody.create(MediaType.parse(mime != null ? mime : "application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        // The wrapper passes each lifecycle call through unchanged, except that onResponse unwraps
        // result.data so the caller never sees the ResultBean.
        ObservableUtil.addObservable(RetrofitClient.getApiService().upload(part), new SpotsCallBack<String>() {
            @Override
            public void onBeforeRequest() {
                callBack.onBeforeRequest();
            }

            @Override
            public void onResponse(ResultBean<String> result) {
                callBack.onResponse(result.data);
            }

            @Override
            public void onFailure(String code, String message) {
                callBack.onFailure(code, message);
            }

            @Override
            public void onError(String error) {
                callBack.onError(error);
            }

            @Override
            public void onFinish() {
                callBack.onFinish();
            }
        });
    }

    /**
     * Share sheet for a link: WeChat friend (1) or Moments (3), QQ (4) or Qzone (5), Weibo (7),
     * copy link (8). imgUrl, when given, becomes the WeChat thumbnail.
     */
    public static void share(Context context, String title, String desc, String url, String imgUrl) {
        // No dialog is shown without a link, since the choices that act all use url.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toastForShort("暂无分享链接");
            return;
        }
        new ShareDialog(context, false, false, false, new ComentLister() {
            @Override
            public void channgeStr(String value) {
                // Choices arrive as strings, and any value outside the listed ones is ignored.
                // Dialog value 3 maps to scene 2, so dialog values and scene numbers differ.
                if (TextUtils.equals(value, "1")) {
                    shareWxLink(context, title, desc, url, imgUrl, 1);
                } else if (TextUtils.equals(value, "3")) {
                    shareWxLink(context, title, desc, url, imgUrl, 2);
                } else if (TextUtils.equals(value, "4")) {
                    // Choices 4, 5 and 7 cast context to FragmentActivity, so for them share must
                    // be given such an activity.
                    shareQQLink((FragmentActivity) context, title, desc, url, 1);
                } else if (TextUtils.equals(value, "5")) {
                    shareQQLink((FragmentActivity) context, title, desc, url, 2);
                } else if (TextUtils.equals(value, "7")) {
                    shareWbLink((FragmentActivity) context, title, desc, url);
                } else if (TextUtils.equals(value, "8")) {
                    copy(context, url);
                }
            }
        }).show();
    }

    /**
     * scene 1 is a WeChat chat, 2 is Moments. The thumbnail is the app icon.
     */
    public static void shareWxLink(Context context, String title, String desc, String url, int scene) {
        // The launcher icon is decoded at its resource size here and scaled to 150x150 in
        // sendWxLink.
        sendWxLink(context, title, desc, url, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher), scene);
    }

    private static void shareWxLink(Context context, String title, String desc, String url, String imgUrl, int scene) {
        if (TextUtils.isEmpty(imgUrl)) {
            shareWxLink(context, title, desc, url, scene);
            return;
        }
        // Loading through the application context keeps the request alive when the calling screen
        // stops. The 150x150 centre crop matches the thumbnail size, and the share itself happens
        // later, once the image arrives.
        Glide.with(context.getApplicationContext()).asBitmap().load(imgUrl).override(150, 150).centerCrop()
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        sendWxLink(context, title, desc, url, resource, scene);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed download still shares, with the app icon as the thumbnail.
                        shareWxLink(context, title, desc, url, scene);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    private static void sendWxLink(Context context, String title, String desc, String url, Bitmap thumb, int scene) {
        IWXAPI api = wxApi(context);
        // null means WeChat is not installed, and wxApi has already told the user.
        if (api == null) {
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = title;
        msg.description = desc;
        if (thumb != null) {
            // Scaled to exactly 150x150 whatever the source size, so a non-square bitmap is
            // stretched. A null thumb sends the link without a thumbnail.
            msg.setThumbImage(Bitmap.createScaledBitmap(thumb, 150, 150, true));
        }
        sendWx(api, msg, "webpage", scene);
    }

    /**
     * Shares a local image file; title and desc are not shown by WeChat for images.
     */
    public static void shareWxImg(Context context, String title, String desc, String imgPath, int scene) {
        IWXAPI api = wxApi(context);
        if (api == null) {
            return;
        }
        // decodeFile returns null for a missing or undecodable file, and that case stops the share
        // here.
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        if (bitmap == null) {
            ToastUtil.toastForShort("图片不存在");
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.title = title;
        msg.description = desc;
        // The thumbnail is 150 px wide with the height kept in proportion using integer division,
        // so a 1080x1920 image gives 150 x 266. Math.max prevents a division by zero width.
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, 150, 150 * bitmap.getHeight() / Math.max(1, bitmap.getWidth()), true));
        sendWx(api, msg, "img", scene);
    }

    private static IWXAPI wxApi(Context context) {
        // Installation is checked before registerApp, so nothing is registered when the app is
        // missing.
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
        if (!api.isWXAppInstalled()) {
            ToastUtil.toastForShort("请先安装微信");
            return null;
        }
        api.registerApp(WX_APP_ID);
        return api;
    }

    private static void sendWx(IWXAPI api, WXMediaMessage msg, String type, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the type tag followed by the current millis, so repeated shares carry
        // distinct tags.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // Only scene 2 selects Moments, and 1 or any other value sends to a chat.
        req.scene = scene == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * type 1 is a QQ chat, 2 is Qzone; both go through the QQ app's share screen.
     */
    public static void shareQQLink(FragmentActivity activity, String title, String desc, String url, int type) {
        sendText(activity, QQ_PACKAGE, "请先安装QQ", title, desc, url);
    }

    public static void shareQQImg(FragmentActivity activity, String imgPath, int type) {
        sendImage(activity, QQ_PACKAGE, "请先安装QQ", imgPath);
    }

    public static void shareWbLink(FragmentActivity activity, String title, String desc, String url) {
        sendText(activity, WEIBO_PACKAGE, "请先安装微博", title, desc, url);
    }

    public static void shareWbImg(FragmentActivity activity, String imgPath) {
        sendImage(activity, WEIBO_PACKAGE, "请先安装微博", imgPath);
    }

    private static boolean isInstalled(Context context, String pkg) {
        try {
            // An installed package resolves here, and NameNotFoundException is the one
            // not-installed signal this method catches.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void sendText(Context context, String pkg, String notInstalled, String title, String desc, String url) {
        if (!isInstalled(context, pkg)) {
            ToastUtil.toastForShort(notInstalled);
            return;
        }
        StringBuilder text = new StringBuilder();
        // Joins the non-empty parts with newlines and adds none before the first: title "A", an
        // empty desc and url "u" give "A\nu". If all three are empty the text is empty.
        for (String s : new String[]{title, desc, url}) {
            if (!TextUtils.isEmpty(s)) {
                text.append(text.length() > 0 ? "\n" : "").append(s);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.setPackage(pkg);
        launch(context, intent);
    }

    private static void sendImage(Context context, String pkg, String notInstalled, String imgPath) {
        if (!isInstalled(context, pkg)) {
            ToastUtil.toastForShort(notInstalled);
            return;
        }
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", and the file must lie under one of its configured paths. Otherwise
        // getUriForFile throws IllegalArgumentException, which this method does not catch.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(imgPath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the receiving app read access to this content URI, which it could not open
        // otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setPackage(pkg);
        launch(context, intent);
    }

    /**
     * Only ActivityNotFoundException becomes a toast, and other exceptions from starting the
     * screen propagate to the caller.
     */
    private static void launch(Context context, Intent intent) {
        try {
            startActivity(context, intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.toastForShort("无法打开应用");
        }
    }

    /**
     * Saves the bitmap to the gallery (Pictures) and tells the user.
     */
    public static void saveImg(Context context, Bitmap bitmap, String fileName) {
        try {
            // From Android 10 the row is created through MediaStore with a relative path under
            // Pictures. Earlier versions use insertImage, which writes the bitmap itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                // insert creates the gallery entry first, and the JPEG is then streamed into it at
                // quality 100.
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            } else {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, fileName, null);
            }
            // The success toast is reached only when no step threw, and any exception leads to the
            // failure toast instead.
            ToastUtil.toastForShort("已保存到相册");
        } catch (Exception e) {
            ToastUtil.toastForShort("保存失败");
        }
    }

    /**
     * Writes the bitmap as a JPEG into the app's cache and returns its path (for sharing); null on
     * failure.
     */
    public static String saveImg2(Context context, Bitmap bitmap, String fileName) {
        // A cache file with the same name is overwritten.
        File file = new File(context.getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Downloads the image at url and saves it to the gallery.
     */
    public static void saveShareImg(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toastForShort("暂无图片");
            return;
        }
        // The application context is used for both the load and the save, so the callback does not
        // hold the calling screen.
        Context app = context.getApplicationContext();
        Glide.with(app).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Each save is named by its millisecond timestamp, so only saves made in the same
                // millisecond would share a name.
                saveImg(app, resource, System.currentTimeMillis() + ".jpg");
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                ToastUtil.toastForShort("保存失败");
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Route to the place in AMap (coordinates are GCJ-02).
     */
    public static void gaodeMap(Context context, String lat, String lng, String address) {
        // In all three map URIs, lat and lng are inserted as given, and only the text fields go
        // through enc.
        openMap(context, "com.autonavi.minimap", "请先安装高德地图",
                "androidamap://route?sourceApplication=" + enc(context.getPackageName())
                        + "&dlat=" + lat + "&dlon=" + lng + "&dname=" + enc(address) + "&dev=0&t=0");
    }

    public static void tencentMap(Context context, String lat, String lng, String address) {
        openMap(context, "com.tencent.map", "请先安装腾讯地图",
                "qqmap://map/routeplan?type=drive&to=" + enc(address) + "&tocoord=" + lat + "," + lng
                        + "&referer=" + enc(context.getPackageName()));
    }

    public static void baiduMap(Context context, String lat, String lng) {
        openMap(context, "com.baidu.BaiduMap", "请先安装百度地图",
                "baidumap://map/direction?destination=" + lat + "," + lng + "&coord_type=gcj02&mode=driving&src="
                        + enc(context.getPackageName()));
    }

    private static void openMap(Context context, String pkg, String notInstalled, String uri) {
        if (!isInstalled(context, pkg)) {
            ToastUtil.toastForShort(notInstalled);
            return;
        }
        // ACTION_VIEW on the app's own URI scheme, restricted with setPackage, so only that map
        // app handles the route.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(pkg);
        launch(context, intent);
    }

    private static String enc(String s) {
        try {
            // null is encoded as an empty string, and spaces become +, so "a b" gives "a+b". UTF-8
            // is always available, so the catch only satisfies the checked exception.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
