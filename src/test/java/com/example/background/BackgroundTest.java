/*
 * Runs the Background panel in a Robolectric activity, with layout_background inflated over a
 * full-size ImageView that the panel paints. open() builds the host fresh for each test and
 * records each close callback in calls. tap() and touch() send a down and an up through the
 * window's root view at window coordinates, so the events pass through the same dispatch a real
 * finger's would, and then drain the main looper so queued work has run before the asserts.
 */
package com.example.background;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Background panel as an editor would host it: layout_background over the image it paints. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BackgroundTest {
    /**
     * A visible activity, so the panel's views are laid out and have sizes and window positions
     * for the touches.
     */
    private AppCompatActivity host;
    private ImageView target;
    /**
     * Each close callback adds "close" here; the swatch test checks the list holds exactly one.
     */
    private final List<String> calls = new ArrayList<>();

    /** Glide outlives a test: a load whose result was still queued on the reset main looper would keep its key busy. */
    @After
    public void stopGlide() {
        // Tearing Glide down after each test keeps a load queued by one test from holding its key
        // in the next.
        Glide.tearDown();
    }

    @Before
    public void open() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        RelativeLayout root = new RelativeLayout(host);
        target = new ImageView(host);
        target.setImageResource(R.drawable.placeholder);
        // -1 is MATCH_PARENT, so the image fills the root beneath the panel.
        root.addView(target, new RelativeLayout.LayoutParams(-1, -1));
        host.getLayoutInflater().inflate(R.layout.layout_background, root, true);
        host.setContentView(root);
        // The panel is a shared instance, so it is initialised again against this test's host and
        // image.
        Background.getInstance().init(host, target).setBackgroundLister(() -> calls.add("close"));
        idle();
    }

    @Test
    public void swatchesWheelAndDone() throws Exception {
        assertEquals(View.VISIBLE, host.findViewById(R.id.bg_ll_frame_root).getVisibility());
        RecyclerView list = host.findViewById(R.id.bg_rv_background);
        int[] colors = host.getResources().getIntArray(R.array.color_items);
        assertEquals(colors.length, list.getAdapter().getItemCount());
        // Tapping the fourth swatch must clear the image and set the view background to exactly
        // that array colour.
        tap(cell(list, 3, R.id.ts_iv_color_font));
        assertNull(target.getDrawable());
        assertEquals(colors[3], ((ColorDrawable) target.getBackground()).getColor());

        tap(host.findViewById(R.id.bg_iv_bg_color_picker));
        View wheel = host.findViewById(R.id.bg_multiColorPickerView_bg);
        assertEquals(View.VISIBLE, wheel.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // A point three quarters across and halfway down the wheel, inside its colour ring.
        int x = wheel.getWidth() * 3 / 4, y = wheel.getHeight() / 2;
        // The colour under that point is read from a screenshot before the touch, to compare with
        // what the touch applies.
        int under = Screens.shoot(wheel, "bg_wheel").getPixel(x, y);
        touch(wheel, x, y);
        int got = ((ColorDrawable) target.getBackground()).getColor();
        // Compares each 8-bit channel in turn (shifts 0, 8, 16 and 24), allowing each to differ by
        // up to 4.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(under >>> shift & 255, got >>> shift & 255, 4);
        }

        tap(host.findViewById(R.id.bg_iv_bg_done));
        assertEquals(Arrays.asList("close"), calls);
        Background.getInstance().setVisibility(View.GONE);
        // Runs a second of looper time so any delayed hiding of the panel has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, host.findViewById(R.id.bg_ll_frame_root).getVisibility());
    }

    @Test
    public void gradientsAndTiledFrames() throws Exception {
        RecyclerView list = host.findViewById(R.id.bg_rv_background);
        tap(host.findViewById(R.id.bg_iv_bg_gradient));
        assertEquals(8, list.getAdapter().getItemCount());
        tap(cell(list, 2, R.id.iv_color_gradient));
        // The third gradient must become a GradientDrawable with exactly these two colours.
        assertArrayEquals(new int[]{Color.parseColor("#fc5c7d"), Color.parseColor("#6a82fb")},
                ((GradientDrawable) target.getBackground()).getColors());
        Screens.shoot(host, "bg_panel_gradient");

        tap(host.findViewById(R.id.bg_iv_bg_frame));
        RecyclerView strip = host.findViewById(R.id.bg_rv_background_category);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(1, strip.getAdapter().getItemCount());
        TextView category = (TextView) cell(strip, 0, R.id.tv_category_name);
        assertEquals("Default", category.getText().toString());
        RecyclerView.Adapter<?> first = list.getAdapter();
        tap(category);
        // Tapping the category must put a new adapter on the list, holding one cell per file under
        // assets/frames.
        assertNotSame(first, list.getAdapter());
        assertEquals(host.getAssets().list("frames").length, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, host.findViewById(R.id.bg_iv_bg_done_sticker_cate).getVisibility());
        ImageView frame = (ImageView) cell(list, 1, R.id.iv_frames);
        int corner = BitmapFactory.decodeStream(host.getAssets().open("frames/frame_02.png")).getPixel(1, 1);
        // Waits until the cell's image, loaded asynchronously, matches the asset's own pixel at
        // (1, 1).
        Screens.waitFor(() -> ((BitmapDrawable) frame.getDrawable()).getBitmap().getPixel(1, 1) == corner);
        tap(frame);
        BitmapDrawable tiles = (BitmapDrawable) target.getBackground();
        // The tapped frame's own bitmap must become the background, tiled in both directions.
        assertSame(((BitmapDrawable) frame.getDrawable()).getBitmap(), tiles.getBitmap());
        assertEquals(Shader.TileMode.REPEAT, tiles.getTileModeX());
        assertEquals(Shader.TileMode.REPEAT, tiles.getTileModeY());
        Screens.shoot(host, "bg_panel_frame");

        tap(host.findViewById(R.id.bg_iv_bg_done_sticker_cate));
        assertEquals(View.INVISIBLE, host.findViewById(R.id.bg_iv_bg_done_sticker_cate).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.bg_rv_background_category).getVisibility());
        // Done on the category view hides its controls and the list goes back to the colour
        // swatches.
        assertEquals(host.getResources().getIntArray(R.array.color_items).length, list.getAdapter().getItemCount());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drains the looper first so pending layout has created the holder for that position.
     */
    private static View cell(RecyclerView list, int position, int id) {
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** A finger down and up at the view's centre, sent through its window as a user's tap is. */
    static void tap(View v) {
        touch(v, v.getWidth() / 2, v.getHeight() / 2);
    }

    /**
     * x and y are relative to the view; the down and up share one timestamp, and the looper is
     * drained after both.
     */
    static void touch(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, at[0] + x, at[1] + y, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }
}
