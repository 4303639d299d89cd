/*
 * Drives app parts in a Robolectric host activity, each the way its caller would: the quote
 * activity, several dialogs, two fragments and a set of adapters. Listeners record what they
 * receive in calls, and each test compares that list with the expected sequence. tap() sends a
 * down and an up at a view's centre through its window root, and idle() drains the main looper
 * after taps, shows and list changes so queued work and layout have run before the asserts. Tests
 * that load images or download packs poll with Screens.waitFor until the asynchronous result
 * appears.
 */
package com.teldanix.demofontt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.font.model.Font;
import com.makeramen.roundedimageview.RoundedImageView;
import com.teldanix.demofontt.activity.ChangeTextActivity;
import com.teldanix.demofontt.adapter.FontAdapter;
import com.teldanix.demofontt.adapter.FontCategoryAdapter;
import com.teldanix.demofontt.adapter.ImageSlideAdapter;
import com.teldanix.demofontt.adapter.PatternAdapter;
import com.teldanix.demofontt.custom.ImageOnlineAdapter;
import com.teldanix.demofontt.custom.PackageImageOnlineAdapter;
import com.teldanix.demofontt.dialog.ConfirmDialogAds;
import com.teldanix.demofontt.dialog.DialogQuote;
import com.teldanix.demofontt.dialog.DialogUpgratePremium;
import com.teldanix.demofontt.dialog.FilterDialog;
import com.teldanix.demofontt.dialog.GridDialog;
import com.teldanix.demofontt.dialog.IConfirm;
import com.teldanix.demofontt.dialog.RateDialog;
import com.teldanix.demofontt.fragment.StickerDownloadFragment;
import com.teldanix.demofontt.fragment.TextEditFragment;
import com.teldanix.demofontt.model.AdsObject;
import com.teldanix.demofontt.model.FileModel;
import com.teldanix.demofontt.model.ImageApi;
import com.teldanix.demofontt.model.PackageImage;
import com.teldanix.demofontt.model.ValueItem;
import com.teldanix.demofontt.myinterface.IDialogGrid;
import com.teldanix.demofontt.myinterface.TextEditInterface;
import com.teldanix.demofontt.util.FontProvider;
import com.teldanix.demofontt.util.SharePref;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The parts nothing starts yet, each used as its caller would, in a plain host. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PartsTest {
    /**
     * Shared log of every listener call in a test, in order; it holds strings, numbers, bitmaps or
     * file models depending on the listener.
     */
    private final List<Object> calls = new ArrayList<>();
    private AppCompatActivity host;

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
    }

    @Test
    public void changeTextAppliesOrClosesUnchanged() throws Exception {
        // The "text" extra must prefill the quote field.
        Intent in = new Intent(host, ChangeTextActivity.class).putExtra("text", "Hello there");
        ChangeTextActivity a = Robolectric.buildActivity(ChangeTextActivity.class, in).setup().visible().get();
        EditText field = a.findViewById(R.id.edt_quote);
        assertEquals("Hello there", field.getText().toString());
        tap(a.findViewById(R.id.btn_random));
        String q = field.getText().toString();
        // The random button must fill the field with a quote from one of the two quote arrays.
        assertTrue(q, Arrays.asList(Quotes.qoutes[0]).contains(q) || Arrays.asList(Quotes.qoutes[1]).contains(q));
        Screens.shoot(a, "change_text");
        field.setText("My own words");
        tap(a.findViewById(R.id.iv_apply));
        // Apply stores the field's text where getQoute() returns it and finishes with RESULT_OK.
        assertEquals("My own words", ChangeTextActivity.getQoute());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());

        // A second activity, started without the extra, is closed after an edit: the stored quote
        // stays and the result is RESULT_CANCELED.
        ChangeTextActivity b = Robolectric.buildActivity(ChangeTextActivity.class).setup().visible().get();
        ((EditText) b.findViewById(R.id.edt_quote)).setText("dropped");
        tap(b.findViewById(R.id.iv_close));
        assertEquals("My own words", ChangeTextActivity.getQoute());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
        assertTrue(b.isFinishing());
    }

    @Test
    public void quoteDialogRefusesBlankAndSubmitsTrimmed() throws Exception {
        DialogQuote d = new DialogQuote(host, new DialogQuote.AlertDialogListener() {
            public void onCancel() {
                calls.add("cancel");
            }

            public void onSubmit(String name) {
                calls.add(name);
            }
        });
        idle();
        EditText field = d.findViewById(R.id.edt_input);
        tap(d.findViewById(R.id.tv_random));
        String q = field.getText().toString();
        assertTrue(q, Arrays.asList(Quotes.qoutes[0]).contains(q) || Arrays.asList(Quotes.qoutes[1]).contains(q));
        shoot(d, "dialog_quote");
        // A text of spaces only is refused: the dialog stays up and the field shows the error
        // string.
        field.setText("   ");
        tap(d.findViewById(R.id.tv_yes));
        assertTrue(d.isShowing());
        assertEquals(host.getString(R.string.error_enter_valid), field.getError().toString());
        // The padded text is submitted trimmed, as "Be bold", and the dialog closes.
        field.setText("  Be bold  ");
        tap(d.findViewById(R.id.tv_yes));
        assertFalse(d.isShowing());
        // showView shows the dialog again with the given text in the field.
        d.showView("again");
        idle();
        assertEquals("again", field.getText().toString());
        tap(d.findViewById(R.id.tv_no));
        assertFalse(d.isShowing());
        assertEquals(Arrays.asList("Be bold", "cancel"), calls);
    }

    @Test
    public void rateDialogButtons() throws Exception {
        RateDialog d = new RateDialog(host).setListener(new RateDialog.RateConfirm() {
            public void onRate() {
                calls.add("rate");
            }

            public void onNoThank() {
                calls.add("no");
            }
        });
        // Each button closes the dialog; OK reports rate, No reports no, and Cancel reports
        // nothing.
        int[] buttons = {R.id.btn_dialog_ok, R.id.btn_dialog_no, R.id.btn_dialog_cancel};
        for (int b : buttons) {
            show(d);
            if (b == R.id.btn_dialog_ok) shoot(d, "dialog_rate");
            tap(d.findViewById(b));
            assertFalse(d.isShowing());
        }
        assertEquals(Arrays.asList("rate", "no"), calls);
    }

    @Test
    public void confirmDialogSaveAndExitModes() throws Exception {
        IConfirm record = new IConfirm() {
            public void onDone() {
                calls.add("done");
            }

            public void onFinish() {
                calls.add("finish");
            }
        };
        // false selects the save wording, with the No button and the ad areas hidden.
        ConfirmDialogAds save = new ConfirmDialogAds(host, false).setmIConfirm(record);
        show(save);
        assertEquals(host.getString(R.string.save_warning), text(save, R.id.txtTittle));
        assertEquals(host.getString(R.string.strSave), text(save, R.id.btnSave));
        assertEquals(View.GONE, save.findViewById(R.id.layout_banner).getVisibility());
        assertEquals(View.GONE, save.findViewById(R.id.bottom_ads).getVisibility());
        shoot(save, "dialog_confirm_save");
        // In save mode No reports finish and Save reports done, which gives the first two log
        // entries.
        tap(save.findViewById(R.id.btnNo));
        show(save);
        tap(save.findViewById(R.id.btnSave));

        // true selects the exit wording without a No button; Cancel closes it without reporting
        // anything.
        ConfirmDialogAds exit = new ConfirmDialogAds(host, true).setmIConfirm(record);
        show(exit);
        assertEquals(host.getString(R.string.exit_warning), text(exit, R.id.txtTittle));
        assertEquals(host.getString(R.string.strExit), text(exit, R.id.btnSave));
        assertEquals(View.GONE, exit.findViewById(R.id.btnNo).getVisibility());
        shoot(exit, "dialog_confirm_exit");
        tap(exit.findViewById(R.id.btnCancel));
        assertFalse(exit.isShowing());
        assertEquals(Arrays.asList("finish", "done"), calls);
    }

    @Test
    public void upgradeDialogPricesAndCodes() throws Exception {
        DialogUpgratePremium d = new DialogUpgratePremium(host);
        String week = text(d, R.id.rd_week);
        // With a blank first price the week label keeps its default text.
        d.setPrice(new String[]{"", null, "$6.99"});
        assertEquals(week, text(d, R.id.rd_week));
        d.setPrice(new String[]{"$0.99", "$2.99", "$6.99"});
        assertEquals("$0.99/week", text(d, R.id.rd_week));
        assertEquals("$2.99/month", text(d, R.id.rd_month));
        assertEquals("$6.99/3 month", text(d, R.id.rd_year));
        d.setOnDialogListener(calls::add);
        show(d);
        shoot(d, "dialog_upgrade");
        int[] plans = {R.id.rd_week, R.id.rd_month, R.id.rd_year};
        for (int plan : plans) {
            show(d);
            tap(d.findViewById(plan));
            tap(d.findViewById(R.id.tv_sure));
            assertFalse(d.isShowing());
        }
        show(d);
        tap(d.findViewById(R.id.tv_cancel));
        // Each plan is chosen and confirmed in turn and then Cancel is tapped; the listener gets
        // 7, 1, 12 and 0 in that order.
        assertEquals(Arrays.asList(7, 1, 12, 0), calls);
    }

    @Test
    public void filterDialogReturnsFilteredPreviewAtSourceSize() throws Exception {
        // A 400 x 300 blue picture with a yellow circle at its centre, so a filter result can be
        // told apart at the corner and at the centre.
        Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(0xFF3366CC);
        Paint sun = new Paint();
        sun.setColor(Color.YELLOW);
        new Canvas(source).drawCircle(200, 150, 90, sun);
        FilterDialog d = new FilterDialog(host, source).setOnClickDialogFilter(calls::add);
        show(d);
        TabLayout tabs = d.findViewById(R.id.tabFilter);
        assertEquals(18, tabs.getTabCount());
        // Picks the twelfth of the 18 filter tabs before confirming.
        tabs.getTabAt(11).select();
        idle();
        Bitmap preview = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.imageFilter)).getDrawable()).getBitmap();
        shoot(d, "dialog_filter");
        tap(d.findViewById(R.id.dialog_btn_ok));
        assertFalse(d.isShowing());
        Bitmap out = (Bitmap) calls.get(0);
        assertEquals(400, out.getWidth());
        assertEquals(300, out.getHeight());
        // The preview's (4, 4) must equal the result's (8, 8), i.e. the result is the filtered
        // picture at twice the preview's scale and the source's full size.
        assertEquals(preview.getPixel(4, 4), out.getPixel(8, 8));
        for (int c : new int[]{out.getPixel(8, 8), out.getPixel(200, 150)}) {
            // Both sampled pixels have equal red, green and blue, while corner and centre still
            // differ, so the filter keeps contrast between them.
            assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
        }
        assertNotEquals(out.getPixel(8, 8), out.getPixel(200, 150));
    }

    @Test
    public void gridDialogShowsPackAndReportsButtons() throws Exception {
        // A pack folder on the app's server; the dialog lists the pack from it.
        String folder = MyConfig.SERVER + "2018/ButyEditor/packs/Stars/";
        GridDialog d = new GridDialog(host);
        d.setImageApi(new ImageApi("Stars", folder, folder + "stars1.png", "$0.99", "stars", 1));
        d.setListener(new IDialogGrid() {
            public void onViewAds() {
                calls.add("ads");
            }

            public void onPayForThis() {
                calls.add("pay");
            }

            public void onUpgradePremium() {
                calls.add("upgrade");
            }
        });
        d.showFullScreen();
        RecyclerView grid = d.findViewById(R.id.grid_image);
        // Waits until the grid shows two cells and the second thumbnail has loaded.
        Screens.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 2
                && ((ImageView) grid.getChildAt(1).findViewById(R.id.iv_thumbnail)).getDrawable() != null);
        assertEquals("Stars", text(d, R.id.tv_title));
        assertEquals("2 Items", text(d, R.id.tv_content));
        assertTrue(text(d, R.id.btn_pay_this).endsWith("$0.99"));
        shoot(d, "dialog_grid");
        // Each button is tried on a freshly shown dialog: it must close it and report once, in
        // button order.
        for (int b : new int[]{R.id.btn_view_ads, R.id.btn_pay_this, R.id.btn_upgrade_premium}) {
            d.showFullScreen();
            idle();
            tap(d.findViewById(b));
            assertFalse(d.isShowing());
        }
        assertEquals(Arrays.asList("ads", "pay", "upgrade"), calls);
        // Hiding the ads button removes it from the layout altogether.
        d.hideButtonViewAds();
        assertEquals(View.GONE, d.findViewById(R.id.btn_view_ads).getVisibility());
    }

    @Test
    public void textSheetReportsEachSetting() throws Exception {
        TextEditFragment f = new TextEditFragment();
        View v = add(f);
        f.setListener(new TextEditInterface() {
            public void onChangeColorTextSticker(int mode) {
                calls.add("color" + mode);
            }

            public void onHideTextSettingLayout() {
                calls.add("hide");
            }

            public void onCurrentTextAlign(int align) {
                calls.add("align" + align);
            }

            public void onCurrentTextSizeChange(boolean increase) {
                calls.add("size" + increase);
            }

            public void onCurrentTextSpace(int space) {
                calls.add("opacity" + space);
            }

            public void onCurrentTextSpace(float extra, float multiplier) {
                calls.add("spacing" + extra + "," + multiplier);
            }

            public void onTypefaceCurrentText(Typeface typeface, String fontName) {
                calls.add(typeface != null ? fontName : "none");
            }
        });
        RecyclerView fonts = v.findViewById(R.id.recycler_view_font);
        List<String> names = new FontProvider(host.getResources()).getFontNames();
        assertEquals(names.size(), fonts.getAdapter().getItemCount());
        // Opens the font list, picks the second font and confirms, which reports that font's name
        // and shows it as the current font.
        tap(v.findViewById(R.id.tv_current_font));
        assertEquals(View.VISIBLE, v.findViewById(R.id.layout_font).getVisibility());
        tap(row(fonts, 1));
        tap(v.findViewById(R.id.iv_font_ok));
        assertEquals(View.GONE, v.findViewById(R.id.layout_font).getVisibility());
        assertEquals(names.get(1), text(v, R.id.tv_current_font));
        ImageView align = v.findViewById(R.id.iv_align);
        // Three taps step the alignment from centre through 1 and 2 and back to 0, ending on the
        // centre icon.
        for (int i = 0; i < 3; i++) tap(align);
        assertEquals(R.drawable.align_center, shadowOf(align.getDrawable()).getCreatedFromResId());
        tap(v.findViewById(R.id.iv_size_increase));
        tap(v.findViewById(R.id.iv_size_reduce));
        tap(v.findViewById(R.id.iv_size_reduce));
        assertEquals("70", text(v, R.id.tv_textsize));
        ((SeekBar) v.findViewById(R.id.seekbar_opacity)).setProgress(10);
        ((SeekBar) v.findViewById(R.id.seekbar_space_multi)).setProgress(5);
        tap(v.findViewById(R.id.iv_current_color));
        tap(v.findViewById(R.id.iv_current_background));
        tap(v.findViewById(R.id.iv_hide));
        // The whole expected order of callbacks from the font, align, size, seek bars, colour
        // buttons and hide taps above.
        assertEquals(Arrays.asList(names.get(1), "align1", "align2", "align0", "sizetrue", "sizefalse", "sizefalse",
                "opacity50", "spacing0.0,1.5", "color0", "color1", "hide"), calls);

        // A sticker aligned right, red, with alpha 200, loaded into the sheet with
        // updateArticleView.
        TextSticker sticker = new TextSticker(host, null).setTextAlign(2).setTextColor(Color.RED).setAlpha(200);
        sticker.getTextPaint().setTextSize(80.6f);
        f.updateArticleView(sticker);
        assertEquals(R.drawable.align_right, shadowOf(align.getDrawable()).getCreatedFromResId());
        // Alignment steps on from the loaded sticker's: right, then center.
        tap(align);
        assertEquals("align0", calls.get(calls.size() - 1));
        // A text size of 80.6 is shown as "80", the fraction dropped, and alpha 200 sets the
        // opacity bar to 200.
        assertEquals("80", text(v, R.id.tv_textsize));
        assertEquals(200, ((SeekBar) v.findViewById(R.id.seekbar_opacity)).getProgress());
        View swatch = v.findViewById(R.id.iv_current_color);
        Bitmap drawn = Bitmap.createBitmap(swatch.getWidth(), swatch.getHeight(), Bitmap.Config.ARGB_8888);
        swatch.draw(new Canvas(drawn));
        // The colour swatch is drawn with the sticker's colour at its alpha.
        assertEquals(Color.argb(200, 255, 0, 0), drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
        Screens.shoot(host, "sheet_text");
    }

    @Test
    public void stickerSheetDownloadsFreePackAndKeepsPaidLocked() throws Exception {
        SharePref pref = new SharePref(host);
        String key = StickerDownloadFragment.PRE_KEY_DATA_PACKAGE_STICKER;
        StickerDownloadFragment f = new StickerDownloadFragment();
        f.setStickerListener(calls::add);
        View v = add(f);
        RecyclerView packs = v.findViewById(R.id.recycler_package);
        RecyclerView stickers = v.findViewById(R.id.recycler_sticker);
        // Waits until the pack list has been stored with two packs and both rows are shown.
        Screens.waitFor(() -> pref.getList(key, PackageImage[].class).size() == 2 && packs.getChildCount() == 2);
        List<PackageImage> stored = pref.getList(key, PackageImage[].class);
        assertEquals("Animals", stored.get(0).getName());
        assertFalse(stored.get(0).isFree());
        assertEquals("Emoji", stored.get(1).getName());
        assertTrue(stored.get(1).isFree());
        assertEquals(2, stored.get(1).getFileModelList().size());

        // Tapping the paid pack asks first; confirming with OK ends in an error toast, the pack is
        // not marked bought and no stickers are listed.
        tap(row(packs, 0).findViewById(R.id.iv_sticker));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ArrayList<View> ok = new ArrayList<>();
        ask.getWindow().getDecorView().findViewsWithText(ok, "OK", View.FIND_VIEWS_WITH_TEXT);
        tap(ok.get(0));
        assertEquals("An error occurred!", ShadowToast.getTextOfLatestToast());
        assertFalse(pref.getBoolean("package_Animals", false));
        assertEquals(0, stickers.getAdapter().getItemCount());

        // The free pack lists its two stickers at once and shows the status view while it
        // downloads.
        tap(row(packs, 1).findViewById(R.id.iv_sticker));
        assertEquals(2, stickers.getAdapter().getItemCount());
        View status = v.findViewById(R.id.status_view);
        assertEquals(View.VISIBLE, status.getVisibility());
        // The locked pack, tapped while the free one downloads, changes nothing of that download.
        tap(row(packs, 0).findViewById(R.id.iv_sticker));
        ShadowDialog.getLatestDialog().dismiss();
        // The download is over once the status view is gone.
        Screens.waitFor(() -> status.getVisibility() == View.GONE);
        assertEquals(View.GONE, row(packs, 0).findViewById(R.id.iv_download).getVisibility());
        stored = pref.getList(key, PackageImage[].class);
        // After the download the stored list has the free pack first, and the other pack is still
        // not downloaded.
        assertEquals("Emoji", stored.get(0).getName());
        assertFalse(stored.get(1).isDownloaded());
        FileModel file = stored.get(0).getFileModelList().get(1);
        // Each downloaded file is marked local and has a non-empty file on disk, and keeps its
        // source URL.
        assertTrue(file.isLocal() && new File(file.getPath()).length() > 0);
        assertTrue(file.getUrl().endsWith("Emoji/emoji2.png"));
        Screens.waitFor(() -> stickers.getChildCount() == 2
                && ((ImageView) row(stickers, 1).findViewById(R.id.iv_sticker)).getDrawable() != null);
        tap(row(stickers, 1).findViewById(R.id.iv_sticker));
        // Tapping a sticker hands its FileModel to the sticker listener.
        assertTrue(((FileModel) calls.get(0)).getUrl().endsWith("Emoji/emoji2.png"));
        Screens.shoot(host, "sheet_sticker");

        // A new fragment reads the stored packs: the downloaded one has no download mark and the
        // other still has one.
        View again = add(new StickerDownloadFragment());
        RecyclerView packs2 = again.findViewById(R.id.recycler_package);
        assertEquals(2, packs2.getAdapter().getItemCount());
        assertEquals(View.GONE, row(packs2, 0).findViewById(R.id.iv_download).getVisibility());
        assertEquals(View.VISIBLE, row(packs2, 1).findViewById(R.id.iv_download).getVisibility());
    }

    @Test
    public void slideAdapterOpensStorePageOrLink() {
        ViewPager pager = new ViewPager(host);
        host.setContentView(pager);
        String img = MyConfig.SERVER + "2018/photoeditor/Feature/feature1.png";
        // A true flag treats the first value as a package name and opens its store page; false
        // opens the value as a link.
        pager.setAdapter(new ImageSlideAdapter(host, Arrays.asList(new AdsObject("com.example.cam", img, true),
                new AdsObject("https://example.org/promo", img, false)), false));
        idle();
        tap(pager.getChildAt(0));
        assertEquals("market://details?id=com.example.cam", shadowOf(host).getNextStartedActivity().getDataString());
        pager.setCurrentItem(1, false);
        idle();
        tap(pager.getChildAt(1));
        assertEquals("https://example.org/promo", shadowOf(host).getNextStartedActivity().getDataString());
    }

    @Test
    public void patternAdapterHandsOnTappedFrame() throws Exception {
        List<ValueItem> frames = new ArrayList<>();
        for (String name : host.getAssets().list("frames")) {
            ValueItem item = new ValueItem();
            item.setBackground(name);
            frames.add(item);
        }
        // One item per asset frame; the adapter's listener receives the tapped frame's bitmap.
        RecyclerView list = list(new PatternAdapter(host, frames, calls::add));
        int corner = new BitmapDrawable(host.getResources(), host.getAssets().open("frames/" + frames.get(2).getBackground()))
                .getBitmap().getPixel(1, 1);
        ImageView cell = row(list, 2).findViewById(R.id.ts_iv_frames);
        // Waits until the cell's image, loaded asynchronously, matches the asset's pixel at (1,
        // 1).
        Screens.waitFor(() -> ((BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(1, 1) == corner);
        tap(cell);
        assertSame(((BitmapDrawable) cell.getDrawable()).getBitmap(), calls.get(0));
    }

    @Test
    public void fontAdaptersReportTapsAndMoveHighlight() {
        RecyclerView fonts = list(new FontAdapter(host, Arrays.asList(new Font("fonts/A.ttf", "Alpha.ttf", false),
                new Font("fonts/B.ttf", "Beta.ttf", false)), "Default", calls::add));
        // Rows show a numbered name without the font file's extension.
        assertEquals("1.Beta", ((TextView) row(fonts, 1).findViewById(R.id.tv_font_name)).getText().toString());
        tap(row(fonts, 1).findViewById(R.id.tv_font_name));

        RecyclerView cats = list(new FontCategoryAdapter(host, Arrays.asList("Serif", "Sans", "Mono"), calls::add));
        tap(row(cats, 2).findViewById(R.id.tv_font_cat_name));
        // Each adapter reports the tapped position: 1 for the font, 2 for the category.
        assertEquals(Arrays.asList(1, 2), calls);
        int gray = host.getResources().getColor(R.color.bg_gray);
        // The tapped category row gets the gray background and the others don't.
        assertEquals(gray, ((ColorDrawable) row(cats, 2).findViewById(R.id.tv_font_cat_name).getBackground()).getColor());
        assertNotEquals(gray, ((ColorDrawable) row(cats, 0).findViewById(R.id.tv_font_cat_name).getBackground()).getColor());
    }

    @Test
    public void onlineAdaptersHighlightSelection() {
        String base = MyConfig.SERVER + "2018/ButyEditor/packs/";
        ImageOnlineAdapter images = new ImageOnlineAdapter(Arrays.asList(new FileModel(base + "Stars/stars1.png", null, false),
                new FileModel(base + "Stars/stars2.png", null, false)));
        RecyclerView list = list(images);
        images.setSelected(1);
        assertEquals(0f, ((RoundedImageView) row(list, 0).findViewById(R.id.iv_thumbnail)).getBorderWidth(), 0f);
        // Only the selected image gets a border, 6 wide.
        assertEquals(6f, ((RoundedImageView) row(list, 1).findViewById(R.id.iv_thumbnail)).getBorderWidth(), 0f);

        PackageImageOnlineAdapter packs = new PackageImageOnlineAdapter(Arrays.asList(
                new ImageApi("Hearts", base + "Hearts/", base + "Hearts/hearts1.png", "Free", "", 0),
                new ImageApi("Stars", base + "Stars/", base + "Stars/stars1.png", "$0.99", "", 1)));
        list = list(packs);
        packs.setPosition(1);
        int primary = host.getResources().getColor(R.color.colorPrimary);
        View title = row(list, 1).findViewById(R.id.tv_title_status);
        assertEquals("Stars", ((TextView) title).getText().toString());
        // The selected pack's title gets the primary colour and the others keep the default
        // background.
        assertEquals(primary, ((ColorDrawable) title.getBackground()).getColor());
        assertEquals(0x7d000000, ((ColorDrawable) row(list, 0).findViewById(R.id.tv_title_status).getBackground()).getColor());
    }

    private View add(Fragment f) {
        // commitNow adds the fragment at once, so its view exists when this returns.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commitNow();
        idle();
        return f.getView();
    }

    private RecyclerView list(RecyclerView.Adapter<?> adapter) {
        // A vertical list made the content view, so rows are laid out and can be tapped.
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        idle();
        return list;
    }

    private static View row(RecyclerView list, int position) {
        idle();
        // Drains the looper first so the holder for that position exists.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void show(Dialog d) {
        // Shows the dialog and drains the looper, so its views are laid out before they are read
        // or tapped.
        d.show();
        idle();
    }

    private static void shoot(Dialog d, String name) throws Exception {
        // Shoots the dialog's own window, which is separate from the activity's.
        Screens.shoot(d.getWindow().getDecorView(), name);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down and up at the view's centre, sent through its window as a user's tap is. */
    private static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share one timestamp and aim at the view's exact centre in window
            // coordinates, sent through its root as a real touch is.
            MotionEvent e = MotionEvent.obtain(t, t, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }
}
