/*
 * Drives the collage flow under Robolectric on a 360 by 640 dp xhdpi screen: the photo picker, the
 * GridActivity editor with its CollageView, cell tools, stickers, text, filters, the locked pack
 * offer and saving to a preview. setUp loads sample photos and grants storage permissions before
 * each test. The app's selected-image list is state shared by the picker, the editor and the
 * assertions, so openCollage fills that list before it builds the editor. The helpers reach list
 * items by scrolling and polling, advance the main looper with settle or waitUntil, and read
 * pixels by drawing the collage into a bitmap, so the assertions follow real layout and rendering.
 */
package com.teldanix.demofontt.activity.collage;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldanix.MyApplication;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.activity.AddTypoActivity;
import com.teldanix.demofontt.Screens;
import com.teldanix.demofontt.activity.ImageSelectionActivity;
import com.teldanix.demofontt.activity.PreviewActivity;
import com.teldanix.demofontt.collage.CollageView;
import com.teldanix.demofontt.custom.PackStickerAdapter;
import com.teldanix.demofontt.device.MediaStoreStandIn;
import com.teldanix.demofontt.dialog.DialogUpgratePremium;
import com.teldanix.demofontt.dialog.GridDialog;
import com.teldanix.demofontt.fragment.TextEditorDialogFragment;
import com.teldanix.demofontt.model.ImageApi;
import com.teldanix.demofontt.model.ImageData;
import com.teldanix.demofontt.model.TypoModel;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.MultiLineTextSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollageTest {
    /**
     * Application singleton, set in setUp; its selected-image list is what the picker fills, the
     * editor reads and the tests check.
     */
    private MyApplication app;

    /** Glide outlives a test: a load whose result was still queued on the reset main looper would keep its key busy. */
    @After
    public void stopGlide() {
        Glide.tearDown();
    }

    @Before
    public void setUp() throws Exception {
        // Sample photos must be in place before any activity queries albums, and both storage
        // permissions are granted so screens load photos without a request, except where a test
        // denies them again.
        MediaStoreStandIn.install();
        MediaStoreStandIn.putSamplePhotos();
        app = MyApplication.getInstance();
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void pickerChoosesPhotosFromAlbumsAndDoneOpensTheCollage() throws Exception {
        // visible() attaches the window so the RecyclerViews lay out and bind; without it item()
        // would find no view holder.
        ImageSelectionActivity picker = Robolectric.buildActivity(ImageSelectionActivity.class).setup().visible().get();
        RecyclerView albums = picker.findViewById(R.id.rv_album);
        RecyclerView photos = picker.findViewById(R.id.rv_image);
        RecyclerView tray = picker.findViewById(R.id.rv_selected);
        // Three albums; the first, City, is open and lists two photos.
        assertEquals(3, albums.getAdapter().getItemCount());
        assertEquals("City", text(item(albums, 0), R.id.tv_name));
        assertEquals(2, photos.getAdapter().getItemCount());
        tapPhoto(photos, 0);
        tapPhoto(photos, 1);
        item(albums, 1).performClick();
        assertEquals("Nature", text(item(albums, 1), R.id.tv_name));
        assertEquals(3, photos.getAdapter().getItemCount());
        // The third Nature photo is tapped twice: a photo may be chosen more than once, and its
        // badge shows the count with two digits, here 02.
        tapPhoto(photos, 2);
        tapPhoto(photos, 2);
        assertEquals("02", text(item(photos, 2), R.id.textView1));
        // One tray entry per tap: 2 City plus 2 Nature gives 4.
        assertEquals(4, tray.getAdapter().getItemCount());

        // Removing tray entry 0 drops the first City photo; the rest keep the order they were
        // chosen in, and the counter reads against the limit of nine.
        item(tray, 0).findViewById(R.id.ivRemove).performClick();
        settle();
        assertEquals(3, tray.getAdapter().getItemCount());
        assertEquals(Arrays.asList("city2.png", "nature3.png", "nature3.png"), names(app.getSelectedImages()));
        assertEquals("Chosen: 3 / 9", text(picker.getWindow().getDecorView(), R.id.tv_selected_count));
        ImageView thumb = item(tray, 2).findViewById(R.id.ivThumb);
        // Waits for the last thumbnail to decode so the screenshot shows images rather than empty
        // cells.
        waitUntil(() -> thumb.getDrawable() != null);
        Screens.shoot(picker, "collage_picker");

        // Done starts GridActivity; built from that intent with the same app selection, it has one
        // cell per chosen photo, duplicates included, so three here.
        picker.findViewById(R.id.tv_selection_done).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(GridActivity.class.getName(), next.getComponent().getClassName());
        GridActivity grid = Robolectric.buildActivity(GridActivity.class, next).setup().visible().get();
        assertEquals(3, collage(grid).getShapes().length);
    }

    @Test
    public void pickerNeedsThePermissionAndOnePhotoAndHoldsAtMostNine() throws Exception {
        // Denying before the picker starts makes it request both permissions, which Robolectric
        // records as an ACTION_REQUEST_PERMISSIONS activity start.
        shadowOf(app).denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        ImageSelectionActivity picker = Robolectric.buildActivity(ImageSelectionActivity.class).setup().visible().get();
        RecyclerView photos = picker.findViewById(R.id.rv_image);
        RecyclerView tray = picker.findViewById(R.id.rv_selected);
        int code = shadowOf(picker).getLastRequestedPermission().requestCode;
        String[] asked = shadowOf(picker).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE), Arrays.asList(asked));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(picker).getNextStartedActivity().getAction());
        int[] no = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // The result is fed back by hand with the recorded request code: a denial toasts and
        // leaves the grid empty; granting and replaying then loads the two City photos, with both
        // the shadow grant and the result array set.
        picker.onRequestPermissionsResult(code, asked, no);
        assertEquals(picker.getString(R.string.collage_permission_needed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, photos.getAdapter().getItemCount());
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        picker.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(2, photos.getAdapter().getItemCount());

        // With nothing chosen, Done only toasts and starts nothing.
        picker.findViewById(R.id.tv_selection_done).performClick();
        assertEquals(picker.getString(R.string.collage_choose_one), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());

        // Ten taps that alternate two photos: the tenth is refused, so the selection and the tray
        // stop at nine.
        for (int i = 0; i < 10; i++) {
            tapPhoto(photos, i % 2);
        }
        assertEquals(9, app.getSelectedImages().size());
        assertEquals(9, tray.getAdapter().getItemCount());
        assertEquals("Chosen: 9 / 9", text(picker.getWindow().getDecorView(), R.id.tv_selected_count));
        // One removal leaves room for one photo: the first tap on photo 1 fills the selection back
        // to nine and the second is refused.
        item(tray, 0).findViewById(R.id.ivRemove).performClick();
        assertEquals(8, app.getSelectedImages().size());
        tapPhoto(photos, 1);
        tapPhoto(photos, 1);
        assertEquals(9, tray.getAdapter().getItemCount());
    }

    @Test
    public void collageShowsThePhotosAndThePanelChangesTemplateAndRatio() throws Exception {
        // Three photos open on template 0, whose first cell spans a third of the width, with the
        // template panel shown.
        GridActivity grid = openCollage(3);
        CollageView first = collage(grid);
        assertEquals(0, first.getCurrentCollageIndex());
        assertEquals(1 / 3f, widthShare(first, 0), 0.03f);
        assertTrue(shown(grid, R.id.rootview_custom_collage));
        Screens.shoot(grid, "collage_template_1");

        // Choosing template 2 replaces the CollageView with a new instance, so collage(grid) is
        // read again after each change; the first cell then takes half the width and the area is
        // square.
        item(grid.findViewById(R.id.rv_collage_template), 2).performClick();
        settle();
        CollageView second = collage(grid);
        assertNotSame(first, second);
        assertEquals(2, second.getCurrentCollageIndex());
        assertEquals(1 / 2f, widthShare(second, 0), 0.03f);
        assertEquals(1f, second.getCollageRect().width() / second.getCollageRect().height(), 0.01f);

        // Ratio item 7 is labelled 16:9; choosing it rebuilds the view again with width / height =
        // 16 / 9, about 1.78, and keeps template 2.
        View ratio169 = item(grid.findViewById(R.id.rv_collage_ratio), 7);
        assertEquals("16:9", ((TextView) ratio169).getText().toString());
        ratio169.performClick();
        settle();
        CollageView third = collage(grid);
        assertEquals(16 / 9f, third.getCollageRect().width() / third.getCollageRect().height(), 0.01f);
        assertEquals(2, third.getCurrentCollageIndex());
        assertTrue(shown(grid, R.id.rootview_custom_collage));
        Screens.shoot(grid, "collage_template_2");
    }

    @Test
    public void tapOnACellOpensItsToolsThatTurnAndColourItsPhoto() throws Exception {
        GridActivity grid = openCollage(2);
        CollageView collage = collage(grid);
        // The cell tool panel stays hidden until a cell is tapped; the tap selects shapeIndex 1,
        // and the photo starts upright, with its own top-left corner at the top-left.
        assertFalse(shown(grid, R.id.rootview_custom_grid));
        tapCell(grid, collage, 1);
        assertTrue(shown(grid, R.id.rootview_custom_grid));
        assertEquals(1, collage.shapeIndex);
        assertEquals("TL", cornerOfPhoto(grid, collage));

        // A right turn moves the photo's top-left corner to the top-right.
        grid.findViewById(R.id.toolRight).performClick();
        assertEquals("TR", cornerOfPhoto(grid, collage));
        Screens.shoot(grid, "collage_cell_tool");
        // Cell 1's pixel before any colour is kept so the test can later show that colour 0
        // restores the photo.
        int photo = pixelIn(collage, 1);

        grid.findViewById(R.id.toolColor).performClick();
        RecyclerView colours = grid.findViewById(R.id.rv_color_grid);
        assertTrue(colours.isShown());
        // Colour 4 paints only the selected cell, and cell 0 keeps a different pixel; colour 0
        // then brings back cell 1's photo exactly.
        item(colours, 4).performClick();
        assertEquals(0xFFE53935, pixelIn(collage, 1));
        assertNotEquals(0xFFE53935, pixelIn(collage, 0));
        item(colours, 0).performClick();
        assertEquals(photo, pixelIn(collage, 1));

        tapCell(grid, collage, 0);
        // For cell 0, colouring and then clearing leaves getBitmapCurrentGrid returning the very
        // same Bitmap object and the same pixel, and cell 1 keeps its photo, so clearing one cell
        // touches neither its bitmap nor the other cell.
        Bitmap own = grid.getBitmapCurrentGrid();
        int ownPixel = pixelIn(collage, 0);
        item(colours, 4).performClick();
        assertEquals(0xFFE53935, pixelIn(collage, 0));
        item(colours, 0).performClick();
        assertSame(own, grid.getBitmapCurrentGrid());
        assertEquals(ownPixel, pixelIn(collage, 0));
        assertEquals(photo, pixelIn(collage, 1));
    }

    @Test
    public void eachPhotoCountHasItsOwnTemplates() throws Exception {
        for (int n = 1; n <= 9; n++) {
            // The selection is emptied for each count, because openCollage adds to whatever is
            // already chosen.
            while (!app.getSelectedImages().isEmpty()) {
                app.removeSelectedImage(0);
            }
            GridActivity grid = openCollage(n);
            CollageView collage = collage(grid);
            RecyclerView templates = grid.findViewById(R.id.rv_collage_template);
            assertEquals(n, collage.getShapes().length);
            // Each count offers at least three templates, and the adapter lists exactly those.
            assertTrue(collage.shapeLayoutList.size() >= 3);
            assertEquals(collage.shapeLayoutList.size(), templates.getAdapter().getItemCount());
            for (CollageView.ShapeLayout layout : collage.shapeLayoutList) {
                assertEquals(n, layout.shapeArr.length);
                for (CollageView.Shape a : layout.shapeArr) {
                    assertTrue(new RectF(0, 0, 1, 1).contains(a.unitRect));
                    for (CollageView.Shape b : layout.shapeArr) {
                        // Every template for n photos has n cells, each inside the unit square,
                        // and no two of them overlap; RectF.intersects needs strict overlap, so
                        // cells that share an edge still pass.
                        assertTrue(a == b || !RectF.intersects(a.unitRect, b.unitRect));
                    }
                }
            }
            // Each editor is finished before the next count builds a new one.
            grid.finish();
        }
    }

    @Test
    public void cellToolsFitFillRotateAndFlipThePhoto() throws Exception {
        GridActivity grid = openCollage(2);
        CollageView collage = collage(grid);
        tapCell(grid, collage, 0);
        // Cell rectangle in collage pixels; the photo starts scaled to cover it fully.
        RectF cell = collage.getShapes()[0].rect;
        assertTrue(photoRect(grid, collage).contains(cell));

        // Inside fits the photo within the cell, its width matched to within 1 px; Fill then
        // covers the cell again with the height matched.
        grid.findViewById(R.id.toolInside).performClick();
        RectF fit = photoRect(grid, collage);
        assertTrue(contains(cell, fit));
        assertEquals(cell.width(), fit.width(), 1);
        grid.findViewById(R.id.toolFill).performClick();
        assertTrue(photoRect(grid, collage).contains(cell));
        assertEquals(cell.height(), photoRect(grid, collage).height(), 1);

        // Each expected corner follows from the state before it: right, left, left and right go
        // through TR, TL, BL and TL; a horizontal flip goes from TL to TR and back; a vertical
        // flip moves TL to BL.
        String[] expected = {"TR", "TL", "BL", "TL", "TR", "TL", "BL"};
        int[] tools = {R.id.toolRight, R.id.toolLeft, R.id.toolLeft, R.id.toolRight,
                R.id.toolHorizontal, R.id.toolHorizontal, R.id.toolVertical};
        for (int i = 0; i < tools.length; i++) {
            grid.findViewById(tools[i]).performClick();
            assertEquals("after tool " + i, expected[i], cornerOfPhoto(grid, collage));
        }
    }

    @Test
    public void deleteAsksAndRemovesTheCellsPhotoButNeverTheLastOne() throws Exception {
        GridActivity grid = openCollage(3);
        // A copy of the selection before any delete, so the test can check which path is removed.
        List<String> before = new ArrayList<>(app.getSelectedImages());
        tapCell(grid, collage(grid), 1);
        grid.findViewById(R.id.toolDelete).performClick();
        // Delete asks first; the negative button keeps all three cells.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(grid.getString(R.string.strDeleteShape), shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(3, collage(grid).getShapes().length);

        grid.findViewById(R.id.toolDelete).performClick();
        // Confirming removes the tapped cell's photo, index 1, from the app selection, keeps the
        // others in order, and rebuilds with two cells and the four templates offered for two
        // photos.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Arrays.asList(before.get(0), before.get(2)), app.getSelectedImages());
        assertEquals(2, collage(grid).getShapes().length);
        assertEquals(4, ((RecyclerView) grid.findViewById(R.id.rv_collage_template)).getAdapter().getItemCount());

        tapCell(grid, collage(grid), 0);
        grid.findViewById(R.id.toolDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Arrays.asList(before.get(2)), app.getSelectedImages());
        assertEquals(1, collage(grid).getShapes().length);

        // With one photo left, Delete only toasts: the latest dialog is still the one seen before
        // the click, and the selection keeps its single path.
        tapCell(grid, collage(grid), 0);
        Dialog last = ShadowDialog.getLatestDialog();
        grid.findViewById(R.id.toolDelete).performClick();
        assertEquals(grid.getString(R.string.strCanNotDel), ShadowToast.getTextOfLatestToast());
        assertSame(last, ShadowDialog.getLatestDialog());
        assertEquals(1, app.getSelectedImages().size());
    }

    @Test
    public void bottomMenuOpensTheEditorPanelsAndAFilterChangesEveryPhoto() throws Exception {
        GridActivity grid = openCollage(2);
        RecyclerView menu = grid.findViewById(R.id.rv_menu);
        StickerView stickers = grid.findViewById(R.id.sticker_view);
        // Menu entry 1 opens the sticker panel; addHeartSticker leaves a DrawableSticker current.
        addHeartSticker(grid);
        assertTrue(stickers.getCurrentSticker() instanceof DrawableSticker);
        Screens.shoot(grid, "collage_sticker");

        // Menu entry 2 opens the text editor fragment; its done button turns the typed text into a
        // TextSticker and shows the custom text panel.
        item(menu, 2).performClick();
        settle();
        TextEditorDialogFragment editor = (TextEditorDialogFragment) grid.getSupportFragmentManager()
                .findFragmentByTag(TextEditorDialogFragment.TAG);
        ((EditText) editor.getView().findViewById(R.id.et_text_editor)).setText("Summer");
        editor.getView().findViewById(R.id.tv_text_editor_done).performClick();
        settle();
        assertEquals("Summer", ((TextSticker) stickers.getCurrentSticker()).getText());
        assertTrue(shown(grid, R.id.rootview_layout_customtext));

        // Entry 3 adds a MultiLineTextSticker and hides the text panel; a tap at the sticker
        // view's centre then shows the typo controller.
        item(menu, 3).performClick();
        settle();
        assertTrue(stickers.getCurrentSticker() instanceof MultiLineTextSticker);
        assertFalse(shown(grid, R.id.rootview_layout_customtext));
        tap(grid, stickers, stickers.getWidth() / 2f, stickers.getHeight() / 2f);
        assertTrue(shown(grid, R.id.layout_typo_controller));
        // Custom style gets what the sticker shows: no ornament (5) and each line's font.
        grid.findViewById(R.id.btn_custom_style).performClick();
        // The style travels as the serialized typo extra of the activity started for a result.
        TypoModel sent = (TypoModel) shadowOf(grid).getNextStartedActivityForResult().intent.getSerializableExtra("typo");
        assertEquals(5, sent.getHeader());
        assertEquals(AddTypoActivity.arrFont[0], sent.getArrFontPath()[3]);

        // Entry 4 shows the filter panel; before any filter both cells sample a coloured pixel,
        // not a grey one.
        item(menu, 4).performClick();
        settle();
        assertTrue(shown(grid, R.id.rootview_custom_filter));
        CollageView collage = collage(grid);
        for (int cell = 0; cell < 2; cell++) {
            assertFalse(grey(pixelIn(collage, cell)));
        }
        item(grid.findViewById(R.id.rv_filter), 11).performClick(); // Inkwell, black and white
        // Polls until cell 0 turns grey rather than settling once, then checks cell 1 too, showing
        // that the filter reaches every photo.
        waitUntil(() -> grey(pixelIn(collage, 0)));
        assertTrue(grey(pixelIn(collage, 1)));
    }

    @Test
    public void lockedPackOffersAdPayAndUpgradeButUnlocksNothing() throws Exception {
        // Pack 1, Stars, is locked: each of the three offer buttons closes the offer dialog, yet
        // the pack stays locked and the sticker list stays empty.
        GridActivity grid = openCollage(1);
        item(grid.findViewById(R.id.rv_menu), 1).performClick();
        settle();
        RecyclerView packs = grid.findViewById(R.id.rv_pack);
        RecyclerView stickerList = grid.findViewById(R.id.rv_sticker);
        ImageApi stars = ((PackStickerAdapter) packs.getAdapter()).getItem(1);
        assertEquals("Stars", stars.getName());

        int[] buttons = {R.id.btn_view_ads, R.id.btn_pay_this, R.id.btn_upgrade_premium};
        for (int button : buttons) {
            item(packs, 1).performClick();
            GridDialog offer = (GridDialog) ShadowDialog.getLatestDialog();
            assertTrue(offer.isShowing());
            assertEquals("Stars", offer.getTitleView().getText().toString());
            // The item count text is filled in after the dialog opens, so the test polls for it.
            waitUntil(() -> "2 Items".contentEquals(offer.getContentView().getText()));
            offer.findViewById(button).performClick();
            settle();
            assertFalse(offer.isShowing());
            // Upgrade opens a second dialog; choosing the month option and confirming closes it,
            // still with nothing unlocked.
            if (button == R.id.btn_upgrade_premium) {
                DialogUpgratePremium upgrade = (DialogUpgratePremium) ShadowDialog.getLatestDialog();
                assertTrue(upgrade.isShowing());
                upgrade.findViewById(R.id.rd_month).performClick();
                upgrade.getSureView().performClick();
                settle();
                assertFalse(upgrade.isShowing());
            }
            assertFalse(stars.isUnlocked());
            assertEquals(0, stickerList.getAdapter().getItemCount());
        }
        // After all three paths the pack still opens the offer dialog.
        item(packs, 1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GridDialog);
    }

    @Test
    public void saveWritesTheCollageWithItsStickerAndOpensThePreview() throws Exception {
        GridActivity grid = openCollage(2);
        addHeartSticker(grid);
        // Collage area in view pixels, read before saving; the saved image is twice its width and
        // twice its height.
        RectF area = collage(grid).getCollageRect();

        grid.findViewById(R.id.toolbar_action).performClick();
        // The preview start does not follow the click at once, so the test polls for it before
        // taking it.
        waitUntil(() -> shadowOf(grid).peekNextStartedActivity() != null);
        Intent preview = shadowOf(grid).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        File saved = new File(preview.getStringExtra("path"));
        // The file lands in a DemoFontT folder at the external storage root, and its path reaches
        // the preview in the path extra.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DemoFontT"), saved.getParentFile());
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        assertEquals((int) area.width() * 2, image.getWidth());
        assertEquals((int) area.height() * 2, image.getHeight());
        int middle = image.getPixel(image.getWidth() / 2, image.getHeight() / 2); // the heart, over the gap
        // Red above 200 and green below 80 show that the sticker was drawn into the file, not only
        // the cells.
        assertTrue(Color.red(middle) > 200 && Color.green(middle) < 80);

        PreviewActivity shown = Robolectric.buildActivity(PreviewActivity.class, preview).setup().visible().get();
        ImageView view = shown.findViewById(R.id.iv_preview);
        // The preview shows the decoded file at its full width.
        assertEquals(image.getWidth(), view.getDrawable().getIntrinsicWidth());
        Screens.shoot(shown, "collage_preview");
    }

    // --- helpers ---

    private GridActivity openCollage(int count) throws Exception {
        // Gathers every photo across all albums in album order and adds the first count of them,
        // wrapping with i % all.size(); for example, with 5 photos a count of 7 adds indexes 0 to
        // 4, then 0 and 1.
        List<ImageData> all = new ArrayList<>();
        for (String album : app.loadAlbums()) {
            all.addAll(app.getImageByAlbum(album));
        }
        for (int i = 0; i < count; i++) {
            app.addSelectedImage(all.get(i % all.size()));
        }
        GridActivity grid = Robolectric.buildActivity(GridActivity.class).setup().visible().get();
        RecyclerView packs = grid.findViewById(R.id.rv_pack);
        // Returns only once the pack list has an adapter, so tests that use rv_pack find it ready.
        waitUntil(() -> packs.getAdapter() != null);
        return grid;
    }

    private void addHeartSticker(GridActivity grid) throws Exception {
        StickerView stickers = grid.findViewById(R.id.sticker_view);
        // Menu entry 1, then pack 0; waits for its three stickers and taps the first, which the
        // save test expects to be red, and returns once a DrawableSticker is current.
        item(grid.findViewById(R.id.rv_menu), 1).performClick();
        settle();
        assertTrue(shown(grid, R.id.rootview_custom_sticker));
        item(grid.findViewById(R.id.rv_pack), 0).performClick();
        RecyclerView list = grid.findViewById(R.id.rv_sticker);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        item(list, 0).performClick();
        waitUntil(() -> stickers.getCurrentSticker() instanceof DrawableSticker);
    }

    /**
     * Searches frame_center on each call, because template and ratio changes replace the
     * CollageView; returns null if none is there.
     */
    private static CollageView collage(GridActivity grid) {
        ViewGroup frame = grid.findViewById(R.id.frame_center);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof CollageView) return (CollageView) frame.getChildAt(i);
        }
        return null;
    }

    private static float widthShare(CollageView collage, int cell) {
        // Share of the collage width taken by the cell's unit rectangle, from 0 to 1.
        return collage.getShapes()[cell].unitRect.width();
    }

    /** The mapped photo of the selected cell, in the collage's pixels. */
    private static RectF photoRect(GridActivity grid, CollageView collage) {
        Bitmap photo = grid.getBitmapCurrentGrid();
        RectF rect = new RectF(0, 0, photo.getWidth(), photo.getHeight());
        // Maps the bitmap's full bounds through the cell's matrix, giving where the whole photo
        // lies in collage pixels, which may reach past the cell.
        collage.getShapes()[collage.shapeIndex].matrix.mapRect(rect);
        return rect;
    }

    /** Where the photo's own top-left corner shows in the selected cell: "TL", "TR", "BL" or "BR". */
    private static String cornerOfPhoto(GridActivity grid, CollageView collage) {
        float[] p = {0, 0};
        // Maps the point (0, 0) through the same matrix and compares it with the mapped
        // rectangle's centre; after one right turn it lands above and right of the centre, giving
        // TR.
        collage.getShapes()[collage.shapeIndex].matrix.mapPoints(p);
        RectF photo = photoRect(grid, collage);
        return (p[1] < photo.centerY() ? "T" : "B") + (p[0] < photo.centerX() ? "L" : "R");
    }

    private static boolean contains(RectF outer, RectF inner) {
        // Grows the outer rectangle by 1 px on each side to allow for rounding in a fitted
        // rectangle.
        RectF grown = new RectF(outer);
        grown.inset(-1, -1);
        return grown.contains(inner);
    }

    /** The collage's pixel low in the cell, clear of the light block every sample photo has top left. */
    private static int pixelIn(CollageView collage, int cell) {
        RectF r = collage.getShapes()[cell].rect;
        // Draws the whole view into a new ARGB bitmap on each call, so the pixel shows the current
        // state.
        Bitmap bitmap = Bitmap.createBitmap(collage.getWidth(), collage.getHeight(), Bitmap.Config.ARGB_8888);
        collage.draw(new Canvas(bitmap));
        // Samples at the cell's horizontal centre, 85% down its height; a cell with top 0 and
        // height 300 is read at y 255.
        return bitmap.getPixel((int) r.centerX(), (int) (r.top + r.height() * 0.85f));
    }

    private static boolean grey(int c) {
        // Grey means red and green differ by at most 3, and green and blue by at most 3.
        return Math.abs(Color.red(c) - Color.green(c)) < 4 && Math.abs(Color.green(c) - Color.blue(c)) < 4;
    }

    private static void tapCell(Activity activity, CollageView collage, int cell) {
        RectF r = collage.getShapes()[cell].rect;
        // Taps the cell's centre, given in collage coordinates.
        tap(activity, collage, r.centerX(), r.centerY());
    }

    /** A finger down and up on the view's point, sent to the window as the screen would. */
    private static void tap(Activity activity, View view, float x, float y) {
        int[] at = new int[2];
        // Adds the view's window position, because dispatchTouchEvent on the activity takes window
        // coordinates; the up comes 50 ms after the down, and settle then lets any double-tap wait
        // pass.
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0);
        activity.dispatchTouchEvent(down);
        activity.dispatchTouchEvent(up);
        settle();
    }

    private static void tapPhoto(RecyclerView photos, int position) throws Exception {
        View item = item(photos, position);
        // Waits until the thumbnail is bound, then clicks the clickable overlay rather than the
        // item view.
        waitUntil(() -> ((ImageView) item.findViewById(R.id.imageView1)).getDrawable() != null);
        item.findViewById(R.id.clickableView).performClick();
        settle();
    }

    private static View item(RecyclerView list, int position) throws Exception {
        // Scrolling makes the list create the holder; the test then polls until it is bound and
        // returns its item view.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<String> names(List<String> paths) {
        List<String> names = new ArrayList<>();
        // Keeps only file names, in the same order and with duplicates.
        for (String path : paths) names.add(new File(path).getName());
        return names;
    }

    private static boolean shown(Activity activity, int id) {
        // Checks only the view's own visibility, so a VISIBLE view under a hidden parent still
        // counts as shown.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Runs the main looper with the clock moving, past panel slides and the double-tap wait. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        Screens.waitFor(() -> {
            // Every check first advances the main looper by 20 ms, so conditions that wait on
            // posted or delayed work can come true; how long it keeps trying is left to
            // Screens.waitFor.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }
}
