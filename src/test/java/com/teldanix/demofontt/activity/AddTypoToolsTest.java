/*
 * Drives AddTypoActivity under Robolectric through each editing tool end to end: text stickers and
 * their styling panel, server sticker packs with the paid-pack gate, filter looks, blur, and
 * saving. Every test starts from open(), which writes a generated striped photo to the app's cache
 * and launches the editor. Each test then picks a tool with menu() and acts through tap(),
 * typeText() and view clicks. Queued main-looper work is run with idle() or Screens.waitFor before
 * assertions read the views. Pixel helpers compare the shown photo with its original, and
 * MyConfig.SERVER and iapvar.allproduct_v1 are global fields that tests change and restore in
 * finally blocks.
 */
package com.teldanix.demofontt.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldanix.demofontt.MyConfig;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.Screens;
import com.teldanix.demofontt.custom.PackStickerAdapter;
import com.teldanix.demofontt.custom.StickerAdapter;
import com.teldanix.demofontt.iapvar;
import com.teldanix.demofontt.fragment.TextEditorDialogFragment;
import com.teldanix.demofontt.model.FileModel;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import de.hdodenhof.circleimageview.CircleImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The qualifiers fix the screen at 360x640 dp and xhdpi, so the view sizes and visible child
 * counts the tests click by position stay the same.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddTypoToolsTest {

    /** Glide outlives a test: a load whose result was still queued on the reset main looper would keep its key busy. */
    @After
    public void stopGlide() {
        Glide.tearDown();
    }

    /** "Text" adds a TextSticker (empty adds nothing); a tap opens CustomText, whose controls restyle it. */
    @Test
    public void textAddsStickerThatCustomTextStyles() throws Exception {
        AddTypoActivity a = open();
        StickerView sv = a.findViewById(R.id.sticker_view);
        // Menu position 1 is the Text tool; it opens the TextEditorDialogFragment that typeText
        // fills.
        menu(a, 1);
        typeText(a, "");
        // Done on an empty field must leave the sticker view with no current sticker.
        assertNull(sv.getCurrentSticker());
        menu(a, 1);
        typeText(a, "Hello");
        TextSticker t = (TextSticker) sv.getCurrentSticker();
        assertEquals("Hello", t.getText());

        // Tapping the sticker's mapped centre selects it and must show the CustomText panel.
        tap(sv, t.getMappedCenterPoint());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rootview_layout_customtext).getVisibility());
        Typeface before = t.getTextPaint().getTypeface();
        ((RecyclerView) a.findViewById(R.id.rv_font)).getChildAt(2).performClick();
        // assertNotSame compares references, so any new Typeface instance from the third font
        // passes.
        assertNotSame(before, t.getTextPaint().getTypeface());

        int[] palette = a.getResources().getIntArray(R.array.color_items);
        a.findViewById(R.id.iv_color).performClick();
        // Runs the queued layout so the colour list has children to click.
        idle(0);
        ((RecyclerView) a.findViewById(R.id.rv_color_text)).getChildAt(3).performClick();
        // Text colours map one-to-one onto R.array.color_items, so child 3 gives palette[3].
        assertEquals(palette[3], t.getTextPaint().getColor());
        ((SeekBar) a.findViewById(R.id.sb_opacitytext)).setProgress(30);
        // A bar value of 30 is read as 70% opacity: 255 * 70 / 100 = 178.5, stored as 178, and the
        // label shows that remaining percentage.
        assertEquals(178, t.getTextPaint().getAlpha());
        assertEquals("70%", ((TextView) a.findViewById(R.id.tv_opacitytext_per)).getText().toString());
        ((Switch) a.findViewById(R.id.sw_textshadow)).setChecked(true);
        // Turning shadow on sets a 10 px shadow layer on the text paint.
        assertEquals(10f, t.getTextPaint().getShadowLayerRadius(), 0f);
        ((Switch) a.findViewById(R.id.sw_textcontours)).setChecked(true);
        // Contours switch the paint to stroke only.
        assertEquals(Paint.Style.STROKE, t.getTextPaint().getStyle());

        a.findViewById(R.id.iv_background).performClick();
        idle(0);
        // Entry 0 is "none", so entry 3 is palette[2].
        ((RecyclerView) a.findViewById(R.id.rv_color_background)).getChildAt(3).performClick();
        // The background is a bitmap drawable filled with the chosen colour, so its top-left pixel
        // shows it.
        assertEquals(palette[2], ((BitmapDrawable) t.getDrawable()).getBitmap().getPixel(0, 0));
        ((SeekBar) a.findViewById(R.id.sb_opacitybackground)).setProgress(50);
        // 50 on the bar gives 127, half of 255 rounded down, whichever way round the bar is read.
        assertEquals(127, t.getDrawable().getAlpha());
        Screens.shoot(a, "tools_text");

        a.findViewById(R.id.iv_keyboard).performClick();
        // The keyboard icon reopens the editor with the sticker's current text; the 300 ms idle
        // lets that dialog show before its field is read.
        idle(300);
        assertEquals("Hello", editorField(a).getText().toString());
        typeText(a, "Hello world");
        // Done on the reopened editor must rewrite the text of the same sticker object t.
        assertEquals("Hello world", t.getText());

        // Deleted, so no sticker is selected: a background colour still goes to the panel's sticker.
        float[] corners = t.getMappedBoundPoints();
        tap(sv, new PointF(corners[0], corners[1]));
        assertNull(sv.getCurrentSticker());
        ((RecyclerView) a.findViewById(R.id.rv_color_background)).getChildAt(4).performClick();
        // Child 4 maps to palette[3] by the same one-entry offset.
        assertEquals(palette[3], ((BitmapDrawable) t.getDrawable()).getBitmap().getPixel(0, 0));
    }

    /** The edit icon and a double tap edit the text in DialogInputText; blank is refused with the error. */
    @Test
    public void textStickerEditsInDialogInputText() throws Exception {
        AddTypoActivity a = open();
        StickerView sv = a.findViewById(R.id.sticker_view);
        menu(a, 1);
        typeText(a, "One");
        TextSticker t = (TextSticker) sv.getCurrentSticker();
        float[] p = t.getMappedBoundPoints();
        tap(sv, new PointF(p[2], p[3]));   // the edit icon sits on corner 1
        // The edit icon opens a dialog prefilled with the current text.
        Dialog d = ShadowDialog.getLatestDialog();
        EditText field = d.findViewById(R.id.edt_input);
        assertEquals("One", field.getText().toString());
        field.setText("   ");
        d.findViewById(R.id.tv_yes).performClick();
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.error_enter_valid), field.getError().toString());
        // Whitespace only counts as blank: Yes keeps the dialog open, sets the error and leaves
        // the text as it was.
        assertEquals("One", t.getText());
        field.setText(" Two ");
        d.findViewById(R.id.tv_yes).performClick();
        assertFalse(d.isShowing());
        // Surrounding spaces are trimmed before the text is set, and a valid entry closes the
        // dialog.
        assertEquals("Two", t.getText());

        // Moves the clock a second ahead; tap() stamps events with SystemClock.uptimeMillis, so
        // the next two taps fall close together and well apart from the earlier one, and count as
        // a double tap.
        idle(1000);
        tap(sv, t.getMappedCenterPoint());
        tap(sv, t.getMappedCenterPoint());
        Dialog d2 = ShadowDialog.getLatestDialog();
        // A double tap must show a new dialog, not reuse the first one.
        assertNotSame(d, d2);
        ((EditText) d2.findViewById(R.id.edt_input)).setText("Three");
        d2.findViewById(R.id.tv_yes).performClick();
        assertEquals("Three", t.getText());
    }

    /** The Sticker panel lists the server's packs; a free pack's stickers load and a tap adds one. */
    @Test
    public void stickerPanelLoadsFreePackAndAddsSticker() throws Exception {
        AddTypoActivity a = open();
        StickerView sv = a.findViewById(R.id.sticker_view);
        // Position 2 is the Sticker tool, which fetches the pack list from MyConfig.SERVER without
        // blocking the click.
        menu(a, 2);
        RecyclerView packs = a.findViewById(R.id.rv_pack);
        RecyclerView stickers = a.findViewById(R.id.rv_sticker);
        // Three rows: pack 0 (Hearts), pack 1 (Stars) and, at index 2, the footer.
        Screens.waitFor(() -> packs.getChildCount() == 3);
        assertEquals(View.GONE, a.findViewById(R.id.ll_refresh).getVisibility());
        assertEquals(View.VISIBLE, packs.getChildAt(2).findViewById(R.id.footer_sticker).getVisibility());

        packs.getChildAt(0).performClick();
        Screens.waitFor(() -> stickers.getChildCount() == 3);
        // urls() joins the sticker URLs in order, so the first pack's first sticker starts the
        // string.
        assertTrue(urls(stickers).startsWith(MyConfig.SERVER + "2018/ButyEditor/packs/Hearts/hearts1.png"));
        stickers.getChildAt(1).performClick();
        // Adding happens after the click returns, so this waits for the DrawableSticker rather
        // than asserting at once.
        Screens.waitFor(() -> sv.getCurrentSticker() instanceof DrawableSticker);
        // Waits until the pack cover and the last sticker image have loaded, so the screenshot
        // shows them.
        Screens.waitFor(() -> ((ImageView) packs.getChildAt(0).findViewById(R.id.iv_sticker)).getDrawable() != null
                && ((ImageView) stickers.getChildAt(2)).getDrawable() != null);
        Screens.shoot(a, "tools_sticker");

        // The footer's row, recycled for a pack, shows the pack's cover again.
        RecyclerView.ViewHolder footer = packs.findViewHolderForAdapterPosition(2);
        // Binding position 0 into the footer's holder checks that the cover view, hidden for the
        // footer, is made visible again.
        packs.getAdapter().bindViewHolder(footer, 0);
        assertEquals(View.VISIBLE, footer.itemView.findViewById(R.id.iv_sticker).getVisibility());
    }

    /** Rules: the locked-pack gate, and an empty, failed or unreachable sticker list. */
    @Test
    public void lockedPackGateAndFailedStickerList() throws Exception {
        // The real address is saved and restored in finally, so a failure cannot leave the bad
        // server set for later tests.
        String server = MyConfig.SERVER;
        AddTypoActivity a;
        try {
            // Usually nothing listens on port 1 of the loopback address, so the pack fetch fails
            // and the refresh row appears.
            MyConfig.SERVER = "http://127.0.0.1:1/";
            a = open();
            menu(a, 2);
            Screens.waitFor(() -> a.findViewById(R.id.ll_refresh).getVisibility() == View.VISIBLE);
        } finally {
            MyConfig.SERVER = server;
        }
        RecyclerView packs = a.findViewById(R.id.rv_pack);
        // A failed fetch leaves the pack list without an adapter.
        assertNull(packs.getAdapter());
        // Refresh retries against the restored server and must hide the refresh row once three
        // rows show.
        a.findViewById(R.id.btn_refresh_sticker).performClick();
        Screens.waitFor(() -> packs.getChildCount() == 3);
        assertEquals(View.GONE, a.findViewById(R.id.ll_refresh).getVisibility());

        // Stars (state 1) stays locked: the billing stand-in answers unpaid. Owning allproduct_v1 or
        // an unlocked pack lets it load; the footer does nothing.
        RecyclerView stickers = a.findViewById(R.id.rv_sticker);
        packs.getChildAt(1).performClick();
        // Half a second of real time and a looper run give any fetch that did start time to
        // deliver, so an empty sticker list shows the gate held.
        Thread.sleep(500);
        idle(0);
        assertEquals(0, stickers.getAdapter().getItemCount());
        try {
            iapvar.allproduct_v1 = true;
            packs.getChildAt(1).performClick();
        } finally {
            // The flag is cleared right after the click, so the gate must read it during the click
            // itself.
            iapvar.allproduct_v1 = false;
        }
        Screens.waitFor(() -> stickers.getAdapter().getItemCount() == 2);
        packs.getChildAt(0).performClick();
        // Hearts is loaded in between, so the Stars count of 2 that follows must come from a fresh
        // load.
        Screens.waitFor(() -> stickers.getAdapter().getItemCount() == 3);
        ((PackStickerAdapter) packs.getAdapter()).getData().get(1).setUnlocked(true);
        packs.getChildAt(1).performClick();
        Screens.waitFor(() -> stickers.getAdapter().getItemCount() == 2);
        assertTrue(urls(stickers).contains("packs/Stars/stars1.png"));
        packs.getChildAt(2).performClick();
        idle(0);
        // The footer click must keep pack 1 selected, its cover still bordered in colorAccent.
        assertEquals(a.getResources().getColor(R.color.colorAccent),
                ((CircleImageView) packs.getChildAt(1).findViewById(R.id.iv_sticker)).getBorderColor());

        // An empty list shows the refresh button again; a malformed one only tells of an error.
        AddTypoActivity.ReadDataSticker read = a.new ReadDataSticker();
        read.onPostExecute("[]");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_refresh).getVisibility());
        // Text that is not a valid list must end in the error toast.
        read.onPostExecute("{oops");
        assertEquals("Error!", ShadowToast.getTextOfLatestToast());
    }

    /** The 18 looks of CustomFilter change the photo (Normal leaves it unchanged). */
    @Test
    public void filterLooksChangeThePhoto() throws Exception {
        AddTypoActivity a = open();
        Bitmap original = photo(a);
        menu(a, 3);
        RecyclerView filters = a.findViewById(R.id.rv_filter);
        // Eighteen looks, row 0 being Normal.
        assertEquals(18, filters.getAdapter().getItemCount());
        // A row rebound while its last preview still loads keeps the preview it shows now.
        RecyclerView.ViewHolder row = filters.findViewHolderForAdapterPosition(0);
        ImageView preview = row.itemView.findViewById(R.id.gallery_image_preview_item);
        Screens.waitFor(() -> preview.getDrawable() != null);
        // Row 0 is rebound to look 17 and back to 0 while its loads may still be running.
        filters.getAdapter().bindViewHolder(row, 17);
        filters.getAdapter().bindViewHolder(row, 0);
        Drawable own = preview.getDrawable();
        // Two seconds of real time, with the looper run after each step, let any late preview load
        // arrive before the drawable is compared by reference.
        for (int k = 0; k < 20; k++) {
            Thread.sleep(100);
            idle(0);
        }
        assertSame(own, preview.getDrawable());
        for (int i = 0; i < 18; i++) {
            filters.scrollToPosition(i);
            // Scrolling and a short idle lay out row i so findViewHolderForAdapterPosition does
            // not return null.
            idle(20);
            Bitmap shown = photo(a);
            filters.findViewHolderForAdapterPosition(i).itemView.performClick();
            // Each look sets a new bitmap, so a different reference marks when it has been
            // applied.
            Screens.waitFor(() -> photo(a) != shown);
            // Only look 0 may equal the original pixel for pixel; the message names the failing
            // look.
            assertEquals("look " + i, i == 0, same(original, photo(a)));
            if (i == 11) {
                Screens.shoot(a, "tools_filter");
            }
        }
    }

    /** The blur bar blurs the photo, softer when higher, always from the original. */
    @Test
    public void blurSoftensFromTheOriginal() throws Exception {
        AddTypoActivity a = open();
        Bitmap original = photo(a);
        // Position 4 is the blur tool.
        menu(a, 4);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_blur).getVisibility());
        SeekBar bar = a.findViewById(R.id.sb_blur_image);
        bar.setProgress(8);
        Bitmap soft = photo(a);
        bar.setProgress(40);
        Bitmap softer = photo(a);
        // Values 8 and 40 give two blur strengths; edges() must fall as the value rises.
        assertTrue(edges(original) > edges(soft));
        assertTrue(edges(soft) > edges(softer));
        Screens.shoot(a, "tools_blur");
        bar.setProgress(8);
        // Going back to 8 must reproduce the first result exactly, which holds only if blur starts
        // again from the original and not from the blurred photo.
        assertTrue(same(soft, photo(a)));
    }

    /** Done saves the photo with its stickers, without border or icons, and opens PreviewActivity on it. */
    @Test
    public void doneSavesPhotoWithStickersAndPreviewsIt() throws Exception {
        AddTypoActivity a = open();
        StickerView sv = a.findViewById(R.id.sticker_view);
        Bitmap original = photo(a);
        menu(a, 1);
        typeText(a, "SAVED");
        // Corners are read in view coordinates before Done.
        float[] p = sv.getCurrentSticker().getMappedBoundPoints();
        a.findViewById(R.id.tv_done).performClick();
        // Saving finishes after the click returns, so the test waits until an activity start is
        // recorded.
        Screens.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        String path = preview.getStringExtra("path");
        // The file must sit directly in the external storage folder named by MyConfig.PATH_FOLDER.
        assertEquals(new File(Environment.getExternalStorageDirectory() + MyConfig.PATH_FOLDER), new File(path).getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(original.getWidth(), saved.getWidth());
        // k converts view pixels to photo pixels: a 300 px photo shown 600 px wide gives k = 0.5,
        // so view x 200 becomes photo x 100.
        float k = original.getWidth() / (float) sv.getWidth();
        // The editor places a new text at a random height, so its box may reach past the photo's bottom.
        int changed = 0;
        // The box from corner 0 to corner 3 is scanned; more than 100 pixels must differ by over
        // 60 from the original, which the drawn text provides.
        for (int x = (int) (p[0] * k); x < p[6] * k; x++) {
            for (int y = (int) (p[1] * k); y < Math.min(p[7] * k, saved.getHeight()); y++) {
                changed += far(saved.getPixel(x, y), original.getPixel(x, y)) ? 1 : 0;
            }
        }
        assertTrue(changed > 100);
        for (int i = 0; i < 8; i += 2) {   // the icons' corners and the border show the photo
            int x = (int) (p[i] * k), y = (int) (p[i + 1] * k);
            if (y < saved.getHeight()) assertFalse(far(saved.getPixel(x, y), original.getPixel(x, y)));
        }

        // The same intent starts PreviewActivity, which must show the saved file's pixels.
        PreviewActivity shown = Robolectric.buildActivity(PreviewActivity.class, preview).setup().visible().get();
        ImageView iv = shown.findViewById(R.id.iv_preview);
        assertTrue(same(saved, ((BitmapDrawable) iv.getDrawable()).getBitmap()));
        Screens.shoot(shown, "tools_preview");
    }

    /**
     * Returns the bitmap now shown in iv_photo; filters and blur replace it, so callers keep
     * references to compare.
     */
    private static Bitmap photo(AddTypoActivity a) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_photo)).getDrawable()).getBitmap();
    }

    /**
     * Reads both bitmaps over x's width and height and compares every ARGB value, so y must be at
     * least as large as x.
     */
    private static boolean same(Bitmap x, Bitmap y) {
        int[] px = new int[x.getWidth() * x.getHeight()];
        int[] py = new int[px.length];
        x.getPixels(px, 0, x.getWidth(), 0, 0, x.getWidth(), x.getHeight());
        y.getPixels(py, 0, x.getWidth(), 0, 0, x.getWidth(), x.getHeight());
        return java.util.Arrays.equals(px, py);
    }

    /**
     * Adds the absolute red, green and blue differences, ignoring alpha; (200,100,50) against
     * (180,90,40) sums to 20 + 10 + 10 = 40, not far.
     */
    private static boolean far(int c1, int c2) {
        return Math.abs(Color.red(c1) - Color.red(c2)) + Math.abs(Color.green(c1) - Color.green(c2))
                + Math.abs(Color.blue(c1) - Color.blue(c2)) > 60;
    }

    /** Sharpness: the sum of the green steps between neighbours along the middle row. */
    private static int edges(Bitmap b) {
        // Row 100 is the middle of the 200 px test photo, so bitmaps need more than 100 rows; each
        // stripe edge adds a large jump, which blur spreads into smaller ones.
        int sum = 0;
        for (int x = 1; x < b.getWidth(); x++) {
            sum += Math.abs(Color.green(b.getPixel(x, 100)) - Color.green(b.getPixel(x - 1, 100)));
        }
        return sum;
    }

    private static String urls(RecyclerView stickers) {
        // Each URL gets a trailing space, so contains and startsWith can test membership and
        // order.
        StringBuilder s = new StringBuilder();
        for (FileModel f : ((StickerAdapter) stickers.getAdapter()).getData()) {
            s.append(f.getUrl()).append(' ');
        }
        return s.toString();
    }

    private static void menu(AddTypoActivity a, int position) {
        ((RecyclerView) a.findViewById(R.id.rv_menu)).getChildAt(position).performClick();
        idle(0);
    }

    private static EditText editorField(AddTypoActivity a) {
        // findFragmentByTag returns null when the editor is not showing, so the next line throws
        // NullPointerException then.
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(TextEditorDialogFragment.TAG);
        return f.getDialog().findViewById(R.id.et_text_editor);
    }

    /** Types into the open TextEditorDialogFragment and presses its Done. */
    private static void typeText(AddTypoActivity a, String text) {
        EditText field = editorField(a);
        field.setText(text);
        ((View) field.getParent()).findViewById(R.id.tv_text_editor_done).performClick();
        idle(0);
    }

    private static void tap(View v, PointF at) {
        long t = SystemClock.uptimeMillis();
        // Both events share one down time and point, with the up 50 ms later and no meta keys.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        idle(0);
    }

    private static void idle(long ms) {
        // idleFor moves the main looper's clock forward by ms and runs each task due by then; 0
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Writes a striped photo where the crop writes it and starts the editor as CropFragment does. */
    private static AddTypoActivity open() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A 300x200 px photo on a beige base gets 10 px stripes every 20 px; hue x * 1.2 runs 0,
        // 24 up to 336 degrees over fifteen stripes, giving sharp coloured edges for the blur,
        // filter and save checks.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(photo);
        c.drawColor(Color.rgb(235, 225, 200));
        Paint p = new Paint();
        for (int x = 0; x < 300; x += 20) {
            p.setColor(Color.HSVToColor(new float[]{x * 1.2f, 0.8f, 0.9f}));
            c.drawRect(x, 0, x + 10, 200, p);
        }
        // The file is written before the activity is built, since the editor loads orginal.png
        // from the cache directory.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "orginal.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AddTypoActivity a = Robolectric.buildActivity(AddTypoActivity.class, new Intent(app, AddTypoActivity.class))
                .setup().visible().get();
        RecyclerView menu = a.findViewById(R.id.rv_menu);
        // Five menu rows mean the tool list has laid out, so menu() can click by position.
        Screens.waitFor(() -> menu.getChildCount() == 5);
        return a;
    }
}
