package com.teldanix.demofontt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

/** Shared test helpers: screenshots of a window or view, and waiting for background work. */
public final class Screens {

    public static final File DIR = new File("target/screenshots");

    private Screens() {
    }

    /** Draws the activity's window into target/screenshots/name.png and returns the bitmap. */
    public static Bitmap shoot(Activity activity, String name) throws Exception {
        return shoot(activity.getWindow().getDecorView(), name);
    }

    public static Bitmap shoot(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        DIR.mkdirs();
        try (OutputStream os = new FileOutputStream(new File(DIR, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return bitmap;
    }

    /** Idles the main looper until the condition holds (background threads, Glide, the server); fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
