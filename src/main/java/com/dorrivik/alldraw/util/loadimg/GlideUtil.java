/*
 * Wraps Glide for loading URLs into image views, and PictureSelector for opening the gallery and
 * previewing media. The loaders skip finished or destroyed activities through isGone. The picker
 * builders share the one GlideEngine instance, and the image and mixed pickers also share
 * compressEngine. compressEngine hands a selection to a background thread that runs compress() on
 * each image and reports each output path back on the main thread. compress reads the bounds,
 * decodes with a power-of-two sample size, applies EXIF rotation and writes a JPEG into a compress
 * folder under the cache directory.
 */
package com.dorrivik.alldraw.util.loadimg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Image loading and the media picker. Picked images are compressed (getCompressPath()); videos
 * are not (getRealPath()). Results come back to onActivityResult with the given request code.
 */
public class GlideUtil {

    public static void loadImg(Context context, String url, ImageView imageView) {
        if (isGone(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImg(Context context, String url, ImageView imageView, int placeholder) {
        if (isGone(context)) {
            return;
        }
        // The same drawable is shown while loading and when the load fails.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * One image. Cropping needs uCrop, which is not available here, so crop only documents the
     * caller's wish.
     */
    public static void PictureSelector(Activity activity, int requestCode, boolean crop) {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(compressEngine)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setMaxSelectNum(1)
                .forResult(requestCode);
    }

    /**
     * A maxCount above 1 allows several picks up to that count, and 1 or less switches to single
     * mode, so 9 gives multiple with at most 9.
     */
    public static void PictureSelector(Activity activity, int maxCount, int requestCode) {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(compressEngine)
                .setSelectionMode(maxCount > 1 ? SelectModeConfig.MULTIPLE : SelectModeConfig.SINGLE)
                .setMaxSelectNum(maxCount)
                .forResult(requestCode);
    }

    public static void PictureSelectorVideo(Activity activity, int requestCode) {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setMaxSelectNum(1)
                .forResult(requestCode);
    }

    /**
     * Images and videos together.
     */
    public static void PictureSelectorAll(Activity activity, int maxCount, int requestCode) {
        // isWithSelectVideoImage(true) lets images and videos be mixed in one selection, and
        // videos are capped by the same maxCount.
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofAll())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(compressEngine)
                .setSelectionMode(maxCount > 1 ? SelectModeConfig.MULTIPLE : SelectModeConfig.SINGLE)
                .setMaxSelectNum(maxCount)
                .setMaxVideoSelectNum(maxCount)
                .isWithSelectVideoImage(true)
                .forResult(requestCode);
    }

    /**
     * Full-screen preview of the list, opened at position.
     */
    public static void PicturePreview(FragmentActivity activity, int position, ArrayList<LocalMedia> list) {
        // position indexes into list, so it should lie within the list's bounds.
        PictureSelector.create(activity)
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .startActivityPreview(position, false, list);
    }

    /**
     * A null context counts as gone, and non-activity contexts never do. Glide.with throws for a
     * destroyed activity, hence the isDestroyed check.
     */
    private static boolean isGone(Context context) {
        if (context == null) {
            return true;
        }
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    /**
     * Longest side at most 1920 px, EXIF rotation applied, JPEG at quality 80 in the cache
     * directory. A failed image reports a null path.
     */
    private static final CompressFileEngine compressEngine = (context, source, call) -> {
        // Only the application context goes into the thread, so the picker screen is not held
        // while compressing.
        Context app = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        // One new thread per selection handles the URIs in order. Each result is posted to the
        // main thread as soon as that image is done, so the callbacks keep the source order.
        new Thread(() -> {
            for (Uri uri : source) {
                String out = compress(app, uri);
                // The picker matches results by the media's path: a content URI as is, or a
                // plain file path.
                String key = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
                main.post(() -> call.onCallback(key, out));
            }
        }).start();
    };

    private static String compress(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // sample doubles until the longest side fits within 1920: a 4000x3000 image tests
            // 4000, then 2000, then 1000, and stops at 4, decoding about 1000x750. If the bounds
            // could not be read, outWidth is -1, the loop never runs and the decode below returns
            // null.
            while (Math.max(options.outWidth, options.outHeight) / sample > 1920) {
                sample *= 2;
            }
            // New options are needed, since the bounds-only flag would otherwise still be set.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            // The stream is opened again because the first pass consumed it.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            int degrees = 0;
            // Reading EXIF from a stream needs API 24, so on older versions the image is kept as
            // decoded, without rotation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    // Only the three plain rotations are handled, and mirrored orientations are
                    // left as decoded.
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        degrees = 90;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        degrees = 180;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        degrees = 270;
                    }
                }
            }
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                // A rotated copy is made with filtering, and for 90 and 270 degrees the width and
                // height swap.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            File dir = new File(context.getCacheDir(), "compress");
            // If the folder is still missing after this, opening the output throws and the method
            // returns null.
            dir.mkdirs();
            // The millis plus the URI hash keep names apart when several images in one selection
            // finish within the same millisecond.
            File file = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure, from opening the URI to writing the file, yields null, which the engine
            // passes on as that image's output path.
            return null;
        }
    }
}
