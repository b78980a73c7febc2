package com.dorrivik.alldraw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorrivik.alldraw.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The README's start command: Robolectric hosts the app as a phone would. The server stand-in starts on
 * a free loopback port, MyApp and the launcher MainActivity come up from the manifest, the start's
 * requests are answered, then the first screen's texts are printed and its picture is written to
 * target/start.png. Not a test (surefire runs it only when named).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws IOException {
        System.out.println("Server stand-in: " + AppRule.server().baseUrl());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        AppRule.await(() -> AppRule.visibleTexts(root).size() > 4);
        AppRule.await(() -> root.getWidth() > 0);
        System.out.println("First screen, top to bottom:");
        for (String text : AppRule.visibleTexts(root)) System.out.println("  " + text);

        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
