/*
 * Photo editing screen that loads a cached image, sizes the photo and a sticker overlay to fit the
 * screen, and offers typography stickers, text stickers, downloaded stickers, filters and blur
 * from a horizontal menu. Setup has a fixed order: the image-load callback builds the sticker
 * icons, default typefaces, decoration bitmaps and the menu, so none of these exist before the
 * image arrives. Filters and blur each write their result into mBitmap2, which the done action
 * prefers over mBitmap when it flattens the sticker layer onto the photo and saves a JPEG for the
 * preview screen. currentState decides which tool panel showHideTools reveals. Style changes,
 * color picks and results from other screens all act on the sticker view's current sticker.
 */
package com.teldanix.demofontt.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.commit451.nativestackblur.NativeStackBlur;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldanix.MyApplication;
import com.teldanix.demofontt.MyConfig;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.activity.collage.GridActivity;
import com.teldanix.demofontt.adapter.MenuAdapter;
import com.teldanix.demofontt.custom.CustomFilter;
import com.teldanix.demofontt.custom.CustomSticker;
import com.teldanix.demofontt.custom.CustomText;
import com.teldanix.demofontt.dialog.DialogInputText;
import com.teldanix.demofontt.fragment.TextEditorDialogFragment;
import com.teldanix.demofontt.helper.TypoHelper;
import com.teldanix.demofontt.model.ImageApi;
import com.teldanix.demofontt.model.MenuItem;
import com.teldanix.demofontt.model.TextObject;
import com.teldanix.demofontt.model.TypoModel;
import com.teldanix.demofontt.util.BitmapUtils;
import com.teldanix.demofontt.util.FileUtil;
import com.teldanix.demofontt.util.FontCache;
import com.teldanix.demofontt.util.FontProvider;
import com.teldanix.demofontt.util.InstaFilterUtils;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.ktmt.huy.baseads.asyntask.IDoBackGround;
import com.ktmt.huy.baseads.asyntask.IHandler;
import com.ktmt.huy.baseads.asyntask.IHandlerDelay;
import com.ktmt.huy.baseads.base.BaseActivityCompat;
import com.ktmt.huy.baseads.utils.ConvertUtil;
import com.ktmt.huy.baseads.utils.UtilTouch;
import com.ktmt.huy.baseads.utils.UtilWork;
import com.ktmt.huy.utils.AnimationUtils;
import com.ktmt.huy.utils.PDUtils;
import com.snatik.storage.Storage;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.MultiLineTextSticker;
import com.xiaopo.flying.sticker.RotateIconEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Implements ColorPickerDialogListener so that a color picker dialog with id 0 recolors the
 * selected text sticker; see onColorSelected.
 */
public class AddTypoActivity extends BaseActivityCompat implements ColorPickerDialogListener {

    /**
     * Read only in onActivityResult, to decide whether the interstitial may be shown.
     */
    private MyApplication myApplication;
    // menu
    private MenuState currentState = MenuState.NONE;
    /**
     * Entries in arrFont are reached by index through currentFontStyle, so their order sets the
     * order in which the fonts cycle.
     */
    private static final String font1 = "font1/SFUTheSansExtraBoldCaps.TTF";
    private static final String font2 = "font2/DP_Didot-HTF-M96-Medium.otf";
    private static final String font3 = "font3/UTM Loko.ttf";
    private static final String font4 = "font4/SFUBemboExtraBoldItalic.TTF";
    private static final String font5 = "font5/SFUMonotypeOldStyleMTBoldOutline.TTF";
    private static final String font6 = "fonts_2/UTM Aircona.ttf";
    private static final String font7 = "fonts_2/UTM Alter Gothic.ttf";
    private static final String font8 = "fonts_2/UTM Ambrose.ttf";
    private static final String font9 = "fonts_2/UTM Americana.ttf";
    private static final String font10 = "fonts_2/UTM Atlas.ttf";
    public static final String[] arrFont = new String[]{
            font1,
            font2,
            font3,
            font4,
            font5,
            font6,
            font7,
            font8,
            font9,
            font10,

    };
    private int w;
    private int h;

    // main view
    @BindView(R.id.frame_center)
    FrameLayout frameLayout;
    /**
     * Sized in the image callback to exactly match ivPhoto, so stickers sit over the picture and
     * the bitmap captured in onDone has the photo's aspect ratio.
     */
    @BindView(R.id.sticker_view)
    StickerView stickerView;

    /**
     * Shows mBitmap first, then mBitmap2 after a blur or filter has run.
     */
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;

    @BindView(R.id.rv_menu)
    RecyclerView rvMenu;

    // data
    private List<ImageApi> imageApiList = new ArrayList<>();

    /**
     * Bridges the sticker panel back to this screen: a refresh request downloads the sticker list
     * again, a picked drawable becomes a new DrawableSticker, and the buy callback does nothing
     * here.
     */
    CustomSticker.OnCustomStickerListener onCustomStickerListener = new CustomSticker.OnCustomStickerListener() {
        @Override
        public void onRefresh() {
            readDataAndInitSticker();
        }

        @Override
        public void onDrawable(Drawable drawable) {
            addSticker(drawable);
        }

        @Override
        public void onBuy(ImageApi imageApi, int position) {
        }
    };

    /**
     * Downloads the sticker list JSON off the main thread, shows the progress HUD while it runs,
     * and on success replaces imageApiList and hands it to mCustomSticker.
     */
    public class ReadDataSticker extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PDUtils.showProgressHUD(AddTypoActivity.this);
        }

        /**
         * Returns the body only for HTTP 200. Any other status closes the content stream and
         * throws an IOException, which the catch below swallows, so non-200 answers and network
         * errors both come back as null.
         */
        @Override
        protected String doInBackground(String... args) {
            // Make a call to the url
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(args[0]);
            HttpResponse responseGet = null;
            String jsonData = null;
            try {
                responseGet = httpclient.execute(httpget);
                StatusLine status = responseGet.getStatusLine();
                if (status.getStatusCode() == HttpStatus.SC_OK) {
                    HttpEntity entity = responseGet.getEntity();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    entity.writeTo(out);
                    jsonData = out.toString();
                    out.close();
                } else {
                    // Closing the content stream releases the connection before the exception
                    // leaves the try block.
                    responseGet.getEntity().getContent().close();
                    throw new IOException(status.getReasonPhrase());
                }
            } catch (ClientProtocolException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // Null on any failure; onPostExecute then only dismisses the HUD.
            return jsonData;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            PDUtils.dismissProgressDialog();

            // A null result ends silently with no toast; only a body that fails to parse or load
            // reaches the "Error!" toast.
            if (result != null) {
                try {
                    // The anonymous TypeToken subclass carries the generic List<ImageApi> type to
                    // Gson, which a plain class literal cannot. A body that is not a JSON array of
                    // ImageApi objects throws inside this try and ends in the toast.
                    List<ImageApi> listLink = new Gson().fromJson(result, new TypeToken<List<ImageApi>>() {}.getType());
                    // Clearing first makes a refresh replace the list instead of appending to it;
                    // the same list object is what mCustomSticker receives.
                    imageApiList.clear();
                    imageApiList.addAll(listLink);
                    mCustomSticker.init(imageApiList);

                    UtilWork.handlerDelay(1500, new IHandlerDelay() {
                        @Override
                        public void doWork() {
                        }
                    });

                } catch (Exception e1) {
                    e1.printStackTrace();
                    Toast.makeText(AddTypoActivity.this, "Error!", Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    /**
     * Each call builds a new task because an AsyncTask instance can execute only once. Called at
     * startup and from the panel's refresh callback.
     */
    public void readDataAndInitSticker() {
        new ReadDataSticker().execute(MyConfig.SERVER + "2018/ButyEditor/sticker_api.json");
    }

    // region EDIT
    public enum MenuState {
        /**
         * NONE hides every tool panel in showHideTools; each other value keeps or shows its own
         * tool.
         */
        NONE,
        TYPOGRAPHY,
        TEXT,
        STICKER,
        FILTER,
        BLUR
    }


    // field
    private Bitmap mBitmap;
    /**
     * Result of the last blur or filter, null until one runs. Both effects start from mBitmap, not
     * from this field, so a filter replaces an earlier blur rather than stacking on it, and the
     * reverse.
     */
    private Bitmap mBitmap2;
    /**
     * Fitted on-screen size of the photo and sticker views, set in the image callback.
     */
    private int wLayout;
    private int hLayout;
    /**
     * Pixel size of the loaded image; addTextFromTemplate uses its aspect ratio to size new text
     * stickers.
     */
    private int wBitmap;
    private int hBitmap;
    /**
     * Points at orginal.png in the app cache directory, the image this screen edits.
     */
    private Uri uriImage;

    // filter
    private CustomFilter mCustomFilter;
    /**
     * Its progress, halved, becomes the blur radius; see the listener in onCreate.
     */
    @BindView(R.id.sb_blur_image)
    SeekBar sb_blur_image;

    // text
    private CustomText mCustomText;

    // sticker
    private CustomSticker mCustomSticker;
    /**
     * Blur controls panel. showHideTools slides it up only for BLUR and down in every other state.
     */
    @BindView(R.id.layout_blur)
    LinearLayout layout_blur;

    /**
     * Only the layout sizing, image request, click handlers, tool panels and sticker download
     * start here; everything that needs the decoded image is set up in the Glide callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_typo);
        ButterKnife.bind(this);
        myApplication = (MyApplication) getApplication();

        final int _wScreen = MyConfig.SCREENWIDTH;
        final int _hScreen = MyConfig.SCREENHEIGHT - ConvertUtil.dpToPx(this, 110);
        // The space for the photo is the full screen width by the screen height minus 110 dp of
        // toolbars. For example, 1080 x 1920 px at density 3 gives 1080 x 1590 and a ratio of
        // about 0.679.
        final float ratioScreen = _wScreen * 1.0f / _hScreen;
        // init screen
        frameLayout.getLayoutParams().width = _wScreen;
        frameLayout.getLayoutParams().height = _hScreen;

        // add photo
        uriImage = Uri.fromFile(new File(getCacheDir() + "/orginal" + ".png"));
        // Both the disk and memory caches are skipped, so re-entering the screen decodes the file
        // as it is now instead of reusing an earlier decode of the same URI.
        Glide.with(AddTypoActivity.this)
                .asBitmap()
                .load(uriImage)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mBitmap = resource;
                        wBitmap = mBitmap.getWidth();
                        hBitmap = mBitmap.getHeight();
                        float ratio = wBitmap * 1.0f / hBitmap;
                        // Fits the image inside the area. A 4000 x 3000 photo (ratio 1.333 >=
                        // 0.679) gets 1080 x 810, limited by width; a 3000 x 6000 photo (ratio
                        // 0.5) gets 795 x 1590, limited by height.
                        if (ratio >= ratioScreen) {
                            wLayout = _wScreen;
                            hLayout = (int) (_wScreen / ratio);
                        } else {
                            hLayout = _hScreen;
                            wLayout = (int) (hLayout * ratio);
                        }
                        ivPhoto.getLayoutParams().height = hLayout;
                        ivPhoto.getLayoutParams().width = wLayout;
                        stickerView.getLayoutParams().height = hLayout;
                        stickerView.getLayoutParams().width = wLayout;
                        ivPhoto.setImageBitmap(resource);
                        // The sticker icons and listeners are attached only once the view has its
                        // final size.
                        initStickerView();
                        fontProvider = new FontProvider(getResources());

                        // Default typefaces: each of the nine slots gets font1 until a style
                        // method replaces the array.
                        for (int i = 0; i < 9; i++) {
                            mTypefaces[i] = FontCache.getTypeface(getApplicationContext(), font1);
                        }
                        // Decoration bitmaps are decoded as mutable. arrBitmap is static, so these
                        // decodes are shared by every instance and are redone each time an image
                        // loads.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inMutable = true;
                        for (int i = 0; i < arrDrawable.length; i++) {
                            arrBitmap[i] = BitmapFactory.decodeResource(getResources(), arrDrawable[i], options);
                        }
                        // The menu is built last, so no tool can be tapped before the image,
                        // sticker view, fonts and decorations are ready.
                        initRecyclerViewMenu();
                    }
                });

        // event click
        final AddTypoActivity activity = this;
        // This arrow only slides the blur panel away; currentState keeps its value.
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(findViewById(R.id.iv_hide_layout_blur), new UtilTouch.OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                AnimationUtils.slideToDown(activity.layout_blur, null);
            }
        });
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(findViewById(R.id.tv_done), new UtilTouch.OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                activity.onDone();
            }
        });

        // Radius is progress / 2 with integer division, so progress 25 blurs with radius 12. The
        // blur always starts from mBitmap, so dragging back lowers the blur instead of adding
        // more. Any exception from the native blur is only logged, and ivPhoto is still set to
        // whatever mBitmap2 holds.
        sb_blur_image.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                try {
                    if (mBitmap != null) {
                        mBitmap2 = NativeStackBlur.process(mBitmap, i / 2);
                    }
                    ivPhoto.setImageBitmap(mBitmap2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The filter and sticker panels report back through the listener fields; the text panel
        // gets its sticker later, in onStickerClicked.
        mCustomFilter = new CustomFilter(this);
        mCustomFilter.setListener(onCustomFilterListener);
        mCustomText = new CustomText(this);
        mCustomSticker = new CustomSticker(this);
        mCustomSticker.setListener(onCustomStickerListener);
        // Starts the sticker list download at once, so the sticker panel has data when first
        // opened.
        readDataAndInitSticker();

        // Goes through onBackPressed so the on-screen back arrow follows the same press-twice
        // rule.
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(findViewById(R.id.iv_back), new UtilTouch.OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                onBackPressed();
            }
        });
    }

    /**
     * Clears the selection box first so its border and icons are not drawn into the capture. The
     * sticker layer is captured inside UtilWork.handlerDoWork, and combining and writing the file
     * happen inside UtilWork.doBackGround.
     */
    private void onDone() {
        PDUtils.showProgressHUD(this);
        stickerView.clearAllStickerBox();
        UtilWork.handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                final Bitmap bmpSticker = BitmapUtils.getBitmapFromView(stickerView, 2, true);
                UtilWork.doBackGround(new IDoBackGround() {
                    @Override
                    public void onDoBackGround(boolean isCannel) {
                        Storage storage = new Storage(getApplicationContext());
                        Bitmap bmpFILE;
                        // A blurred or filtered image wins over the original whenever one has been
                        // made.
                        if (mBitmap2 != null) {
                            bmpFILE = BitmapUtils.overlay(mBitmap2, bmpSticker);
                        } else {
                            bmpFILE = BitmapUtils.overlay(mBitmap, bmpSticker);
                        }
                        // The file name comes from the current time in milliseconds, so saves made
                        // in different milliseconds get different names under
                        // MyConfig.PATH_FOLDER.
                        String pathImage = Environment.getExternalStorageDirectory() + MyConfig.PATH_FOLDER + "/IMG_" + System.currentTimeMillis() + ".jpg";
                        storage.createFile(pathImage, bmpFILE);
                        // scan file
                        FileUtil.updateMedia(getApplicationContext(), pathImage);

                        // go to preview
                        PDUtils.dismissProgressDialog();
                        // The preview screen receives the saved file's path in the "path" extra.
                        final Intent intent = new Intent(AddTypoActivity.this, PreviewActivity.class);
                        intent.putExtra("path", pathImage);
                        startActivity(intent);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
            }
        });

    }

    /**
     * Menu positions follow the order of the items added below; the click handler branches on that
     * index, so adding or reordering items means changing those branches too.
     */
    private void initRecyclerViewMenu() {
        final AddTypoActivity activity = this;
        RecyclerView rvMenu = findViewById(R.id.rv_menu);
        rvMenu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        List<MenuItem> data = new ArrayList<>();
        data.add(new MenuItem(null, "Typography", R.drawable.vt_typography));
        data.add(new MenuItem(null, "Text", R.drawable.ic_add_text));
        data.add(new MenuItem(null, "Sticker", R.drawable.ic_sticker));
        data.add(new MenuItem(null, "Filter", R.drawable.ic_fillter));
        data.add(new MenuItem(null, "Blur", R.drawable.ic_blur));
        MenuAdapter menuAdapter = new MenuAdapter(data);
        menuAdapter.openLoadAnimation();
        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position == 0) {
                     // The argument is ignored by addTypography, so every tap adds the same
                     // placeholder sticker.
                     addTypography(null);
                } else if (position == 1) {
                    // Null or empty input from the editor adds nothing.
                    TextEditorDialogFragment.show(activity)
                            .setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
                                @Override
                                public void onDone(String inputText) {
                                    if (inputText != null && !inputText.isEmpty()) {
                                        // The background string has zero alpha, so the bitmap
                                        // erased in addTextFromTemplate is fully transparent. One
                                        // argument is 0.2 plus half a random float, so it falls in
                                        // [0.2, 0.7).
                                        TextObject textObject = new TextObject(1, inputText, "#FFFFFF", "#00FFFFFF", 11, 2, "UTM Nokia"
                                                , 0, 0.5f, 0.2f + new Random().nextFloat() / 2.0f, 0.9f, 0.5f, 0, false);
                                        addTextFromTemplate(textObject);
                                    }
                                }
                            });
                } else if (position == 2) {
                    currentState = MenuState.STICKER;
                    showHideTools();
                }  else if (position == 3) {
                    // The state and panel change before the image check, so without an image the
                    // filter panel still opens and the toast is shown on top.
                    currentState = MenuState.FILTER;
                    showHideTools();
                    if (mBitmap == null) {
                        Toast.makeText(activity, "Not Image Selected!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (position == 4) {
                    // Only the panel is shown here; the blur itself runs from the seek bar
                    // listener.
                    currentState = MenuState.BLUR;
                    showHideTools();
                }
            }
        });
        rvMenu.setAdapter(menuAdapter);
    }

    /**
     * The nine slots stay null until the image callback fills them. The style methods assign a new
     * array instead of refilling this one.
     */
    private Typeface[] mTypefaces = new Typeface[9];   // size 1-> size9

    /**
     * Ignores arrTypo and always uses the four placeholder lines. The sticker is built before the
     * null check, so a null stickerView only drops it.
     */
    private void addTypography(String arrTypo[]) {
        MultiLineTextSticker textSticker = new MultiLineTextSticker(getApplicationContext(), null);
        textSticker.setTypeface(mTypefaces);

        String arrNewTypo[] = new String[]{
                "DOUBLE CLICK TO",
                "CHANGE",
                "TYPOGRAPHY",
                "ENTER TO DOWN THE LINE"
        };
        textSticker.setText(arrNewTypo);
        if (stickerView == null) {
            return;
        }
        stickerView.addSticker(textSticker, Sticker.Position.CENTER);
        stickerView.invalidate();
    }

    // True while addTextFromTemplate retries after an OutOfMemoryError, so the retry's own
    // OutOfMemoryError reaches the toast instead of retrying again.
    private boolean retryingText;

    /**
     * Builds a reference frame whose longer side equals the screen width. A 4000 x 3000 image
     * gives 1080 x 810 on a 1080 px wide screen, a 3000 x 4000 one gives 810 x 1080, and a square
     * image falls into the else branch with both set to 1080. These locals hide the w and h
     * fields.
     */
    private void addTextFromTemplate(final TextObject textObject) {
        int w;
        int h;
        if (wBitmap > hBitmap) {
            w = MyConfig.SCREENWIDTH;
            h = (int) (MyConfig.SCREENWIDTH * (hBitmap * 1.0f / wBitmap));
        } else {
            w = (int) (MyConfig.SCREENWIDTH * (wBitmap * 1.0f / hBitmap));
            h = MyConfig.SCREENWIDTH;
        }

        try {
            // The sticker's backing bitmap is the template's width and height fractions of that
            // frame; for example, 0.9 of 1080 gives 972 px.
            final Bitmap bitmap = Bitmap.createBitmap((int) (textObject.getWidthPercent() * w), (int) (textObject.getHeightPercent() * h), Bitmap.Config.ARGB_8888);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
            // this try only catches OutOfMemoryError.
            bitmap.eraseColor(Color.parseColor(textObject.getBackgroundColor()));
            final TextSticker textSticker = new TextSticker(getApplicationContext(), new BitmapDrawable(getResources(), bitmap));
            textSticker.setText(textObject.getText());
            textSticker.setTextColor(Color.parseColor(textObject.getTextColor()));
            // fontProvider is created in the image callback, so this lookup needs the image to
            // have loaded first.
            textSticker.setTypeface(fontProvider.getTypeface(textObject.getFont()));
            textSticker.setFontName(textObject.getFont());
            textSticker.setTextAlign(textObject.getAlign());
            // The text size is computed only after the text, typeface and alignment are set, so it
            // fits the final content.
            textSticker.resizeText();
            textSticker.setLocked(textObject.isLocked());

            // The sticker is placed through UtilWork.handlerDoWork, using the same w x h frame, a
            // 50 dp vertical offset, and the template's position fractions and rotation.
            UtilWork.handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    stickerView.addSticker(textSticker, w, h, ConvertUtil.dpToPx(0.0),
                            ConvertUtil.dpToPx(50.0),
                            textObject.getXPosPercent(),
                            textObject.getYPosPercent(),
                            textObject.getRotate());
                }
            });
        } catch (OutOfMemoryError e) {
            System.gc();
            if (retryingText) throw e;
            // The finally block below clears the flag whether the retry succeeds or not, so each
            // later call gets its own single retry.
            retryingText = true;
            try {
                addTextFromTemplate(textObject);
            } catch (OutOfMemoryError e1) {
                System.gc();
                Toast.makeText(this, e1.getMessage(), Toast.LENGTH_SHORT).show();
            } finally {
                retryingText = false;
            }
        }
    }

    /**
     * Uses a square frame of screen width by screen width with the same argument order as the text
     * sticker call: 50 dp vertical offset, position fractions 0.1 and 0.1, and no rotation.
     */
    private void addSticker(Drawable drawable) {
        DrawableSticker contentSticker = new DrawableSticker(drawable);
        stickerView.addSticker(contentSticker, MyConfig.SCREENWIDTH, MyConfig.SCREENWIDTH, 0, ConvertUtil.dpToPx(this, 50), 0.1f, 0.1f, 0);
    }

    /**
     * Sets up the four corner icons and the sticker listener. Called from the image callback,
     * after the sticker view has been sized.
     */
    private void initStickerView() {
        Drawable drawableClose = ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp);
        // The second argument places the icon on the sticker. The four icons take the four
        // corners, so none covers another.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(drawableClose, BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new StickerIconEvent() {
            @Override
            public void onActionDown(StickerView stickerView, MotionEvent event) {
            }

            @Override
            public void onActionMove(StickerView stickerView, MotionEvent event) {
            }

            @Override
            public void onActionUp(StickerView stickerView, MotionEvent event) {
                // The current sticker is removed when the finger lifts, not on touch down.
                stickerView.removeCurrentSticker();
            }
        });

        Drawable drawableScale = ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp);
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(drawableScale, BitmapStickerIcon.RIGHT_BOTTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        Drawable drawableEdit = ContextCompat.getDrawable(this, R.drawable.sticker_ic_edit_white_18dp);
        BitmapStickerIcon editIcon = new BitmapStickerIcon(drawableEdit, BitmapStickerIcon.RIGHT_TOP);
        // Plain text stickers are edited in an inline dialog. Multi-line stickers open
        // TextTypoActivity with their lines, and onActivityResult writes the answer to whatever
        // sticker is current when it returns.
        editIcon.setIconEvent(new StickerIconEvent() {
            @Override
            public void onActionDown(StickerView stickerView, MotionEvent event) {
            }

            @Override
            public void onActionMove(StickerView stickerView, MotionEvent event) {
            }

            @Override
            public void onActionUp(StickerView stickerView, MotionEvent event) {
                Sticker currentSticker = stickerView.getCurrentSticker();
                if (currentSticker instanceof TextSticker) {
                    new DialogInputText(AddTypoActivity.this, new DialogInputText.AlertDialogListener() {
                        @Override
                        public void onSubmit(String text) {
                            ((TextSticker) currentSticker).setText(text);
                            ((TextSticker) currentSticker).resizeText();
                            stickerView.invalidate();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).showView(((TextSticker) currentSticker).getText());
                } else if (currentSticker instanceof MultiLineTextSticker) {
                    String[] arrText = ((MultiLineTextSticker) currentSticker).getText();
                    final Intent intent = new Intent(AddTypoActivity.this, TextTypoActivity.class);
                    intent.putExtra("data", arrText);
                    startActivityForResult(intent, REQUEST_CODE_CHANGE_TYPO);
                }
            }
        });

        Drawable drawableRotate = ContextCompat.getDrawable(this, R.drawable.sticker_ic_rotate_white_18dp);
        BitmapStickerIcon rotateIcon = new BitmapStickerIcon(drawableRotate, BitmapStickerIcon.LEFT_BOTTOM);
        rotateIcon.setIconEvent(new RotateIconEvent());

        // Registers all four icons with the view.
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, editIcon, rotateIcon));

        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        // The selection border starts switched on; onDone and touches outside a sticker clear it.
        stickerView.setShowBorderAndIcon();

        // Sticker clicks decide the tool state and which panel shows; a touch outside any sticker
        // resets the state to NONE.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                // Clicking the sticker that is already current brings back its border and icons.
                if (stickerView.getCurrentSticker() == sticker) {
                    stickerView.setShowBorderAndIcon();
                }

                if (sticker instanceof TextSticker) {
                    currentState = MenuState.TEXT;
                    showHideTools();
                    // The text panel is bound to this sticker before it is shown, so its edits go
                    // to the tapped sticker.
                    mCustomText.init(stickerView, (TextSticker) sticker);
                    mCustomText.show();
                } else if (sticker instanceof MultiLineTextSticker) {
                    currentState  = MenuState.TYPOGRAPHY;
                    showHideTools();
                    // The typography helper is bound to the tapped sticker; showHideTools only hid
                    // the other panels.
                    TypoHelper.getInstance().init((MultiLineTextSticker) sticker, AddTypoActivity.this, stickerView);
                } else {
                    // Any other sticker, such as a downloaded image, closes all tool panels.
                    currentState  = MenuState.NONE;
                    showHideTools();
                }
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

            // A double tap does the same as the edit icon: a dialog for plain text,
            // TextTypoActivity for multi-line text.
            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    new DialogInputText(AddTypoActivity.this, new DialogInputText.AlertDialogListener() {
                        @Override
                        public void onSubmit(String text) {
                            ((TextSticker) sticker).setText(text);
                            ((TextSticker) sticker).resizeText();
                            stickerView.invalidate();
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).showView(((TextSticker) sticker).getText());
                } else if (sticker instanceof MultiLineTextSticker) {
                    String[] arrText = ((MultiLineTextSticker) sticker).getText();
                    final Intent intent = new Intent(AddTypoActivity.this, TextTypoActivity.class);
                    intent.putExtra("data", arrText);
                    startActivityForResult(intent, REQUEST_CODE_CHANGE_TYPO);
                }
            }

            @Override
            public void onTouchOutsideSticker() {
                // Clears the selection box, then NONE closes every panel including the blur
                // controls.
                stickerView.clearAllStickerBox();
                currentState  = MenuState.NONE;
                showHideTools();
            }
        });
    }

    /**
     * Each state hides every other panel. TEXT and TYPOGRAPHY leave their own panel alone, because
     * the caller in onStickerClicked shows it. STICKER and FILTER show their panel last.
     */
    private void showHideTools() {
        switch (currentState) {
            case NONE:
                mCustomFilter.hide();
                mCustomSticker.hide();
                TypoHelper.hide(this);
                mCustomText.hide();

                AnimationUtils.slideToDown(layout_blur, null);
                break;
            case TYPOGRAPHY:
                mCustomText.hide();
                mCustomSticker.hide();
                mCustomFilter.hide();
                AnimationUtils.slideToDown(layout_blur, null);
                break;
            case TEXT:
                TypoHelper.hide(this);
                mCustomSticker.hide();
                mCustomFilter.hide();
                AnimationUtils.slideToDown(layout_blur, null);
                break;
            case STICKER:
                TypoHelper.hide(this);
                mCustomFilter.hide();
                mCustomText.hide();
                AnimationUtils.slideToDown(layout_blur, null);
                mCustomSticker.show();
                break;
            case BLUR:
                mCustomSticker.hide();
                mCustomFilter.hide();
                TypoHelper.hide(this);
                mCustomText.hide();
                // BLUR is the only state that slides the blur controls up.
                AnimationUtils.slideToUp(layout_blur);
                break;
            case FILTER:
                TypoHelper.hide(this);
                mCustomSticker.hide();
                mCustomText.hide();
                AnimationUtils.slideToDown(layout_blur, null);
                mCustomFilter.show();
                break;
        }
    }

    /**
     * Only a selected TextSticker is recolored; with no selection, or another sticker type,
     * nothing changes.
     */
    public void setColorCurrentText(int color) {
        if (stickerView.getCurrentSticker() instanceof TextSticker) {
            ((TextSticker) stickerView.getCurrentSticker()).setTextColor(color);
            stickerView.invalidate();
        }
    }

    /**
     * Only the color dialog with id 0 is routed to the text color; other ids are ignored.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        if (dialogId == 0) {
            setColorCurrentText(color);
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }
    // endregion

    int currentFontStyle = 0;

    /**
     * Applies the filter at the chosen index to mBitmap with GPUImage inside
     * UtilWork.doBackGround, stores the result in mBitmap2, then shows it and dismisses the HUD in
     * onCompleted.
     */
    CustomFilter.OnCustomFilterListener onCustomFilterListener = new CustomFilter.OnCustomFilterListener() {
        @Override
        public void onFilterPosition(final int position) {
            PDUtils.showProgressHUD(AddTypoActivity.this);

            UtilWork.doBackGround(new IDoBackGround() {
                boolean isFAIL = false;

                @Override
                public void onDoBackGround(boolean isCannel) {
                    GPUImage mGPUImage = new GPUImage(AddTypoActivity.this);
                    mGPUImage.setFilter(InstaFilterUtils.getFilter(position, AddTypoActivity.this));
                    mGPUImage.setImage(mBitmap); // this loads image on the current thread, should be run in a thread
                    mBitmap2 = mGPUImage.getBitmapWithFilterApplied();
                }

                @Override
                public void onCompleted() {
                    if (!isFAIL) {
                        ivPhoto.setImageBitmap(mBitmap2);
                    }
                    // The HUD is dismissed whether or not the image was updated.
                    PDUtils.dismissProgressDialog();
                }
            });
        }
    };
    private ImageState imageState = ImageState.NONE;

    public enum ImageState {
        NONE,
        BLUR,
        FILTER
    }

    /**
     * Created in the image callback and again on each style change; addTextFromTemplate looks up
     * fonts by name through it.
     */
    private FontProvider fontProvider;

    /**
     * Request code for TextTypoActivity, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_CHANGE_TYPO = 11;

    /**
     * Copies the current multi-line sticker's lines, alignment, padding, fit-width, border
     * settings and decorations into a TypoModel, or returns null when no multi-line sticker is
     * selected. readDecoration gets the same decoration table that onActivityResult indexes by
     * header and footer.
     */
    public TypoModel getTypography() {
        if (stickerView.getCurrentSticker() != null && stickerView.getCurrentSticker() instanceof MultiLineTextSticker) {
            MultiLineTextSticker _stickerCurrent = (MultiLineTextSticker) stickerView.getCurrentSticker();
            TypoModel typoModel = new TypoModel();
            typoModel.setArrStringTypo(_stickerCurrent.getText());
            typoModel.setAlignment(_stickerCurrent.getTextAlign());
            typoModel.setPadding(_stickerCurrent.getPadding());
            typoModel.setFitSizeWidth(_stickerCurrent.isFitWidth());
            typoModel.setRoundBorder(_stickerCurrent.isBorderRound());
            typoModel.setBorderWidth(_stickerCurrent.getBorderWidth());
            typoModel.setBorderColor(_stickerCurrent.getBorderColor());
            typoModel.readDecoration(_stickerCurrent, arrBitmap);
            return typoModel;
        }
        return null;
    }

    /**
     * Five header and footer decorations. Indexes 0 to 4 are used by the random picks and by the
     * <= 4 checks in onActivityResult.
     */
    private static final int[] arrDrawable = new int[]{
            R.drawable.d1,
            R.drawable.d2,
            R.drawable.d3,
            R.drawable.d4,
            R.drawable.d5
    };
    /**
     * Static, so the table is shared by every instance of this screen; it is filled in the image
     * callback.
     */
    private static final Bitmap[] arrBitmap = new Bitmap[arrDrawable.length];



    // region STYLE TEXT
    public void setStyle(int position) {
        // Styles apply only to a selected multi-line typography sticker; otherwise the call does
        // nothing.
        if (stickerView.getCurrentSticker() == null || !(stickerView.getCurrentSticker() instanceof MultiLineTextSticker)) {
            return;
        }
        MultiLineTextSticker _stickerCurrent = (MultiLineTextSticker) stickerView.getCurrentSticker();
        // Positions 0 to 6 map to seven styles with padding of 40, 60 or 30; any other position
        // leaves the sticker unchanged.
        switch (position) {
            case 0: // style 1 -> auto fit width text
                setStyleAutoFitText(_stickerCurrent, false, 40);
                break;

            case 1: //style 2 -> Center Text
                setStyleNormal(_stickerCurrent, Layout.Alignment.ALIGN_CENTER, false, 40);
                break;

            case 2: // style 3 -> Left Text
                setStyleNormal(_stickerCurrent, Layout.Alignment.ALIGN_NORMAL, false, 40);
                break;

            case 3: // style 4 -> Right Text
                setStyleNormal(_stickerCurrent, Layout.Alignment.ALIGN_OPPOSITE, false, 40);
                break;

            case 4: // style 5 -> Boder Auto Fit Width
                setStyleAutoFitText(_stickerCurrent, true, 60);
                break;


            case 5: // style 6 -> Boder Center Text
                setStyleNormal(_stickerCurrent, Layout.Alignment.ALIGN_CENTER, true, 60);
                break;

            case 6: // style 7 -> image
                setStyleNormalWithImage(_stickerCurrent, Layout.Alignment.ALIGN_CENTER, 30);
                break;
        }
    }

    /**
     * Fit-width style: turns on fit width, removes header and footer images, sets padding, and
     * gives a random border width from MyConfig.getRandomIndex(5, 50) only when the border is
     * round.
     */
    private void setStyleAutoFitText(MultiLineTextSticker textSticker, boolean borderround, int padding) {
        // currentFontStyle is raised before it is used and wraps after 9, so it walks arrFont
        // indexes 1..9 and then 0. The first style applied uses arrFont[1]. The bound 9 must stay
        // equal to arrFont.length - 1.
        currentFontStyle++;
        if (currentFontStyle > 9) {
            currentFontStyle = 0;
        }

        // The provider and a fresh typeface array are rebuilt for each style change; all nine
        // slots get the same font.
        fontProvider = new FontProvider(getResources());
        mTypefaces = new Typeface[9]; // each sticker keeps its own fonts
        for (int i = 0; i < 9; i++) {
            mTypefaces[i] = FontCache.getTypeface(getApplicationContext(), arrFont[currentFontStyle]);
        }

        // With a square border the earlier border width stays, because the width is only set when
        // the border is round.
        textSticker.setBorderRound(borderround);
        if (borderround) {
            int thickBorder = MyConfig.getRandomIndex(5, 50);
            textSticker.setBorderWidth(thickBorder);
        }

        textSticker.setPadding(padding);
        textSticker.setFitWidth(true);
        textSticker.setBitmapHeader(null);
        textSticker.setBitmapFooter(null);

        textSticker.setTypeface(mTypefaces);
        // Bounds are recomputed after every setting has changed, so the layout matches the new
        // font, padding and fit mode.
        textSticker.resizeTextBound();
        stickerView.invalidate();
    }

    /**
     * Same as setStyleAutoFitText, except that it sets the given alignment and turns fit width
     * off.
     */
    private void setStyleNormal(MultiLineTextSticker textSticker, Layout.Alignment align, boolean boderround, int padding) {
        // Same font cycling as in setStyleAutoFitText. The three style methods share
        // currentFontStyle, so switching styles still advances to the next font.
        currentFontStyle++;
        if (currentFontStyle > 9) {
            currentFontStyle = 0;
        }

        fontProvider = new FontProvider(getResources());
        mTypefaces = new Typeface[9]; // each sticker keeps its own fonts
        for (int i = 0; i < 9; i++) {
            mTypefaces[i] = FontCache.getTypeface(getApplicationContext(), arrFont[currentFontStyle]);
        }

        textSticker.setBorderRound(boderround);
        if (boderround) {
            int thickBorder = MyConfig.getRandomIndex(5, 50);
            textSticker.setBorderWidth(thickBorder);
        }

        textSticker.setPadding(padding);
        textSticker.setTextAlign(align);
        textSticker.setFitWidth(false);
        textSticker.setBitmapHeader(null);
        textSticker.setBitmapFooter(null);

        textSticker.setTypeface(mTypefaces);
        textSticker.resizeTextBound();
        stickerView.invalidate();
    }

    /**
     * Image style: centered text, no round border, fit width off, and random decorations from
     * arrBitmap around the text.
     */
    private void setStyleNormalWithImage(MultiLineTextSticker textSticker, Layout.Alignment align, int padding) {
        currentFontStyle++;
        if (currentFontStyle > 9) {
            currentFontStyle = 0;
        }

        fontProvider = new FontProvider(getResources());
        mTypefaces = new Typeface[9]; // each sticker keeps its own fonts
        for (int i = 0; i < 9; i++) {
            mTypefaces[i] = FontCache.getTypeface(getApplicationContext(), arrFont[currentFontStyle]);
        }

        textSticker.setBorderRound(false);

        textSticker.setPadding(padding);
        textSticker.setTextAlign(align);
        textSticker.setFitWidth(false);

        // bitmap random
        final int type = MyConfig.getRandomIndex(0, 4);
        if (type == 0) {
            textSticker.setBitmapHeader(arrBitmap[MyConfig.getRandomIndex(0, 4)]);
            textSticker.setBitmapFooter(null);
        } else if (type == 1) {
            textSticker.setBitmapHeader(arrBitmap[MyConfig.getRandomIndex(0, 4)]);
            textSticker.setBitmapFooter(null);
        } else {
            textSticker.setBitmapHeader(arrBitmap[MyConfig.getRandomIndex(0, 4)]);
            textSticker.setBitmapFooter(arrBitmap[MyConfig.getRandomIndex(0, 4)]);
        }

        // The new font array is set last, then the bounds are recomputed to fit the decorations.
        textSticker.setTypeface(mTypefaces);
        textSticker.resizeTextBound();
        stickerView.invalidate();
    }
    // endregion

    // region HANDLE RESULT
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Anything other than RESULT_OK returns here, so cancelled screens also skip the
        // interstitial at the end.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // The returned lines go to whatever sticker is current now; if the selection changed to a
        // non-typography sticker, the result is dropped.
        if (requestCode == REQUEST_CODE_CHANGE_TYPO) {
            // set text to current sticker
            final String[] arrText = data.getStringArrayExtra("data");
            if (stickerView.getCurrentSticker() != null && stickerView.getCurrentSticker() instanceof MultiLineTextSticker) {
                ((MultiLineTextSticker) stickerView.getCurrentSticker()).setText(arrText);
                stickerView.invalidate();
            }
        }else if (requestCode == GridActivity.REQUEST_CODE_CUSTOM_TYPO) {
            // GridActivity's typography result arrives as a Serializable TypoModel; a missing
            // model returns early and skips the interstitial.
            final TypoModel typoModel = (TypoModel) data.getSerializableExtra("typo");
            if (typoModel == null) {
                return;
            }
            if (stickerView.getCurrentSticker() != null && stickerView.getCurrentSticker() instanceof MultiLineTextSticker) {
                MultiLineTextSticker _stickerCurrent = (MultiLineTextSticker) stickerView.getCurrentSticker();

                _stickerCurrent.setPadding(typoModel.getPadding());
                _stickerCurrent.setTextAlign(typoModel.getAlignment());
                _stickerCurrent.setFitWidth(typoModel.isFitSizeWidth());
                _stickerCurrent.setBorderRound(typoModel.isRoundBorder());
                _stickerCurrent.setBorderWidth(typoModel.getBorderWidth());
                _stickerCurrent.setBorderColor(typoModel.getBorderColor());

                // font style
                final Typeface[] mTypefaces = new Typeface[typoModel.getArrFontPath().length];
                // This local array hides the field, so the default typefaces used by new stickers
                // are left alone. Its length follows the model's font path count.
                for (int i = 0; i < typoModel.getArrFontPath().length; i++) {
                    mTypefaces[i] = FontCache.getTypeface(AddTypoActivity.this, typoModel.getArrFontPath()[i]);
                }
                // Header and footer indexes 0 to 4 pick one of the five decorations; any larger
                // value removes it.
                if (typoModel.getHeader() <= 4) {
                    _stickerCurrent.setBitmapHeader(arrBitmap[typoModel.getHeader()]); // 5 image
                } else {
                    _stickerCurrent.setBitmapHeader(null);
                }

                if (typoModel.getFooter() <= 4) {
                    _stickerCurrent.setBitmapFooter(arrBitmap[typoModel.getFooter()]);
                } else {
                    _stickerCurrent.setBitmapFooter(null);
                }

                _stickerCurrent.setTypeface(mTypefaces);
                _stickerCurrent.resizeTextBound();
                stickerView.invalidate();
            }
        }

        // Reached after either handled request, or an unknown one, as long as the result was OK;
        // only non-premium users get showInterstitialRandom.
        if (!myApplication.isPremium()) {
            showInterstitialRandom(false);
        }
    }


    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Exits only on a second press within 2000 ms of the first. Presses 1.5 s apart leave the
     * screen; presses 2.5 s apart show the toast again and restart the window.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // A Handler created on the main thread posts the reset to the main looper, so the flag is
        // only touched on that thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
    // endregion
}
