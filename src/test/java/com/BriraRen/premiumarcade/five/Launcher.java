/*
 * Runs MainActivity through its real lifecycle on a 360x640 dp xhdpi screen, where one dp is two
 * pixels, with native graphics so that drawing produces real pixels. It asserts nothing, so it
 * fails only on an exception, and it must share MainActivityTest's package to reuse its views
 * walk.
 */
package com.BriraRen.premiumarcade.five;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** The start: launches MainActivity as Android would, saves the screen to target/screen.png and prints it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {
    @Test
    public void start() throws Exception {
        // Sends android.util.Log output to stdout, so the app's log lines appear beside the
        // report.
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
        // Drains work posted to the paused main looper during start-up, so the capture includes
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or the stream throws.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + screen.getWidth() + "x" + screen.getHeight() + " saved to target/screen.png; it shows:");
        for (View view : MainActivityTest.views(screen, View.class)) {
            // Skips views hidden themselves or under a hidden ancestor, such as a dismissed
            // overlay.
            if (!view.isShown()) continue;
            if (view instanceof TextView) System.out.println("  " + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
            // The URL last handed to the WebView, or null before any load.
            if (view instanceof WebView) System.out.println("  WebView " + shadowOf((WebView) view).getLastLoadedUrl());
        }
    }
}
