/*
 * Robolectric tests that drive a StickerView with synthetic touch gestures and check what the
 * stickers and the listener report afterwards. setUp gives the view four corner icons, a listener
 * that logs the name of each callback it receives, and a fixed 720×1280 px layout. Each test then
 * adds stickers, runs gestures and asserts on the current sticker, its mapped points or the log.
 * Every gesture goes through gesture and touch, which share the clock field time, so the spacing
 * between taps decides whether the view sees a double tap.
 */
package com.xiaopo.flying.sticker;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;

import com.teldanix.demofontt.R;
import com.teldanix.demofontt.Screens;
import com.teldanix.demofontt.util.FontCache;
import com.teldanix.demofontt.util.FontProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * xhdpi is 2 px per dp, so the 360×640 dp screen is 720×1280 px, the same size setUp measures the
 * view to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StickerViewTest {

    /** An icon event that acts only when the finger lifts, like AddTypoActivity's delete and edit icons. */
    interface OnUp extends StickerIconEvent {
        /**
         * With only onActionUp left abstract, OnUp is a functional interface, so each lambda cast
         * to it in setUp supplies that one method and down and move do nothing.
         */
        default void onActionDown(StickerView v, MotionEvent e) {
        }

        default void onActionMove(StickerView v, MotionEvent e) {
        }
    }

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Holds the listener method names the view called, in order, plus "edit" from the edit icon;
     * tests clear it before the steps they check.
     */
    private final List<String> log = new ArrayList<>();
    private StickerView view;
    /**
     * Event clock in milliseconds, starting at 0; gesture adds 100 and touch adds 10 per event,
     * and a test may add more to space gestures further apart.
     */
    private long time;

    @Before
    public void setUp() {
        view = new StickerView(ctx);
        // The icons and settings as AddTypoActivity.initStickerView sets them; edit opens a dialog there.
        BitmapStickerIcon delete = new BitmapStickerIcon(icon(R.drawable.sticker_ic_close_white_18dp), 0);
        delete.setIconEvent((OnUp) (v, e) -> v.removeCurrentSticker());
        BitmapStickerIcon zoom = new BitmapStickerIcon(icon(R.drawable.sticker_ic_scale_white_18dp), 3);
        zoom.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon edit = new BitmapStickerIcon(icon(R.drawable.sticker_ic_edit_white_18dp), 1);
        edit.setIconEvent((OnUp) (v, e) -> log.add("edit"));
        BitmapStickerIcon rotate = new BitmapStickerIcon(icon(R.drawable.sticker_ic_rotate_white_18dp), 2);
        rotate.setIconEvent(new RotateIconEvent());
        view.setIcons(asList(delete, zoom, edit, rotate));
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setLocked(false);
        view.setConstrained(true);
        view.setShowBorderAndIcon();
        // A dynamic proxy stands for every listener method at once: each call, whatever its
        // arguments, adds the method name to log and returns null, which fits only methods
        // returning void or an object.
        view.setOnStickerOperationListener((StickerView.OnStickerOperationListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{StickerView.OnStickerOperationListener.class},
                (p, m, a) -> {
                    log.add(m.getName());
                    return null;
                }));
        // Fixes the view at 720×1280 px, so the fractions that add passes to addSticker (cx / 720,
        // cy / 1280) land on exact pixel positions.
        view.measure(makeMeasureSpec(720, EXACTLY), makeMeasureSpec(1280, EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    @Test
    public void tapSelectsAndReportsClickThenDoubleTap() {
        Sticker a = add(200, 300);
        // The last sticker added becomes current, so b is selected before the first tap on a.
        Sticker b = add(500, 900);
        assertSame(b, view.getCurrentSticker());
        log.clear();

        gesture(200, 300);
        assertSame(a, view.getCurrentSticker());
        assertEquals(asList("onStickerTouchedDown", "onStickerClicked"), log);

        log.clear();
        // The two downs are 120 ms apart (each gesture adds 100, plus 10 per event), and the first
        // lift to the second down is 110 ms; that gap must count as a double tap.
        gesture(200, 300); // 100 ms later: a double tap
        assertEquals(asList("onStickerTouchedDown", "onStickerClicked", "onStickerDoubleTapped"), log);
        log.clear();
        // Moving the clock ahead by 1000 ms makes the gap 1110 ms, which must not count as a
        // double tap.
        time += 1000;
        gesture(200, 300);
        assertEquals(asList("onStickerTouchedDown", "onStickerClicked"), log);
    }

    @Test
    public void dragMovesTheStickerAndKeepsItInsideTheView() {
        Sticker a = add(360, 640);
        log.clear();
        // The centre must follow the finger by (100, 150), and a gesture with moves reports
        // onStickerDragFinished instead of onStickerClicked.
        gesture(360, 640, 400, 700, 460, 790);
        assertCentre(a, 460, 790);
        assertEquals(asList("onStickerTouchedDown", "onStickerDragFinished"), log);

        gesture(460, 790, 2000, 790); // far past the right edge
        // With setConstrained(true) the sticker's right edge must stop at the view's 720-px edge
        // instead of following the finger to x = 2000.
        assertCentre(a, 720 - a.getWidth() / 2f, 790);
    }

    @Test
    public void iconsEditZoomRotateAndDelete() {
        Sticker a = add(360, 640);
        float w = a.getWidth();
        // The four corners as x,y pairs: p[0..1] left-top, p[2..3] right-top, p[4..5] left-bottom,
        // p[6..7] right-bottom before any turn.
        float[] p = a.getMappedBoundPoints();
        log.clear();

        gesture(p[2], p[3]); // edit, right-top
        // A tap on the edit icon reaches only its onActionUp lambda, so no listener callback is
        // logged.
        assertEquals(asList("edit"), log);
        assertSame(a, view.getCurrentSticker());

        // zoom, right-bottom: dragged outward to 1.5 times its distance from the centre
        gesture(p[6], p[7], 360 + 1.5f * (p[6] - 360), 640 + 1.5f * (p[7] - 640));
        // side measures the top edge, which for this square sticker grows from w to 1.5w when the
        // corner moves to 1.5 times its distance from the centre.
        assertEquals(1.5f * w, side(a), 1);
        assertCentre(a, 360, 640);
        assertTrue(log.contains("onStickerZoomFinished"));

        // rotate, left-bottom: turned a quarter clockwise and drawn in to half the distance; size stays
        p = a.getMappedBoundPoints();
        // Relative to the centre, the corner goes from (-d, +d) to (-d/2, -d/2). With y pointing
        // down, that is a quarter turn clockwise.
        gesture(p[4], p[5], 360 + (p[4] - 360) / 2, 640 - (p[5] - 640) / 2);
        p = a.getMappedBoundPoints();
        // After the clockwise quarter turn, the top edge from p[0],p[1] to p[2],p[3] points
        // straight down the screen, an angle of 90°.
        assertEquals(90, Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0])), 0.5);
        assertEquals(1.5f * w, side(a), 1);
        assertCentre(a, 360, 640);

        log.clear();
        gesture(p[0], p[1]); // delete, left-top (wherever the turn put it)
        // The delete tap must leave no current sticker.
        assertNull(view.getCurrentSticker());
        gesture(360, 640);
        // The delete tap logs only onStickerDeleted, with no onStickerTouchedDown, and the later
        // tap on the empty centre logs onTouchOutsideSticker.
        assertEquals(asList("onStickerDeleted", "onTouchOutsideSticker"), log);
    }

    @Test
    public void tapOnNoStickerOrALockedOneReportsOutsideAndDeselects() {
        Sticker a = add(200, 300);
        Sticker locked = add(500, 900);
        locked.setLocked(true);
        log.clear();

        gesture(360, 640);
        assertNull(view.getCurrentSticker());
        // A tap on a locked sticker counts as a touch outside, the same as a tap where no sticker
        // lies.
        gesture(500, 900);
        assertNull(view.getCurrentSticker());
        assertEquals(asList("onTouchOutsideSticker", "onTouchOutsideSticker"), log);

        view.setLocked(true); // a locked view ignores touches
        gesture(200, 300);
        assertNull(view.getCurrentSticker());
        // While the view is locked, no callback is reported, so the log still holds only the two
        // entries from before.
        assertEquals(2, log.size());
        view.setLocked(false);
        gesture(200, 300);
        assertSame(a, view.getCurrentSticker());
    }

    @Test
    public void typographyAddedAtCenterLandsInTheViewCentre() {
        MultiLineTextSticker typo = typography();
        // Position argument 1 is the one this test expects to put the sticker's centre at the
        // view's centre, (360, 640).
        view.addSticker(typo, 1);
        assertCentre(typo, 360, 640);
        assertTrue(side(typo) <= 720);
        assertSame(typo, view.getCurrentSticker());
    }

    /** Sizing ends on an empty line, which sets no size for the others, and a given width is the one sized to. */
    @Test
    public void typographyWithAnEmptyLineAndAGivenWidth() throws Exception {
        MultiLineTextSticker full = typography(), gap = typography();
        full.setFitWidth(false);
        gap.setFitWidth(false);
        full.setText(new String[]{"SUMMER", "NIGHTS"});
        // The text with the empty line is set on a daemon thread joined for at most 20 s. If
        // setText never returns, the assertion fails instead of hanging the run, and the stuck
        // thread does not keep the JVM alive.
        Thread sizing = new Thread(() -> gap.setText(new String[]{"SUMMER", "", "NIGHTS"}));
        sizing.setDaemon(true);
        sizing.start();
        sizing.join(20000);
        assertFalse(sizing.isAlive());
        // Delta 0: the empty line must not change the size the first line is drawn at.
        assertEquals(firstLineSize(full), firstLineSize(gap), 0f);

        MultiLineTextSticker given = new MultiLineTextSticker(ctx, 600, 400);
        given.setText(new String[]{"SUMMER"});
        // A sticker built with width 600 must keep that width after its text is set.
        assertEquals(600, given.getWidth());
    }

    /** Draws the sticker and returns the text size its first line was drawn at. */
    private static float firstLineSize(MultiLineTextSticker typo) {
        List<Float> sizes = new ArrayList<>();
        // The Canvas subclass draws nothing and only records the paint's text size on each
        // drawText(String, float, float, Paint) call. If the sticker drew its text through another
        // overload, sizes would stay empty and get(0) would throw.
        typo.draw(new Canvas(Bitmap.createBitmap(typo.getWidth(), typo.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                sizes.add(paint.getTextSize());
            }
        });
        return sizes.get(0);
    }

    @Test
    public void shotOfTextTypographyAndImageStickers() throws Exception {
        // Every painted check compares pixels against this colour, so any other colour at a spot
        // means something was drawn there.
        int bg = 0xFF455A64; // where the photo lies beneath
        view.setBackgroundColor(bg);
        // the text sticker as AddTypoActivity.addTextFromTemplate builds it
        Bitmap box = Bitmap.createBitmap(560, 140, Bitmap.Config.ARGB_8888);
        box.eraseColor(Color.parseColor("#FFEB3B"));
        TextSticker text = new TextSticker(ctx, new BitmapDrawable(ctx.getResources(), box));
        text.setText("Hello sticker");
        text.setTextColor(Color.parseColor("#E91E63"));
        FontProvider fonts = new FontProvider(ctx.getResources());
        text.setTypeface(fonts.getTypeface("UTM Impact"));
        text.setFontName("UTM Impact");
        text.setTextAlign(0);
        text.resizeText();
        // Fractions 0.5 and 0.85 of 720×1280 put the text at (360, 1088), the point tapped below;
        // -8 is the turn angle, where add passes 0.
        view.addSticker(text, 720, 1280, 0, 0, 0.5f, 0.85f, -8);
        MultiLineTextSticker typo = typography();
        view.addSticker(typo, 1);
        // the image sticker as AddTypoActivity.addSticker places it
        DrawableSticker image = new DrawableSticker(new BitmapDrawable(ctx.getResources(),
                BitmapFactory.decodeFile("stubs/host/data/2018/ButyEditor/packs/Hearts/hearts1.png")));
        view.addSticker(image, 720, 720, 0, 100, 0.1f, 0.1f, 0);

        gesture(360, 1088); // select the text sticker
        assertSame(text, view.getCurrentSticker());
        Bitmap shot = Screens.shoot(view, "sticker_canvas");
        // For each sticker, a pixel that differs from bg must lie within width/3 of its mapped
        // centre.
        for (Sticker s : asList(text, typo, image)) {
            PointF c = s.getMappedCenterPoint();
            assertTrue(painted(shot, c.x, c.y, s.getWidth() / 3, bg));
        }
        float[] p = text.getMappedBoundPoints();
        for (int i = 0; i < 8; i += 2) {
            // The text sticker is selected by now, and each corner needs a painted pixel within 10
            // px and a painted pixel 25 px above it. getPixel throws if a point falls outside the
            // shot.
            assertTrue(painted(shot, p[i], p[i + 1], 10, bg) && shot.getPixel((int) p[i], (int) p[i + 1] - 25) != bg);
        }
    }

    private MultiLineTextSticker typography() {
        // built as AddTypoActivity.addTypography builds it
        MultiLineTextSticker typo = new MultiLineTextSticker(ctx, null);
        Typeface[] faces = new Typeface[9];
        // All nine typeface slots get the same font.
        for (int i = 0; i < 9; i++) {
            faces[i] = FontCache.getTypeface(ctx, "font1/SFUTheSansExtraBoldCaps.TTF");
        }
        typo.setTypeface(faces);
        typo.setText(new String[]{"DOUBLE CLICK TO", "CHANGE", "TYPOGRAPHY", "ENTER TO DOWN THE LINE"});
        return typo;
    }

    private Sticker add(float cx, float cy) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Sticker s = new DrawableSticker(new BitmapDrawable(ctx.getResources(), bitmap));
        // Places the 200×200 red sticker so its centre lands at (cx, cy); the drag test's centre
        // check relies on this.
        view.addSticker(s, 720, 1280, 0, 0, cx / 720, cy / 1280, 0);
        return s;
    }

    /** A finger down at the first point, moved through the others, lifted at the last; 100 ms after the last gesture. */
    private void gesture(float... xy) {
        // The down time is taken before touch adds its 10 ms, so each event's downTime is 10 ms
        // earlier than the ACTION_DOWN's own event time.
        time += 100;
        long down = time;
        touch(down, ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(down, ACTION_MOVE, xy[i], xy[i + 1]);
        }
        // The lift repeats the last point; a gesture given one point is a tap with no move.
        touch(down, ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    private void touch(long down, int action, float x, float y) {
        time += 10;
        // Metastate 0 means no modifier keys. dispatchTouchEvent handles the event before
        // returning, so the event can be recycled right after.
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    private Drawable icon(int id) {
        return ContextCompat.getDrawable(ctx, id);
    }

    private static float side(Sticker s) {
        float[] p = s.getMappedBoundPoints();
        // Length of the top edge, which a turn does not change, so one helper checks size both
        // before and after the rotate gesture.
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    private static void assertCentre(Sticker s, float x, float y) {
        PointF c = s.getMappedCenterPoint();
        // A tolerance of 1 px absorbs float rounding in the mapped centre.
        assertEquals(x, c.x, 1);
        assertEquals(y, c.y, 1);
    }

    private static boolean painted(Bitmap b, float cx, float cy, int r, int bg) {
        // Scans a (2r+1)² square around the point, for example 21×21 = 441 pixels for r = 10, and
        // returns true at the first pixel that differs from bg.
        for (int x = (int) cx - r; x <= cx + r; x++) {
            for (int y = (int) cy - r; y <= cy + r; y++) {
                if (b.getPixel(x, y) != bg) {
                    return true;
                }
            }
        }
        return false;
    }
}
