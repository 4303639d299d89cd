/*
 * Robolectric tests of the typography editor. Before each test, a striped PNG is written into the
 * app cache as orginal.png and AddTypoActivity is started. Each test adds a typography sticker
 * from the first menu row, then drives the style list, the colour tabs, TextTypoActivity and
 * CustomTypoActivity through clicks and touches. Results of the child screens are handed back with
 * receiveResult, and sticker state is read from its getters or by drawing it onto a Canvas that
 * records each line's typeface. The helpers share the editor and canvas fields, and idle the main
 * looper so that posted work runs before each assertion.
 */
package com.teldanix.demofontt.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.Screens;
import com.teldanix.demofontt.model.TypoModel;
import com.teldanix.demofontt.util.FontCache;
import com.ktmt.huy.switchbutton.SwitchButton;
import com.xiaopo.flying.sticker.MultiLineTextSticker;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddTypoTypographyTest {

    /**
     * The four lines a new typography sticker starts with; the tests compare the sticker text and
     * the "data" extra against them.
     */
    private static final String[] PLACEHOLDER = {"DOUBLE CLICK TO", "CHANGE", "TYPOGRAPHY", "ENTER TO DOWN THE LINE"};

    /**
     * Set in openEditor before each test; canvas is the sticker_view that holds the stickers and
     * receives the taps.
     */
    private AddTypoActivity editor;
    private StickerView canvas;

    /** Glide outlives a test: a load whose result was still queued on the reset main looper would keep its key busy. */
    @After
    public void stopGlide() {
        Glide.tearDown();
    }

    /** Writes the photo where the crop writes it and starts the editor with CropFragment's intent. */
    @Before
    public void openEditor() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A 300x240 photo of twelve 20-pixel bands, with the hue rising by 30 degrees per band (y
        // = 20 gives 20 * 1.5 = 30).
        Bitmap photo = Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        for (int y = 0; y < 240; y += 20) {
            p.setColor(Color.HSVToColor(new float[]{y * 1.5f, 0.6f, 0.7f}));
            new Canvas(photo).drawRect(0, y, 300, y + 20, p);
        }
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "orginal.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // visible() attaches the window, so views get laid out and sizes exist for the touch
        // coordinates used later.
        editor = Robolectric.buildActivity(AddTypoActivity.class, new Intent(app, AddTypoActivity.class)).setup().visible().get();
        RecyclerView menu = editor.findViewById(R.id.rv_menu);
        // Row 0 is clicked as the Typography item, so the test waits until all five menu rows are
        // bound.
        Screens.waitFor(() -> menu.getChildCount() == 5);
        canvas = editor.findViewById(R.id.sticker_view);
    }

    @Test
    public void typographyAddsStickerWhosePanelStylesAndColoursChangeIt() throws Exception {
        View menuItem = ((RecyclerView) editor.findViewById(R.id.rv_menu)).getChildAt(0);
        assertEquals("Typography", ((TextView) menuItem.findViewById(R.id.tv_menu)).getText().toString());
        MultiLineTextSticker typo = addTypography();
        assertArrayEquals(PLACEHOLDER, typo.getText());
        View panel = editor.findViewById(R.id.layout_typo_controller);
        assertEquals(View.GONE, panel.getVisibility());
        // Adding a sticker leaves the controller panel hidden; only a tap on the sticker shows it.
        tapSticker(typo);
        assertEquals(View.VISIBLE, panel.getVisibility());

        assertEquals(7, ((RecyclerView) editor.findViewById(R.id.rv_style)).getAdapter().getItemCount());
        // Expected values per style i: padding, and alignment, where -1 means fit width and no
        // alignment check. Styles 4 and 5 have a round border and style 6 a header bitmap. The
        // first style picked in a test gives arrFont[1], so style i here gives font(i + 1).
        int[] padding = {40, 40, 40, 40, 60, 60, 30};
        int[] align = {-1, 0, 1, 2, -1, 0, 0};
        for (int i = 0; i < 7; i++) {
            style(i);
            assertEquals(Collections.nCopies(4, font(i + 1)), lineFonts(typo));
            assertEquals(padding[i], typo.getPadding());
            assertEquals(align[i] == -1, typo.isFitWidth());
            if (align[i] != -1) assertEquals(align[i], typo.getTextAlign());
            assertEquals(i == 4 || i == 5, typo.isBorderRound());
            // Rounded styles are only checked to land in a border width range of 5 to 50.
            if (typo.isBorderRound()) assertTrue(typo.getBorderWidth() >= 5 && typo.getBorderWidth() <= 50);
            assertEquals(i == 6, typo.getBitmapHeader() != null);
        }

        // The swatch indices used below pick from this palette.
        int[] palette = editor.getResources().getIntArray(R.array.color_items);
        // Tabs 1, 2 and 3 hold the text, shadow and background colour controls; tab 1 also hides
        // the style list.
        tab(1);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_typo_color).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.ll_typo_style).getVisibility());
        swatch(R.id.tool_color_text_typo, 15);
        // The asserts below expect text opacity progress 40 to give alpha 0.8, and background
        // progress 30 to give 0.6.
        seek(R.id.sb_opacity_text, 40);
        tab(2);
        swatch(R.id.tool_color_shadow_typo, 1);
        seek(R.id.sb_shadowx, 4);
        seek(R.id.sb_shadowy, 6);
        seek(R.id.sb_shadow_radius, 8);
        tab(3);
        swatch(R.id.tool_color_bg_typo, 7);
        seek(R.id.sb_opacity_bg, 30);
        lineFonts(typo); // a draw puts the text colour on the paint
        // The mask drops the alpha byte, so only the RGB of the swatch is compared; the opacity is
        // checked on its own through getTextAlpha.
        assertEquals(palette[15] & 0xFFFFFF, typo.getTextPaint().getColor() & 0xFFFFFF);
        assertEquals(0.8f, typo.getTextAlpha(), 0.001f);
        assertEquals(palette[1], typo.getShadowColor());
        assertEquals(4f, typo.getShadowX(), 0);
        assertEquals(6f, typo.getShadowY(), 0);
        assertEquals(8f, typo.getShadowRadius(), 0);
        assertEquals(palette[7], typo.getBgColor());
        assertEquals(0.6f, typo.getBgAlpha(), 0.001f);
        Screens.shoot(editor, "typo_styles_colours");
    }

    @Test
    public void editIconAndDoubleTapOpenTheLinesAndDonePutsTheEditedLinesOnTheSticker() {
        MultiLineTextSticker typo = addTypography();
        float[] corners = typo.getMappedBoundPoints();
        tap(corners[2], corners[3], SystemClock.uptimeMillis()); // edit icon, top right
        // The edit icon starts TextTypoActivity for a result, passing the current lines as the
        // "data" string array.
        IntentForResult fromIcon = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(TextTypoActivity.class.getName(), fromIcon.intent.getComponent().getClassName());
        assertArrayEquals(PLACEHOLDER, fromIcon.intent.getStringArrayExtra("data"));

        PointF mid = typo.getMappedCenterPoint();
        long t = SystemClock.uptimeMillis();
        // Two taps at the centre 150 ms apart count as a double tap. The request must use the same
        // request code as the icon, so one result handler serves both.
        tap(mid.x, mid.y, t);
        tap(mid.x, mid.y, t + 150);
        IntentForResult fromDoubleTap = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(fromIcon.requestCode, fromDoubleTap.requestCode);
        assertArrayEquals(PLACEHOLDER, fromDoubleTap.intent.getStringArrayExtra("data"));

        // Built from the captured intent, the edit screen sees the same extras the editor sent.
        TextTypoActivity lines = Robolectric.buildActivity(TextTypoActivity.class, fromDoubleTap.intent).setup().get();
        EditText field = lines.findViewById(R.id.et_typo);
        // The lines arrive in one EditText, joined with newlines.
        assertEquals(String.join("\n", PLACEHOLDER), field.getText().toString());
        field.setText("SUMMER\n\nNIGHTS\nAT THE SEA");
        lines.findViewById(R.id.tv_typo_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(lines).getResultCode());
        // Delivers the edit screen's result to the editor as if it had come back for that request.
        shadowOf(editor).receiveResult(fromDoubleTap.intent, Activity.RESULT_OK, shadowOf(lines).getResultIntent());
        // The empty second line is dropped, so four typed lines become three sticker lines.
        assertArrayEquals(new String[]{"SUMMER", "NIGHTS", "AT THE SEA"}, typo.getText());
    }

    @Test
    public void customStyleOpensTheStickerSettingsAndDoneAppliesThem() throws Exception {
        MultiLineTextSticker typo = addTypography();
        tapSticker(typo);
        style(0); // fit width, padding 40
        // The custom screen gets the sticker state as a serializable TypoModel under "typo".
        IntentForResult opened = openCustom();
        assertArrayEquals(PLACEHOLDER, ((TypoModel) opened.intent.getSerializableExtra("typo")).getArrStringTypo());
        CustomTypoActivity custom = startCustom(opened);
        TextView alignment = custom.findViewById(R.id.tv_alignment);
        // After style 0 the screen shows the sticker's state: centre alignment, padding 40 and fit
        // width on.
        assertEquals("Center", alignment.getText().toString());
        assertEquals("40", ((TextView) custom.findViewById(R.id.tv_padding_num)).getText().toString());
        SwitchButton fit = custom.findViewById(R.id.switch_fitsize);
        assertTrue(fit.isChecked());

        // Each click steps the alignment; two clicks from Center land on Right, which becomes text
        // align 2 on the sticker.
        alignment.performClick();
        alignment.performClick();
        assertEquals("Right", alignment.getText().toString());
        fit.performClick();
        custom.findViewById(R.id.switch_roundborder).performClick();
        // The bars set next hold offsets: border progress 15 becomes width 20 and padding progress
        // 20 becomes padding 50, as asserted after done.
        assertEquals(View.VISIBLE, custom.findViewById(R.id.sb_size_border).getVisibility());
        ((SeekBar) custom.findViewById(R.id.sb_size_border)).setProgress(15);
        ((SeekBar) custom.findViewById(R.id.sb_padding)).setProgress(20);
        // Opens the colour picker dialog; the test finds its GridView in the dialog window and
        // clicks the first child of cell 4 before confirming.
        custom.findViewById(R.id.card_color_border).performClick();
        idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ViewGroup) findGrid(picker.getWindow().getDecorView()).getChildAt(4)).getChildAt(0).performClick();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The chosen colour is read back from the card, checked to differ from black, and later
        // expected on the sticker's border.
        int border = ((CardView) custom.findViewById(R.id.card_color_border)).getCardBackgroundColor().getDefaultColor();
        assertNotEquals(Color.BLACK, border);
        // The single font applies index 2 to all lines. With multifont on, tv_font_3 changes only
        // the fourth of the four lines, here to index 5.
        custom.findViewById(R.id.tv_single_font).performClick();
        pickFont(custom, 2);
        custom.findViewById(R.id.switch_multifont).performClick();
        custom.findViewById(R.id.tv_font_3).performClick();
        pickFont(custom, 5);
        // With the header switch on, one click on each image picks a header and a footer, so both
        // bitmaps are non-null afterwards.
        custom.findViewById(R.id.switch_header).performClick();
        custom.findViewById(R.id.iv_header).performClick();
        custom.findViewById(R.id.iv_footer).performClick();
        finishCustom(opened, custom);

        assertEquals(2, typo.getTextAlign());
        assertFalse(typo.isFitWidth());
        assertTrue(typo.isBorderRound());
        assertEquals(20, typo.getBorderWidth());
        assertEquals(50, typo.getPadding());
        assertEquals(Arrays.asList(font(2), font(2), font(2), font(5)), lineFonts(typo));
        assertEquals(border, typo.getBorderColor());
        assertNotNull(typo.getBitmapHeader());
        assertNotNull(typo.getBitmapFooter());
        // Reopened, the screen shows what the sticker has, and done with no change keeps it.
        Bitmap header = typo.getBitmapHeader(), footer = typo.getBitmapFooter();
        opened = openCustom();
        custom = startCustom(opened);
        assertTrue(((SwitchButton) custom.findViewById(R.id.switch_multifont)).isChecked());
        assertTrue(((SwitchButton) custom.findViewById(R.id.switch_header)).isChecked());
        finishCustom(opened, custom);
        assertEquals(Arrays.asList(font(2), font(2), font(2), font(5)), lineFonts(typo));
        assertSame(header, typo.getBitmapHeader());
        assertSame(footer, typo.getBitmapFooter());
        // Hides the controller panel so the screenshot shows the sticker alone.
        editor.findViewById(R.id.iv_hide_controller).performClick();
        idle();
        Screens.shoot(editor, "typo_custom");
    }

    @Test
    public void setStyleStepsTheFontOnEachStyleWrapsAfterNineAndNeedsASelectedTypography() {
        MultiLineTextSticker typo = addTypography();
        tapSticker(typo);
        for (int k = 0; k < 10; k++) {
            style(k % 7); // styles share one counter: arrFont[1..9], then arrFont[0]
            // Ten styles give indices 1 to 9 and then 10; font() takes index % 10, so k = 9 maps
            // to arrFont[0].
            assertEquals(Collections.nCopies(4, font(k + 1)), lineFonts(typo));
            // Only style 6 adds a header; the styles after it clear it again.
            assertEquals(k == 6, typo.getBitmapHeader() != null);
        }
        float[] corners = typo.getMappedBoundPoints();
        tap(corners[0], corners[1], SystemClock.uptimeMillis()); // delete icon; the panel stays
        // Deleting the sticker leaves nothing selected.
        assertNull(canvas.getCurrentSticker());
        style(0);
        MultiLineTextSticker next = addTypography();
        tapSticker(next);
        style(1);
        // font(1) here means the style applied with nothing selected did not advance the shared
        // counter: it stood at 10, and 11 % 10 is 1.
        assertEquals(Collections.nCopies(4, font(1)), lineFonts(next));
        MultiLineTextSticker third = addTypography();
        tapSticker(third);
        style(1); // styling one typography leaves the others' fonts as they were
        assertEquals(Collections.nCopies(4, font(2)), lineFonts(third));
        assertEquals(Collections.nCopies(4, font(1)), lineFonts(next));
    }

    @Test
    public void headerAndFooterIndexFiveMeansNoImage() {
        MultiLineTextSticker typo = addTypography();
        tapSticker(typo);
        IntentForResult opened = openCustom();
        CustomTypoActivity custom = startCustom(opened);
        ImageView header = custom.findViewById(R.id.iv_header), footer = custom.findViewById(R.id.iv_footer);
        // A new sticker has no header image, so the image view starts empty.
        assertNull(header.getDrawable());
        custom.findViewById(R.id.switch_header).performClick();
        for (int i = 0; i < 6; i++) header.performClick(); // 0..4, then 5
        assertNull(header.getDrawable());
        // Two footer clicks land on the image that decodes like R.drawable.d2, as the assert below
        // checks.
        footer.performClick();
        footer.performClick();
        finishCustom(opened, custom);
        assertNull(typo.getBitmapHeader());
        assertTrue(typo.getBitmapFooter().sameAs(BitmapFactory.decodeResource(editor.getResources(), R.drawable.d2)));

        opened = openCustom();
        custom = startCustom(opened);
        // Reopened, the screen shows the footer the sticker now has.
        assertNotNull(((ImageView) custom.findViewById(R.id.iv_footer)).getDrawable());
        custom.findViewById(R.id.iv_header).performClick();
        custom.findViewById(R.id.switch_header).performClick(); // off: both report 5
        finishCustom(opened, custom);
        // With the header switch off, both header and footer are cleared on done, even though a
        // footer had been picked.
        assertNull(typo.getBitmapHeader());
        assertNull(typo.getBitmapFooter());
    }

    @Test
    public void customTypoSeekBarsHoldPaddingMinusThirtyAndBorderWidthMinusFive() {
        MultiLineTextSticker typo = addTypography();
        tapSticker(typo);
        style(5); // padding 60, border width 5..50
        int width = typo.getBorderWidth();
        IntentForResult opened = openCustom();
        CustomTypoActivity custom = startCustom(opened);
        SeekBar padding = custom.findViewById(R.id.sb_padding), border = custom.findViewById(R.id.sb_size_border);
        TextView paddingText = custom.findViewById(R.id.tv_padding_num), borderText = custom.findViewById(R.id.tv_borderwidth_num);
        // The padding bar holds padding - 30 (60 gives 30, max 70 gives 100). The border bar holds
        // width - 5 (max 55 gives 60).
        assertEquals(70, padding.getMax());
        assertEquals(30, padding.getProgress());
        assertEquals(55, border.getMax());
        assertEquals(width - 5, border.getProgress());
        assertEquals(String.valueOf(width), borderText.getText().toString());
        // The labels show the real values: progress 70 reads "100" and progress 0 reads "5".
        padding.setProgress(70);
        border.setProgress(0);
        assertEquals("100", paddingText.getText().toString());
        assertEquals("5", borderText.getText().toString());
        finishCustom(opened, custom);
        assertEquals(100, typo.getPadding());
        assertEquals(5, typo.getBorderWidth());
    }

    /**
     * Clicking the first menu row adds a sticker; the test takes the editor's current sticker as
     * the one just added.
     */
    private MultiLineTextSticker addTypography() {
        ((RecyclerView) editor.findViewById(R.id.rv_menu)).getChildAt(0).performClick();
        idle();
        return (MultiLineTextSticker) canvas.getCurrentSticker();
    }

    private IntentForResult openCustom() {
        // The custom style button starts CustomTypoActivity for a result with request code 99,
        // which both checks below pin.
        editor.findViewById(R.id.btn_custom_style).performClick();
        IntentForResult opened = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CustomTypoActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(99, opened.requestCode);
        return opened;
    }

    private static CustomTypoActivity startCustom(IntentForResult opened) {
        CustomTypoActivity custom = Robolectric.buildActivity(CustomTypoActivity.class, opened.intent).setup().get();
        // Lets work that the screen posts during setup run before the test reads its views.
        idle();
        return custom;
    }

    private void finishCustom(IntentForResult opened, CustomTypoActivity custom) {
        // Done must end with RESULT_OK, and its result intent is handed to the editor's result
        // handler for the original request.
        custom.findViewById(R.id.iv_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(custom).getResultCode());
        shadowOf(editor).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(custom).getResultIntent());
    }

    private static void pickFont(CustomTypoActivity custom, int index) {
        idle();
        RecyclerView list = custom.findViewById(R.id.rv_font);
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so
        // the list is scrolled there and idled first.
        list.scrollToPosition(index);
        idle();
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        // The pick only takes effect after the OK button.
        custom.findViewById(R.id.iv_ok_font).performClick();
        idle();
    }

    private static GridView findGrid(View v) {
        // Depth-first search returning the first GridView found under v, or null when there is
        // none.
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }

    private void style(int i) {
        RecyclerView styles = editor.findViewById(R.id.rv_style);
        // Scrolled and idled first so a holder exists for position i before it is clicked.
        styles.scrollToPosition(i);
        idle();
        styles.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    private void tab(int i) {
        View tabs = editor.findViewById(R.id.switch_multi_button);
        long t = SystemClock.uptimeMillis();
        // Splits the control into four equal segments and taps the middle of segment i; on a
        // 400-pixel-wide control, i = 1 taps x = 150.
        float x = tabs.getWidth() * (i + 0.5f) / 4, y = tabs.getHeight() / 2f;
        tabs.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        tabs.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private void swatch(int tool, int index) {
        ((ViewGroup) ((ViewGroup) editor.findViewById(tool)).getChildAt(0)).getChildAt(index).performClick();
    }

    private void seek(int id, int progress) {
        ((SeekBar) editor.findViewById(id)).setProgress(progress);
    }

    private void tapSticker(MultiLineTextSticker typo) {
        PointF mid = typo.getMappedCenterPoint();
        // A tap at the sticker centre selects it and shows its panel once the looper idles.
        tap(mid.x, mid.y, SystemClock.uptimeMillis());
        idle();
    }

    private void tap(float x, float y, long t) {
        // Down and up at the same point, 50 ms apart. The looper is not idled here, so a double
        // tap can send two taps before anything runs.
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private Typeface font(int index) {
        // The index wraps modulo 10, so index 10 names arrFont[0].
        return FontCache.getTypeface(editor, AddTypoActivity.arrFont[index % 10]);
    }

    /** Draws the sticker and returns the typeface each line was drawn with. */
    private static List<Typeface> lineFonts(MultiLineTextSticker typo) {
        List<Typeface> fonts = new ArrayList<>();
        // The bitmap is sized to the sticker, and the drawText override records the paint's
        // typeface on each call instead of drawing; four lines give four entries.
        typo.draw(new Canvas(Bitmap.createBitmap(typo.getWidth(), typo.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                fonts.add(paint.getTypeface());
            }
        });
        return fonts;
    }

    private static void idle() {
        // Advances the main looper clock by 500 ms, running every task due in that time, including
        // delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
