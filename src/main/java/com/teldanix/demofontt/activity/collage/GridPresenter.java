/*
 * Runs the collage editor behind GridActivity and reports to it through the GridView interface.
 * attachView must come first: it decodes the ornament bitmaps, sets up the sticker view and the
 * bottom menu, and starts fetching sticker packs. initImageSellected then decodes the selected
 * photos into two parallel arrays, the shown bitmaps and the unfiltered originals, which cell
 * deletion keeps aligned with MyApplication's selection. Menu taps open tools or add text and
 * typography stickers, which setStyleTypo and initCustomTypography restyle. Filtering, the pack
 * download and saving run through UtilWork and touch the view only when they complete.
 */
package com.teldanix.demofontt.activity.collage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ktmt.huy.baseads.SmartAdAward;
import com.ktmt.huy.baseads.asyntask.IDoBackGround;
import com.ktmt.huy.baseads.billing.Billing;
import com.ktmt.huy.baseads.utils.UtilWork;
import com.ktmt.huy.utils.PDUtils;
import com.snatik.storage.Storage;
import com.teldanix.MyApplication;
import com.teldanix.demofontt.MyConfig;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.activity.AddTypoActivity;
import com.teldanix.demofontt.activity.PreviewActivity;
import com.teldanix.demofontt.activity.TextTypoActivity;
import com.teldanix.demofontt.adapter.MenuAdapter;
import com.teldanix.demofontt.collage.CollageView;
import com.teldanix.demofontt.dialog.DialogInputText;
import com.teldanix.demofontt.dialog.DialogUpgratePremium;
import com.teldanix.demofontt.dialog.GridDialog;
import com.teldanix.demofontt.fragment.TextEditorDialogFragment;
import com.teldanix.demofontt.model.ImageApi;
import com.teldanix.demofontt.model.MenuItem;
import com.teldanix.demofontt.model.TextObject;
import com.teldanix.demofontt.model.TypoModel;
import com.teldanix.demofontt.myinterface.IDialogGrid;
import com.teldanix.demofontt.util.FileUtil;
import com.teldanix.demofontt.util.FontCache;
import com.teldanix.demofontt.util.FontProvider;
import com.teldanix.demofontt.util.InstaFilterUtils;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.MultiLineTextSticker;
import com.xiaopo.flying.sticker.RotateIconEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * The collage screen's logic: the chosen photos, the bottom menu, stickers, text, typography,
 * filters, sticker-pack purchases and saving.
 */
public class GridPresenter {
    /**
     * Product id that unlocks every pack at once. MyApplication.isPremium checks the same id.
     */
    private static final String PRODUCT_PREMIUM = "premium";
    /**
     * Ornament drawables, indexed 0..4. Header and footer numbers from a TypoModel and the random
     * ornament style both index into the ornaments decoded from this array.
     */
    private static final int[] ORNAMENTS = {R.drawable.d1, R.drawable.d2, R.drawable.d3, R.drawable.d4, R.drawable.d5};

    /** The collage's aspect ratio; the collage panel's ratio list sets it. */
    private static float mulX = 1;
    /**
     * Static, so every presenter shares one ratio. Each new presenter's constructor resets it to
     * 1:1.
     */
    private static float mulY = 1;

    private final GridActivity activity;
    private GridView mView;
    /**
     * Sticker packs from the server. Each fetch clears and refills this same list object, and
     * unlocking changes its entries in place.
     */
    private final List<ImageApi> imageApiList = new ArrayList<>();
    /** The photos as shown, in the selection's order; cell tools and filters replace entries. */
    private Bitmap[] bitmapList = new Bitmap[0];
    /** The photos as decoded, the source of every filter. */
    private Bitmap[] originalList = new Bitmap[0];
    /**
     * Decoded once in attachView. The same Bitmap objects are handed to every typography sticker
     * that shows an ornament.
     */
    private final Bitmap[] ornaments = new Bitmap[ORNAMENTS.length];
    /**
     * Index into AddTypoActivity.arrFont. nextFont advances it before use. addTypography always
     * starts at arrFont[0], so the first style change moves to arrFont[1].
     */
    private int currentFontStyle = 0;
    /** The pack whose purchase was last asked for. */
    private ImageApi pendingPurchase;

    public GridPresenter(GridActivity activity) {
        this.activity = activity;
        // Every collage screen starts square, whatever ratio an earlier screen chose.
        setRatio(1, 1);
    }

    /**
     * Static, so the ratio can be set without a presenter reference. Values are stored as given.
     */
    public static void setRatio(float x, float y) {
        mulX = x;
        mulY = y;
    }

    public float getMulx() {
        return mulX;
    }

    public float getMuly() {
        return mulY;
    }

    /**
     * Returns the live array, so writes into it change what the collage shows. Deletion and
     * reloading swap in a new array, so a reference kept across those goes stale.
     */
    public Bitmap[] getBitmapList() {
        return bitmapList;
    }

    public Bitmap[] getOrnaments() {
        return ornaments;
    }

    /**
     * The same list object for the presenter's whole life; only its contents change.
     */
    public List<ImageApi> getImageApiList() {
        return imageApiList;
    }

    /**
     * Must run before initImageSellected, the menu actions and any sticker callbacks, since they
     * all use mView.
     */
    public void attachView(GridView view) {
        mView = view;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        for (int i = 0; i < ORNAMENTS.length; i++) {
            ornaments[i] = BitmapFactory.decodeResource(activity.getResources(), ORNAMENTS[i], options);
        }
        mView.initStickerView(createStickerIcons(), stickerListener);
        mView.initRecyclerViewMenu();
        // The pack download starts here. The sticker panel is filled whenever it completes, which
        // can be after the photos are shown.
        readDataAndInitSticker();
    }

    /** Decodes the application's selected photos and builds the collage for them. */
    public void initImageSellected() {
        List<String> paths = MyApplication.getInstance().getSelectedImages();
        // One slot per selected path, so a photo chosen twice is decoded twice into separate
        // bitmaps.
        bitmapList = new Bitmap[paths.size()];
        for (int i = 0; i < bitmapList.length; i++) {
            bitmapList[i] = decodePhoto(paths.get(i));
        }
        // A shallow copy: both arrays start with the same Bitmap objects. Filters later replace
        // entries only in bitmapList, so originalList stays the unfiltered source.
        originalList = bitmapList.clone();
        activity.setNumberStyle(0);
        mView.createGridImage(true);
    }

    /** Decoded by a power of two so that the shorter side stays at least as long as the screen's width. */
    private Bitmap decodePhoto(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the size first, so no pixels are allocated for this pass.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Doubles the sample size while the halved short side would still reach the screen width.
        // Example: short side 4000 and width 1080 give 4000/2 = 2000 ≥ 1080, then 4000/4 = 1000 <
        // 1080, so the size is 2 and the short side decodes to about 2000. An unreadable file
        // reports a width of -1, skips the loop and decodes to null.
        while (shortSide / (options.inSampleSize * 2) >= MyConfig.SCREENWIDTH) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Removes the cell's photo from the collage and from the selection, then rebuilds. */
    public void deleteShapeInCollageView(int shapeIndex) {
        // All three lists are shortened at the same index, so the shown bitmaps, the originals and
        // the application's selection keep matching positions. shapeIndex must be within
        // 0..count-1.
        bitmapList = without(bitmapList, shapeIndex);
        originalList = without(originalList, shapeIndex);
        // Also lowers that photo's imageCount in MyApplication. The picker shows this after its
        // onRestart.
        MyApplication.getInstance().removeSelectedImage(shapeIndex);
        activity.setNumberStyle(0);
        mView.createGridImage(true);
    }

    /**
     * Copies the entries on both sides of index. Example: length 4 and index 1 copy entry 0, then
     * entries 2 and 3 into positions 1 and 2, giving length 3. An index outside 0..length-1, or an
     * empty array, makes the array size or arraycopy throw.
     */
    private static Bitmap[] without(Bitmap[] bitmaps, int index) {
        Bitmap[] result = new Bitmap[bitmaps.length - 1];
        System.arraycopy(bitmaps, 0, result, 0, index);
        System.arraycopy(bitmaps, index + 1, result, index, result.length - index);
        return result;
    }

    /**
     * Menu positions 0..4 are Layout, Sticker, Text, Typography and Filter. The click handler
     * branches on the position, so reordering the data list means changing the branches too.
     */
    public void attachMenu(RecyclerView rvMenu) {
        rvMenu.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        List<MenuItem> data = new ArrayList<>();
        data.add(new MenuItem(null, activity.getString(R.string.collage_menu_layout), R.drawable.collage_4_1));
        data.add(new MenuItem(null, activity.getString(R.string.collage_menu_sticker), R.drawable.ic_sticker));
        data.add(new MenuItem(null, activity.getString(R.string.collage_menu_text), R.drawable.ic_add_text));
        data.add(new MenuItem(null, activity.getString(R.string.collage_menu_typography), R.drawable.vt_typography));
        data.add(new MenuItem(null, activity.getString(R.string.collage_menu_filter), R.drawable.ic_fillter));
        MenuAdapter menuAdapter = new MenuAdapter(data);
        menuAdapter.openLoadAnimation();
        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position == 0) {
                    mView.showToolLayout(true);
                } else if (position == 1) {
                    mView.showToolSticker(true);
                } else if (position == 2) {
                    mView.showMenuOnly();
                    TextEditorDialogFragment.show(activity).setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
                        @Override
                        public void onDone(String inputText) {
                            // Null or empty input adds no sticker.
                            if (inputText != null && !inputText.isEmpty()) {
                                addText(inputText);
                            }
                        }
                    });
                } else if (position == 3) {
                    mView.showToolTypography(true);
                    // Each tap adds a new typography sticker with placeholder lines.
                    addTypography();
                } else if (position == 4) {
                    mView.showToolFilter(true);
                }
            }
        });
        rvMenu.setAdapter(menuAdapter);
    }

    /** A white text on a transparent box, at a random height of the collage, opened for editing. */
    private void addText(String text) {
        // The vertical position argument lies between 0.2 and just under 0.7, because
        // nextFloat()/2 is in [0, 0.5).
        TextObject textObject = new TextObject(1, text, "#FFFFFF", "#00FFFFFF", 11, 2, "UTM Nokia",
                0, 0.5f, 0.2f + new Random().nextFloat() / 2.0f, 0.9f, 0.5f, 0, false);
        // The backing bitmap is sized as the TextObject's width and height fractions of activity.w
        // and activity.h, then filled with its background colour.
        Bitmap bitmap = Bitmap.createBitmap((int) (textObject.getWidthPercent() * activity.w),
                (int) (textObject.getHeightPercent() * activity.h), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.parseColor(textObject.getBackgroundColor()));
        TextSticker textSticker = new TextSticker(activity.getApplicationContext(), new BitmapDrawable(activity.getResources(), bitmap));
        textSticker.setText(textObject.getText());
        textSticker.setTextColor(Color.parseColor(textObject.getTextColor()));
        textSticker.setTypeface(new FontProvider(activity.getResources()).getTypeface(textObject.getFont()));
        textSticker.setFontName(textObject.getFont());
        textSticker.setTextAlign(textObject.getAlign());
        // Called after the text, typeface and alignment are all set, so the sizing uses the final
        // values.
        textSticker.resizeText();
        textSticker.setLocked(textObject.isLocked());
        // findCollageView returns null if frame_center holds no CollageView, so a text can be
        // placed only once the collage view exists.
        CollageView collageView = findCollageView();
        mView.addSticker(textSticker, activity.w, activity.h, collageView.offsetX, collageView.offsetY,
                textObject.getXPosPercent(), textObject.getYPosPercent(), textObject.getRotate());
        // Hands the new sticker to the same handler a tap on it uses.
        mView.onStickerClicked(textSticker);
    }

    /**
     * Returns the first CollageView among frame_center's direct children, or null. Nested views
     * are not searched.
     */
    private CollageView findCollageView() {
        ViewGroup frame = activity.findViewById(R.id.frame_center);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof CollageView) {
                return (CollageView) frame.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Always starts with arrFont[0] on every line, whatever currentFontStyle holds. The drawable
     * passed is null.
     */
    private void addTypography() {
        MultiLineTextSticker textSticker = new MultiLineTextSticker(activity.getApplicationContext(), null);
        textSticker.setTypeface(typefaces(AddTypoActivity.arrFont[0]));
        textSticker.setText(new String[]{
                "DOUBLE CLICK TO",
                "CHANGE",
                "TYPOGRAPHY",
                "ENTER TO DOWN THE LINE"
        });
        mView.addTypography(textSticker);
    }

    /** The nine line slots of a typography sticker, all in one font. */
    private Typeface[] typefaces(String fontPath) {
        // Nine entries, one per line slot, all the same cached Typeface looked up by path.
        Typeface[] typefaces = new Typeface[9];
        Arrays.fill(typefaces, FontCache.getTypeface(activity.getApplicationContext(), fontPath));
        return typefaces;
    }

    /** Applies what CustomTypoActivity returned to the sticker. */
    public void initCustomTypography(MultiLineTextSticker sticker, TypoModel typoModel) {
        sticker.setPadding(typoModel.getPadding());
        sticker.setTextAlign(typoModel.getAlignment());
        sticker.setFitWidth(typoModel.isFitSizeWidth());
        sticker.setBorderRound(typoModel.isRoundBorder());
        sticker.setBorderWidth(typoModel.getBorderWidth());
        sticker.setBorderColor(typoModel.getBorderColor());
        // One typeface per font path, so the sticker gets as many entries as the model has paths,
        // not always nine.
        Typeface[] typefaces = new Typeface[typoModel.getArrFontPath().length];
        for (int i = 0; i < typefaces.length; i++) {
            typefaces[i] = FontCache.getTypeface(activity, typoModel.getArrFontPath()[i]);
        }
        // 0..4 choose an ornament, 5 means none.
        sticker.setBitmapHeader(typoModel.getHeader() <= 4 ? ornaments[typoModel.getHeader()] : null);
        sticker.setBitmapFooter(typoModel.getFooter() <= 4 ? ornaments[typoModel.getFooter()] : null);
        sticker.setTypeface(typefaces);
        // Bounds are recomputed after every setter, so padding, border, ornaments and fonts all
        // count. The sticker view is then redrawn.
        sticker.resizeTextBound();
        mView.invalidateStickerView();
    }

    /**
     * The typography styles 0..6: fitted width, centre, left, right, bordered fitted width,
     * bordered centre, centre with ornaments. Each one moves on to the next font.
     */
    public void setStyleTypo(MultiLineTextSticker sticker, int index) {
        // An index outside 0..6 changes nothing, and the font does not advance. Example: index 4
        // gives padding 60 with a rounded border of random width 5..50.
        switch (index) {
            case 0:
                setStyleAutoFitText(sticker, false, 40);
                break;
            case 1:
                setStyleNormal(sticker, Layout.Alignment.ALIGN_CENTER, false, 40);
                break;
            case 2:
                setStyleNormal(sticker, Layout.Alignment.ALIGN_NORMAL, false, 40);
                break;
            case 3:
                setStyleNormal(sticker, Layout.Alignment.ALIGN_OPPOSITE, false, 40);
                break;
            case 4:
                setStyleAutoFitText(sticker, true, 60);
                break;
            case 5:
                setStyleNormal(sticker, Layout.Alignment.ALIGN_CENTER, true, 60);
                break;
            case 6:
                setStyleNormalWithImage(sticker, Layout.Alignment.ALIGN_CENTER, 30);
                break;
        }
    }

    /**
     * Advances, then wraps: with n fonts, the index after n-1 is 0. The index is shared by every
     * sticker on this screen, so styling one sticker moves the font for the next.
     */
    private Typeface[] nextFont() {
        currentFontStyle++;
        if (currentFontStyle >= AddTypoActivity.arrFont.length) {
            currentFontStyle = 0;
        }
        return typefaces(AddTypoActivity.arrFont[currentFontStyle]);
    }

    /**
     * Without a rounded border, the previously set width is left in place.
     */
    private void setBorder(MultiLineTextSticker sticker, boolean borderRound) {
        sticker.setBorderRound(borderRound);
        if (borderRound) {
            // Inclusive range, so any of the 46 widths from 5 to 50.
            sticker.setBorderWidth(MyConfig.getRandomIndex(5, 50));
        }
    }

    /**
     * Alignment is not touched, so the sticker keeps the alignment it had. Ornaments are cleared,
     * so a header or footer from style 6 does not carry over.
     */
    private void setStyleAutoFitText(MultiLineTextSticker sticker, boolean borderRound, int padding) {
        Typeface[] typefaces = nextFont();
        setBorder(sticker, borderRound);
        sticker.setPadding(padding);
        sticker.setFitWidth(true);
        sticker.setBitmapHeader(null);
        sticker.setBitmapFooter(null);
        sticker.setTypeface(typefaces);
        sticker.resizeTextBound();
        mView.invalidateStickerView();
    }

    private void setStyleNormal(MultiLineTextSticker sticker, Layout.Alignment align, boolean borderRound, int padding) {
        Typeface[] typefaces = nextFont();
        setBorder(sticker, borderRound);
        sticker.setPadding(padding);
        sticker.setTextAlign(align);
        sticker.setFitWidth(false);
        sticker.setBitmapHeader(null);
        sticker.setBitmapFooter(null);
        sticker.setTypeface(typefaces);
        sticker.resizeTextBound();
        mView.invalidateStickerView();
    }

    /**
     * The header and footer are picked independently, so both can be the same ornament. Rounding
     * is turned off, but the border width is left as it was.
     */
    private void setStyleNormalWithImage(MultiLineTextSticker sticker, Layout.Alignment align, int padding) {
        Typeface[] typefaces = nextFont();
        sticker.setBorderRound(false);
        sticker.setPadding(padding);
        sticker.setTextAlign(align);
        sticker.setFitWidth(false);
        // A random ornament on top, and three times in five one below too.
        int type = MyConfig.getRandomIndex(0, 4);
        // Each header and footer pick draws a fresh random index from 0..4, separate from the type
        // roll above.
        sticker.setBitmapHeader(ornaments[MyConfig.getRandomIndex(0, 4)]);
        sticker.setBitmapFooter(type <= 1 ? null : ornaments[MyConfig.getRandomIndex(0, 4)]);
        sticker.setTypeface(typefaces);
        sticker.resizeTextBound();
        mView.invalidateStickerView();
    }

    /** Applies the filter to every decoded photo and shows the results. */
    public void filterAllImage(final int filterPos) {
        // Filters always start from originalList, never from filtered images, so applying two
        // filters in a row does not stack them.
        PDUtils.showProgressHUD(activity);
        // Captured so that onCompleted can tell whether a deletion or reload replaced originalList
        // while the work ran.
        final Bitmap[] sources = originalList;
        UtilWork.doBackGround(new IDoBackGround() {
            // Results collect here and are copied into bitmapList only in onCompleted.
            final Bitmap[] filtered = new Bitmap[sources.length];

            @Override
            public void onDoBackGround(boolean isCancel) {
                // One GPUImage and one filter serve every photo. Each setImage swaps the input
                // before the filtered copy is read.
                GPUImage gpuImage = new GPUImage(activity);
                gpuImage.setFilter(InstaFilterUtils.getFilter(filterPos, activity));
                for (int i = 0; i < sources.length; i++) {
                    gpuImage.setImage(sources[i]);
                    filtered[i] = gpuImage.getBitmapWithFilterApplied();
                }
            }

            @Override
            public void onCompleted() {
                PDUtils.dismissProgressDialog();
                // A cell deleted meanwhile leaves the results unused.
                if (sources == originalList) {
                    // Written into the existing bitmapList. The identity check holds only if no
                    // deletion or reload happened, since those replace both arrays together, so
                    // the lengths still match. If two filters overlap, whichever completes last is
                    // what shows.
                    System.arraycopy(filtered, 0, bitmapList, 0, filtered.length);
                    mView.changeBitmapShape();
                }
            }
        });
    }

    /** Fetches the sticker packs from the server and hands them to the sticker panel. */
    public void readDataAndInitSticker() {
        PDUtils.showProgressHUD(activity);
        UtilWork.doBackGround(new IDoBackGround() {
            List<ImageApi> result;

            @Override
            public void onDoBackGround(boolean isCancel) {
                try {
                    // The pack list URL is built from MyConfig.SERVER.
                    HttpURLConnection connection = (HttpURLConnection) new URL(MyConfig.SERVER + "2018/ButyEditor/sticker_api.json").openConnection();
                    try {
                        // Any status other than 200 leaves result null, which onCompleted handles
                        // as a failure.
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStream in = connection.getInputStream();
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                            }
                            // The whole body is read into memory, decoded as UTF-8, and parsed by
                            // Gson into a list of ImageApi. Malformed JSON throws a
                            // RuntimeException, which the catch below takes.
                            result = new Gson().fromJson(out.toString("UTF-8"), new TypeToken<List<ImageApi>>() {}.getType());
                        }
                    } finally {
                        // Runs whether or not the body was read or parsed.
                        connection.disconnect();
                    }
                } catch (IOException | RuntimeException e) {
                    // Failures are only logged; result stays null and onCompleted shows the
                    // failure message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onCompleted() {
                PDUtils.dismissProgressDialog();
                // A failed fetch still reaches initCustomSticker with an empty list, so the panel
                // is set up in every case.
                if (result == null) {
                    mView.showSnackbar(activity.getString(R.string.collage_sticker_load_failed));
                    result = new ArrayList<>();
                }
                // The list is replaced, not appended to, so a refresh does not repeat packs.
                imageApiList.clear();
                imageApiList.addAll(result);
                mView.initCustomSticker(imageApiList);
            }
        });
    }

    /** A locked pack: offers an ad, buying the pack, or premium. */
    public void showDialogBuy(final ImageApi imageApi, final int pos) {
        // Offers three ways to unlock. Each one changes the ImageApi passed in, and
        // refreshStickerData then redraws the panel.
        GridDialog dialog = new GridDialog(activity);
        dialog.setImageApi(imageApi);
        dialog.setListener(new IDialogGrid() {
            @Override
            public void onViewAds() {
                SmartAdAward.showAdWidthCallback(activity, 0, activity.getString(R.string.AD_G_AWARD),
                        activity.getString(R.string.AD_F_AWARD), new SmartAdAward.OnSmartAdAwardListener() {
                            @Override
                            public void onSmartAdAwardDone(int status, boolean success, boolean adWasShowed) {
                                // Only success unlocks the pack and opens it at pos; otherwise a
                                // message is shown.
                                if (success) {
                                    imageApi.setUnlocked(true);
                                    mView.refreshStickerData();
                                    mView.loadPackSticker(imageApi, pos);
                                } else {
                                    mView.showSnackbar(activity.getString(R.string.collage_ad_not_watched));
                                }
                            }

                            @Override
                            public void onSmartAdAwardFail(int errorCode) {
                                mView.showSnackbar(activity.getString(R.string.collage_ad_failed));
                            }
                        });
            }

            @Override
            public void onPayForThis() {
                // Stored before buying so that consumeInApp checks this pack.
                pendingPurchase = imageApi;
                // When purchase returns true, consumeInApp asks Billing again whether the product
                // is owned before unlocking, and then the pack at pos is loaded.
                if (Billing.purchase(activity, imageApi.getProduct_id())) {
                    consumeInApp();
                    mView.loadPackSticker(imageApi, pos);
                } else {
                    mView.showSnackbar(activity.getString(R.string.collage_not_paid));
                }
            }

            @Override
            public void onUpgradePremium() {
                DialogUpgratePremium upgrade = new DialogUpgratePremium(activity);
                upgrade.setOnDialogListener(new DialogUpgratePremium.OnUpgratePremiumListener() {
                    @Override
                    public void OnUpgrate(int pack) {
                        // A pack value of 0 returns without any purchase.
                        if (pack == 0) {
                            return;
                        }
                        // Unlocks every entry of the current list only. A later fetch refills the
                        // list with newly parsed objects carrying whatever lock state the server
                        // sent.
                        if (Billing.purchase(activity, PRODUCT_PREMIUM)) {
                            for (ImageApi api : imageApiList) {
                                api.setUnlocked(true);
                            }
                            mView.refreshStickerData();
                        } else {
                            mView.showSnackbar(activity.getString(R.string.collage_not_paid));
                        }
                    }
                });
                upgrade.show();
            }
        });
        dialog.show();
    }

    /** After a purchase flow: unlocks the pack asked for if the store says it is owned. */
    public void consumeInApp() {
        // Does nothing without a pending pack or when Billing does not report it owned.
        // pendingPurchase is not cleared, so a later call checks the same pack again.
        if (pendingPurchase != null && Billing.isOwned(pendingPurchase.getProduct_id())) {
            pendingPurchase.setUnlocked(true);
            mView.refreshStickerData();
        }
    }

    /** Saves the collage with its stickers and opens the preview of the saved file. */
    public void onDone(final CollageView collageView, final StickerView stickerView) {
        // Sticker boxes and the collage's shape selection are cleared first, so no outline is
        // drawn into the saved picture.
        mView.clearAllStickerBox();
        collageView.unselectShapes();
        PDUtils.showProgressHUD(activity);
        // Drawn after the cleared boxes are applied, so no border reaches the file.
        stickerView.post(new Runnable() {
            @Override
            public void run() {
                // Drawn at twice the on-screen size on the UI thread. Only the file write and the
                // media update run in the background.
                final Bitmap bitmap = drawCollage(collageView, stickerView, 2);
                // The millisecond timestamp keeps the names of successive saves apart.
                final String pathImage = Environment.getExternalStorageDirectory() + MyConfig.PATH_FOLDER
                        + "/IMG_" + System.currentTimeMillis() + ".jpg";
                UtilWork.doBackGround(new IDoBackGround() {
                    boolean saved;

                    @Override
                    public void onDoBackGround(boolean isCancel) {
                        // createFile's result decides both whether the media update runs and which
                        // outcome is shown.
                        saved = new Storage(activity.getApplicationContext()).createFile(pathImage, bitmap);
                        if (saved) {
                            FileUtil.updateMedia(activity.getApplicationContext(), pathImage);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        PDUtils.dismissProgressDialog();
                        if (saved) {
                            Intent intent = new Intent(activity, PreviewActivity.class);
                            intent.putExtra("path", pathImage);
                            activity.startActivity(intent);
                        } else {
                            mView.showSnackbar(activity.getString(R.string.collage_save_failed));
                        }
                    }
                });
            }
        });
    }

    /** The collage's area of the collage view with the sticker view over it, scaled. */
    private static Bitmap drawCollage(CollageView collageView, StickerView stickerView, int scale) {
        RectF area = collageView.getCollageRect();
        // The bitmap is the area's size times the scale: a 500×400 area at scale 2 gives 1000×800.
        Bitmap bitmap = Bitmap.createBitmap((int) (area.width() * scale), (int) (area.height() * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        // After scaling, shifting by the area's top-left puts only the collage area into the
        // bitmap.
        canvas.translate(-area.left, -area.top);
        collageView.draw(canvas);
        int[] collageLocation = new int[2];
        int[] stickerLocation = new int[2];
        collageView.getLocationInWindow(collageLocation);
        stickerView.getLocationInWindow(stickerLocation);
        // Moves from the collage view's origin to the sticker view's, using their window
        // positions, so stickers land where they appear on screen.
        canvas.translate(stickerLocation[0] - collageLocation[0], stickerLocation[1] - collageLocation[1]);
        stickerView.draw(canvas);
        return bitmap;
    }

    /**
     * Four corner icons: delete top-left, zoom bottom-right, edit top-right and rotate
     * bottom-left. Delete and edit act on touch up only.
     */
    private List<BitmapStickerIcon> createStickerIcons() {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(activity, R.drawable.sticker_ic_close_white_18dp), BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new StickerIconEvent() {
            @Override
            public void onActionDown(StickerView stickerView, MotionEvent event) {
            }

            @Override
            public void onActionMove(StickerView stickerView, MotionEvent event) {
            }

            @Override
            public void onActionUp(StickerView stickerView, MotionEvent event) {
                // Removes the sticker currently selected in the view.
                stickerView.removeCurrentSticker();
            }
        });

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(activity, R.drawable.sticker_ic_scale_white_18dp), BitmapStickerIcon.RIGHT_BOTTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon editIcon = new BitmapStickerIcon(ContextCompat.getDrawable(activity, R.drawable.sticker_ic_edit_white_18dp), BitmapStickerIcon.RIGHT_TOP);
        editIcon.setIconEvent(new StickerIconEvent() {
            @Override
            public void onActionDown(StickerView stickerView, MotionEvent event) {
            }

            @Override
            public void onActionMove(StickerView stickerView, MotionEvent event) {
            }

            @Override
            public void onActionUp(StickerView stickerView, MotionEvent event) {
                // Goes through editSticker, the same path a double tap uses.
                editSticker(stickerView.getCurrentSticker());
            }
        });

        BitmapStickerIcon rotateIcon = new BitmapStickerIcon(ContextCompat.getDrawable(activity, R.drawable.sticker_ic_rotate_white_18dp), BitmapStickerIcon.LEFT_BOTTOM);
        rotateIcon.setIconEvent(new RotateIconEvent());

        return Arrays.asList(deleteIcon, zoomIcon, editIcon, rotateIcon);
    }

    /** A text is edited in a dialog, typography in TextTypoActivity (the result comes back as 11). */
    private void editSticker(final Sticker sticker) {
        // Only TextSticker and MultiLineTextSticker can be edited. Any other sticker, or null,
        // falls through both instanceof checks and is ignored.
        if (sticker instanceof TextSticker) {
            new DialogInputText(activity, new DialogInputText.AlertDialogListener() {
                @Override
                public void onSubmit(String text) {
                    mView.onDoneText((TextSticker) sticker, text);
                }

                @Override
                public void onCancel() {
                }
            }).showView(((TextSticker) sticker).getText());
        } else if (sticker instanceof MultiLineTextSticker) {
            Intent intent = new Intent(activity, TextTypoActivity.class);
            // The lines go out as the String[] that TextTypoActivity reads under "data". Its
            // non-blank lines come back to the activity's result handler with this request code.
            intent.putExtra("data", ((MultiLineTextSticker) sticker).getText());
            activity.startActivityForResult(intent, GridActivity.REQUEST_CODE_CHANGE_TYPO);
        }
    }

    /**
     * A field initializer, so it already exists when attachView passes it to the view. Only
     * clicks, double taps and touches outside a sticker are acted on.
     */
    private final StickerView.OnStickerOperationListener stickerListener = new StickerView.OnStickerOperationListener() {
        @Override
        public void onStickerAdded(@NonNull Sticker sticker) {
        }

        @Override
        public void onStickerClicked(@NonNull Sticker sticker) {
            mView.onStickerClicked(sticker);
        }

        @Override
        public void onStickerDeleted(@NonNull Sticker sticker) {
        }

        @Override
        public void onStickerDragFinished(@NonNull Sticker sticker) {
        }

        @Override
        public void onStickerTouchedDown(@NonNull Sticker sticker) {
        }

        @Override
        public void onStickerZoomFinished(@NonNull Sticker sticker) {
        }

        @Override
        public void onStickerFlipped(@NonNull Sticker sticker) {
        }

        @Override
        public void onStickerDoubleTapped(@NonNull Sticker sticker) {
            // A double tap opens the same editor as the edit icon.
            editSticker(sticker);
        }

        // The touch goes on to the collage beneath, which opens or closes its own tools.
        @Override
        public void onTouchOutsideSticker() {
            mView.clearAllStickerBox();
        }
    };
}
