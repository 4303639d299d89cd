/*
 * Robolectric tests of BGOnlineActivity and CropActivity. The gallery tests read each pager page's
 * status bar and grids, tap cells through the activity window, and check titles, back handling and
 * the crop intent. One test points the loads at an unreachable local port and restores
 * MyConfig.SERVER in a finally block. The crop tests start CropActivity with a photo path and use
 * fit to map photo pixels to screen points. They drag the frame with gesture, then compare
 * orginal.png in the cache dir against photos read from PHOTOS.
 */
package com.teldanix.demofontt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldanix.demofontt.MyConfig;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.Screens;
import com.teldanix.demofontt.fragment.FragmentPageOne;
import com.teldanix.demofontt.fragment.FragmentPageTwo;
import com.teldanix.demofontt.model.FileModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryCropTest {

    /**
     * A relative path, resolved against the test's working directory; the expected images are
     * decoded from it.
     */
    private static final File PHOTOS = new File("stubs/host/data/2018/photoeditor");

    /** Glide outlives a test: a load whose result was still queued on the reset main looper would keep its key busy. */
    @After
    public void stopGlide() {
        Glide.tearDown();
    }

    @Test
    public void galleryShowsFoldersThenAFoldersPhotosAndBackReturns_aPickOpensCropWithTheStoredPhoto() throws Exception {
        // Both pages show the loading status as their views are made (the load may end before setup does).
        ActivityController<BGOnlineActivity> controller = Robolectric.buildActivity(BGOnlineActivity.class).create();
        List<String> first = new ArrayList<>();
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                        // Records the status text at the moment each page view is made; a load
                        // that ends later cannot change this entry.
                        first.add(status(v));
                    }
                }, false);
        BGOnlineActivity activity = controller.start().postCreate(null).resume().visible().get();
        assertEquals("[Loading…, Loading…]", first.toString());
        View page = page(activity, FragmentPageOne.class);
        GridView folders = page.findViewById(R.id.grid_package);
        // Waits until the status bar is hidden, all three folder cells exist, and every visible
        // cell has its image.
        Screens.waitFor(() -> status(page).isEmpty() && folders.getChildCount() == 3 && loaded(folders));
        assertEquals("City Nature Sea", names(folders));
        Screens.shoot(activity, "gallery_folders");

        GridView photos = page.findViewById(R.id.grid_image);
        // Tapping folder 1 shows its photos: the title becomes its name and the folder grid is
        // hidden.
        tap(activity, cell(folders, 1));
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals("Nature", title.getText().toString());
        assertEquals(View.GONE, folders.getVisibility());
        Screens.waitFor(() -> photos.getChildCount() == 3 && loaded(photos));
        assertEquals(3, photos.getAdapter().getCount());
        Screens.shoot(activity, "gallery_folder_photos");

        // Back from a folder's photos returns to the folder list and does not finish the activity.
        back(activity);
        assertEquals(View.VISIBLE, folders.getVisibility());
        assertEquals(View.GONE, photos.getVisibility());
        assertEquals("Online Gallery", title.getText().toString());
        assertFalse(activity.isFinishing());

        tap(activity, cell(folders, 0));
        assertEquals("City", title.getText().toString());
        // The City folder holds two photos.
        Screens.waitFor(() -> photos.getChildCount() == 2);
        tap(activity, cell(photos, 0));
        // Picking a photo starts the crop only after its work completes, so the test waits for a
        // started activity.
        Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        String path = crop.getStringExtra("path");
        assertTrue(new File(path).isFile());
        // The stored file must hold the same pixels as the photo of the same name under PHOTOS.
        assertTrue(BitmapFactory.decodeFile(path).sameAs(decode("Gallary/City/city1.png")));

        // From the photos, back goes to the folders; from the folders it closes the screen.
        back(activity);
        assertEquals("Online Gallery", title.getText().toString());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageTwoShowsTheFeaturePhotos() throws Exception {
        BGOnlineActivity activity = Robolectric.buildActivity(BGOnlineActivity.class).setup().visible().get();
        // The tab strip is the first child of the tabs view; its child 1 is the second tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        tap(activity, tabs.getChildAt(1));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        View page = page(activity, FragmentPageTwo.class);
        GridView photos = page.findViewById(R.id.grid_image);
        Screens.waitFor(() -> status(page).isEmpty() && photos.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, photos.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.grid_package).getVisibility());
        StringBuilder urls = new StringBuilder();
        for (int i = 0; i < photos.getAdapter().getCount(); i++) {
            String url = ((FileModel) photos.getAdapter().getItem(i)).getUrl();
            // Collects each URL's file name, the text after the last slash.
            urls.append(url.substring(url.lastIndexOf('/') + 1)).append(' ');
            assertTrue(url, url.startsWith(MyConfig.SERVER + "2018/photoeditor/Feature/"));
        }
        assertEquals("feature1.png feature2.png feature3.png ", urls.toString());
    }

    @Test
    public void serverUnreachableShowsTheErrorStatus() throws Exception {
        String server = MyConfig.SERVER;
        // MyConfig.SERVER is static and shared by all tests, so the finally block restores it even
        // when an assert fails.
        MyConfig.SERVER = "http://127.0.0.1:1/";
        try {
            BGOnlineActivity activity = Robolectric.buildActivity(BGOnlineActivity.class).setup().visible().get();
            View one = page(activity, FragmentPageOne.class);
            View two = page(activity, FragmentPageTwo.class);
            Screens.waitFor(() -> !status(one).equals("Loading…") && !status(two).equals("Loading…"));
            assertEquals("No connection", status(one));
            assertEquals("No connection", status(two));
            assertEquals(0, ((GridView) one.findViewById(R.id.grid_package)).getAdapter().getCount());
            assertEquals(0, ((GridView) two.findViewById(R.id.grid_image)).getAdapter().getCount());
            assertFalse(activity.isFinishing());

            // Once the server is back, pages whose views are made again show its lists, once each.
            MyConfig.SERVER = server;
            // Run twice so a second remake is checked too; counts staying at 3 show the lists are
            // not appended again.
            for (int i = 0; i < 2; i++) {
                remake(activity);
                View folders = page(activity, FragmentPageOne.class);
                View feature = page(activity, FragmentPageTwo.class);
                Screens.waitFor(() -> status(folders).isEmpty() && status(feature).isEmpty());
                assertEquals(3, ((GridView) folders.findViewById(R.id.grid_package)).getAdapter().getCount());
                assertEquals(3, ((GridView) feature.findViewById(R.id.grid_image)).getAdapter().getCount());
            }
        } finally {
            MyConfig.SERVER = server;
        }
    }

    /** Detaches and attaches each page, as a pager does with a page it has let go, so each makes its view again. */
    private static void remake(FragmentActivity a) {
        FragmentManager fm = a.getSupportFragmentManager();
        // The list is copied because the transactions change the fragment manager's list while the
        // loop runs.
        for (Fragment f : new ArrayList<>(fm.getFragments())) {
            // commitNow runs each transaction at once, so each page's view is destroyed and made
            // again before the next page.
            fm.beginTransaction().detach(f).commitNow();
            fm.beginTransaction().attach(f).commitNow();
        }
    }

    @Test
    public void draggedFrameIsCroppedToOrginalPngAndTheEditorShowsIt() throws Exception {
        CropActivity crop = startCrop(new File(PHOTOS, "Gallary/City/city1.png").getAbsolutePath());
        View cropView = crop.findViewById(R.id.crop_view);
        // m holds the scale, then the left and top offsets of the 480x360 photo on the view.
        float[] m = fit(cropView, 480, 360);
        // The frame starts a tenth inside the photo: (48,36)-(432,324). Move it by (-40,-30) from its middle,
        // then drag its corners onto the lighter rectangle (60,45)-(240,180).
        drag(crop, cropView, m, 240, 180, 200, 150);
        // The move lands the frame on (8,6)-(392,294), so the corner drags start there and give
        // (60,45)-(240,180).
        drag(crop, cropView, m, 8, 6, 60, 45);
        drag(crop, cropView, m, 392, 294, 240, 180);
        Screens.shoot(crop, "crop_frame");
        tap(crop, crop.findViewById(R.id.tv_crop_done));

        File orginal = new File(crop.getCacheDir(), "orginal.png");
        Bitmap cropped = BitmapFactory.decodeFile(orginal.getPath());
        // 240 - 60 = 180 wide and 180 - 45 = 135 high.
        assertEquals(180, cropped.getWidth());
        assertEquals(135, cropped.getHeight());
        // The point (150,100) lies inside the dragged rectangle; every cropped pixel must equal
        // it.
        int light = decode("Gallary/City/city1.png").getPixel(150, 100);
        for (int y = 0; y < 135; y++) {
            for (int x = 0; x < 180; x++) {
                assertEquals("pixel " + x + "," + y, light, cropped.getPixel(x, y));
            }
        }
        Intent editor = shadowOf(crop).getNextStartedActivity();
        assertEquals(AddTypoActivity.class.getName(), editor.getComponent().getClassName());

        // Started with the crop's intent, the editor loads the cropped orginal.png into iv_photo.
        AddTypoActivity typo = Robolectric.buildActivity(AddTypoActivity.class, editor).setup().visible().get();
        ImageView photo = typo.findViewById(R.id.iv_photo);
        Screens.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
        assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(cropped));
        Screens.shoot(typo, "editor_cropped_photo");
    }

    @Test
    public void frameStaysOnThePhotoAndKeepsAMinimumSize_anUnreadablePhotoCropsNothing() throws Exception {
        CropActivity crop = startCrop(new File(PHOTOS, "Feature/feature2.png").getAbsolutePath());
        View cropView = crop.findViewById(R.id.crop_view);
        float[] m = fit(cropView, 480, 360);
        File orginal = new File(crop.getCacheDir(), "orginal.png");
        // Corners dragged past the photo's edges stop at them: the whole photo.
        drag(crop, cropView, m, 48, 36, -100, -100);
        drag(crop, cropView, m, 432, 324, 600, 500);
        tap(crop, crop.findViewById(R.id.tv_crop_done));
        assertTrue(BitmapFactory.decodeFile(orginal.getPath()).sameAs(decode("Feature/feature2.png")));
        // A corner dragged over the opposite one leaves a frame of 48dp (96 px here) on the screen.
        drag(crop, cropView, m, 480, 360, 0, 0);
        tap(crop, crop.findViewById(R.id.tv_crop_done));
        Bitmap small = BitmapFactory.decodeFile(orginal.getPath());
        // The 96 screen pixels are turned into photo pixels; at a scale of 0.75, for example, that
        // is 128.
        assertEquals(Math.round(96 / m[0]), small.getWidth());
        assertEquals(Math.round(96 / m[0]), small.getHeight());

        // Removes the previous output and started intents, so the checks below see only what the
        // missing photo causes.
        orginal.delete();
        shadowOf(crop).clearNextStartedActivities();
        CropActivity none = startCrop(new File(PHOTOS, "missing.png").getAbsolutePath());
        tap(none, none.findViewById(R.id.tv_crop_done));
        // A path that cannot be decoded leaves no output file and starts no activity.
        assertFalse(orginal.exists());
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    private static CropActivity startCrop(String path) {
        // The crop screen reads the photo path from "path"; each test passes "new" as "action".
        Intent intent = new Intent().putExtra("path", path).putExtra("action", "new");
        return Robolectric.buildActivity(CropActivity.class, intent).setup().visible().get();
    }

    private static Bitmap decode(String name) {
        return BitmapFactory.decodeFile(new File(PHOTOS, name).getPath());
    }

    /** Scale and top-left of a w x h photo fitted inside the view's padding. */
    private static float[] fit(View v, int w, int h) {
        // The view's size inside its padding.
        int aw = v.getWidth() - v.getPaddingLeft() - v.getPaddingRight();
        int ah = v.getHeight() - v.getPaddingTop() - v.getPaddingBottom();
        // The photo is scaled to fit both ways and centred: a 600x600 area gives s = min(1.25,
        // 1.667) = 1.25 and a top offset of (600 - 450) / 2 = 75 plus padding.
        float s = Math.min(aw * 1f / w, ah * 1f / h);
        return new float[]{s, v.getPaddingLeft() + (aw - w * s) / 2, v.getPaddingTop() + (ah - h * s) / 2};
    }

    /** Drags on the view from one photo point to another (photo pixels), through the activity's window. */
    private static void drag(Activity a, View v, float[] m, float x0, float y0, float x1, float y1) {
        // Maps both photo points to view coordinates with the scale and offsets from fit.
        gesture(a, v, m[1] + x0 * m[0], m[2] + y0 * m[0], m[1] + x1 * m[0], m[2] + y1 * m[0]);
    }

    private static void tap(Activity a, View v) {
        // Start and end are both the view centre, so the gesture is a tap.
        gesture(a, v, v.getWidth() / 2f, v.getHeight() / 2f, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    private static void gesture(Activity a, View v, float x0, float y0, float x1, float y1) {
        int[] at = new int[2];
        // Events go to the activity in window coordinates, so the view's window position is added
        // to every point.
        v.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        // Down at the start, a move to the midpoint, a move to the end, then up at the end, 20 ms
        // apart.
        float[][] steps = {{x0, y0}, {(x0 + x1) / 2, (y0 + y1) / 2}, {x1, y1}, {x1, y1}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            MotionEvent e = MotionEvent.obtain(down, down + i * 20, actions[i], at[0] + steps[i][0], at[1] + steps[i][1], 0);
            a.dispatchTouchEvent(e);
            e.recycle();
            // Idling after each event lets handlers the view posts run before the next one.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void back(Activity a) {
        // Both key down and key up are sent, the pair the activity receives for a full back press.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View page(FragmentActivity a, Class<? extends Fragment> type) {
        // Returns the view of the first fragment of the given type, and fails the test when none
        // is attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The status bar's text, or "" when it is hidden. */
    private static String status(View page) {
        ViewGroup bar = page.findViewById(R.id.status_view);
        // A hidden status bar reads as "", which is how the waits detect the end of loading.
        if (bar.getVisibility() != View.VISIBLE) return "";
        // The message is the second child of the bar's first child.
        return ((TextView) ((ViewGroup) bar.getChildAt(0)).getChildAt(1)).getText().toString();
    }

    private static View cell(GridView grid, int i) {
        return grid.getChildAt(i).findViewById(R.id.image_display);
    }

    /**
     * True only when every visible cell shows an image. An empty grid also passes, so callers
     * check the child count too.
     */
    private static boolean loaded(GridView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) cell(grid, i)).getDrawable() == null) return false;
        }
        return true;
    }

    private static String names(GridView grid) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Folder names of the visible cells, separated by single spaces.
            s.append(i > 0 ? " " : "").append(((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText());
        }
        return s.toString();
    }
}
