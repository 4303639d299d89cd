package com.teldanix.demofontt.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.teldanix.demofontt.R;
import com.teldanix.demofontt.Screens;
import com.teldanix.demofontt.fragment.TextEditorDialogFragment;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddTypoToolsTest {

    /** Job 4: "Text" adds a TextSticker; a tap opens CustomText, whose controls restyle it. */
    @Test
    public void textAddsStickerThatCustomTextStyles() throws Exception {
        System.out.println("T0 " + System.currentTimeMillis());
        AddTypoActivity a = open();
        System.out.println("T1 " + System.currentTimeMillis());
        StickerView sv = a.findViewById(R.id.sticker_view);
        System.out.println("T2 " + System.currentTimeMillis());
        menu(a, 1);
        System.out.println("T3 " + System.currentTimeMillis());
        typeText(a, "");
        System.out.println("T4 " + System.currentTimeMillis());
        assertNull(sv.getCurrentSticker());
        System.out.println("T5 " + System.currentTimeMillis());
        menu(a, 1);
        System.out.println("T6 " + System.currentTimeMillis());
        typeText(a, "Hello");
        System.out.println("T7 " + System.currentTimeMillis());
        TextSticker t = (TextSticker) sv.getCurrentSticker();
        System.out.println("T8 " + System.currentTimeMillis());
        assertEquals("Hello", t.getText());
        System.out.println("T9 " + System.currentTimeMillis());

        sv.clearAllStickerBox();
        System.out.println("T10 " + System.currentTimeMillis());
        tap(sv, t.getMappedCenterPoint());
        System.out.println("T11 " + System.currentTimeMillis());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rootview_layout_customtext).getVisibility());
        System.out.println("T12 " + System.currentTimeMillis());
        RecyclerView fonts = a.findViewById(R.id.rv_font);
        System.out.println("T13 " + System.currentTimeMillis());
        android.graphics.Typeface before = t.getTextPaint().getTypeface();
        System.out.println("T14 " + System.currentTimeMillis());
        fonts.getChildAt(2).performClick();
        System.out.println("T15 " + System.currentTimeMillis());
        assertNotSame(before, t.getTextPaint().getTypeface());
        System.out.println("T16 " + System.currentTimeMillis());

        a.findViewById(R.id.iv_color).performClick();
        System.out.println("T17 " + System.currentTimeMillis());
        idle(0);
        System.out.println("T18 " + System.currentTimeMillis());
        ((RecyclerView) a.findViewById(R.id.rv_color_text)).getChildAt(3).performClick();
        System.out.println("T19 " + System.currentTimeMillis());
        int red = a.getResources().getIntArray(R.array.color_items)[3];
        System.out.println("T20 " + System.currentTimeMillis());
        assertEquals(red, t.getTextPaint().getColor() | 0xFF000000);
        System.out.println("T21 " + System.currentTimeMillis());
        ((SeekBar) a.findViewById(R.id.sb_opacitytext)).setProgress(30);
        System.out.println("T22 " + System.currentTimeMillis());
        assertEquals(178, t.getTextPaint().getAlpha());
        System.out.println("T23 " + System.currentTimeMillis());
        assertEquals("70%", ((TextView) a.findViewById(R.id.tv_opacitytext_per)).getText().toString());
        System.out.println("T24 " + System.currentTimeMillis());
        ((Switch) a.findViewById(R.id.sw_textshadow)).setChecked(true);
        System.out.println("T25 " + System.currentTimeMillis());
        assertEquals(10f, t.getTextPaint().getShadowLayerRadius(), 0f);
        System.out.println("T26 " + System.currentTimeMillis());
        ((Switch) a.findViewById(R.id.sw_textcontours)).setChecked(true);
        System.out.println("T27 " + System.currentTimeMillis());
        assertEquals(Paint.Style.STROKE, t.getTextPaint().getStyle());
        System.out.println("T28 " + System.currentTimeMillis());

        a.findViewById(R.id.iv_background).performClick();
        System.out.println("T29 " + System.currentTimeMillis());
        idle(0);
        System.out.println("T30 " + System.currentTimeMillis());
        ((RecyclerView) a.findViewById(R.id.rv_color_background)).getChildAt(3).performClick();
        System.out.println("T31 " + System.currentTimeMillis());
        Bitmap bg = ((BitmapDrawable) t.getDrawable()).getBitmap();
        System.out.println("T32 " + System.currentTimeMillis());
        assertEquals(a.getResources().getIntArray(R.array.color_items)[2], bg.getPixel(0, 0));
        System.out.println("T33 " + System.currentTimeMillis());
        ((SeekBar) a.findViewById(R.id.sb_opacitybackground)).setProgress(50);
        System.out.println("T34 " + System.currentTimeMillis());
        assertEquals(127, t.getDrawable().getAlpha());
        System.out.println("T35 " + System.currentTimeMillis());
        Screens.shoot(a, "t6b_job4_text");
        System.out.println("T36 " + System.currentTimeMillis());

        a.findViewById(R.id.iv_keyboard).performClick();
        System.out.println("T37 " + System.currentTimeMillis());
        idle(300);
        System.out.println("T38 " + System.currentTimeMillis());
        typeText(a, "Hello world");
        System.out.println("T39 " + System.currentTimeMillis());
        assertEquals("Hello world", t.getText());
        System.out.println("T40 " + System.currentTimeMillis());
    }

    private static void menu(AddTypoActivity a, int position) {
        ((RecyclerView) a.findViewById(R.id.rv_menu)).getChildAt(position).performClick();
        idle(0);
    }

    /** Types into the open TextEditorDialogFragment and presses its Done. */
    private static void typeText(AddTypoActivity a, String text) {
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(TextEditorDialogFragment.TAG);
        Dialog d = f.getDialog();
        ((EditText) d.findViewById(R.id.et_text_editor)).setText(text);
        d.findViewById(R.id.tv_text_editor_done).performClick();
        idle(0);
    }

    private static void tap(View v, PointF at) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        idle(0);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a striped photo where the crop writes it and starts the editor as CropFragment does. */
    private static AddTypoActivity open() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(photo);
        c.drawColor(Color.rgb(235, 225, 200));
        Paint p = new Paint();
        for (int x = 0; x < 300; x += 20) {
            p.setColor(Color.HSVToColor(new float[]{x * 1.2f, 0.8f, 0.9f}));
            c.drawRect(x, 0, x + 10, 200, p);
        }
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "orginal.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AddTypoActivity a = Robolectric.buildActivity(AddTypoActivity.class, new Intent(app, AddTypoActivity.class))
                .setup().visible().get();
        RecyclerView menu = a.findViewById(R.id.rv_menu);
        Screens.waitFor(() -> menu.getChildCount() == 5);
        return a;
    }
}
