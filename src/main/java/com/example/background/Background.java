/*
 * Drives a single shared background editor panel inside an activity. It looks up the panel's
 * views, wires four mode tabs (preset solid colors, a color wheel, tiled frame images grouped by
 * category, and two-color gradients) and applies the chosen result to one target ImageView. Every
 * mode reuses the same rvBackground grid, replacing its layout manager and adapter on each tab
 * switch, and setSelectedBg resets visibility and tab highlighting first. Frame selection flows
 * through backValueItemList, which getFramesByPackage fills, removeTempFrame filters and
 * FramesAdapter then displays. init must run before any other call, and the Done button reports
 * closing through BackgroundLister.
 */
package com.example.background;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.font.model.GradientModel;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.adapter.ColorAdapter;
import com.teldanix.demofontt.adapter.GradientAdapter;
import com.teldanix.demofontt.model.ValueItem;
import com.teldanix.demofontt.util.AnimationHelper;
import com.xiaopo.flying.sticker.StickerView;
import com.skydoves.multicolorpicker.ColorEnvelope;
import com.skydoves.multicolorpicker.MultiColorPickerView;
import com.skydoves.multicolorpicker.listeners.ColorListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Background {

    public BackgroundLister backgroundLister;
    public static final String BASE_URL = "http://backgrounds.example/photoapp/";

    private final int LOAD_ITEM = 10;

    public String TAG = Background.class.getSimpleName();
    /**
     * Set by init to the app's files directory plus "/background/", with the trailing separator.
     * FramesAdapter reads it statically to locate downloaded frame files, so it is empty until
     * init runs.
     */
    public static String PATH = "";
    public Activity mActivity;

    public static int REQUEST_STICKER_PICKER = 2000;

    public ArrayList<View> mViews;
    public StickerView mCurrentView;
    private RecyclerView rvBackground;
    private RecyclerView rvBgCategory;
    private ImageView ivBgDone;
    private ImageView ivBgColor;
    private ImageView ivBgColorPicker;
    private ImageView ivBgFrame;
    private ImageView ivBgGradient;
    private int[] colorsDefault;
    private ImageView ivBgDoneCategory;

    private MultiColorPickerView multiColorPickerViewBg;
    private MultiColorPickerView wheelWithSelector;
    private TextView tv_download_bg;
    private FramesAdapter framesAdapter;
    private BgCategoryAdapter bgCategoryAdapter;
    private String[] imagesAryFrames;
    private LinearLayoutCompat llRootFrame;

    private static final Background ourInstance = new Background();

    public static Background getInstance() {
        return ourInstance;
    }

    /**
     * A single list object reused for every frame category: getFramesByPackage clears and refills
     * it, and FramesAdapter receives this same reference, so any adapter built earlier sees the
     * new contents.
     */
    private List<ValueItem> backValueItemList = new ArrayList<>();
    private List<String> bgCategoryList = new ArrayList<>();
    /**
     * Maps category names to their frame items; nothing in this class assigns it, and while it is
     * null only the "Default" asset category is listed.
     */
    private Map<String, List<ValueItem>> responseBackground;
    private int pageCountFont = 1;
    int selected_position = 0;

    private Background() {
    }

    private ImageView imageView;

    /**
     * Binds the panel to an activity and a target ImageView. Views must be found before listeners
     * are attached, and colorsDefault must be loaded before setDefaultColorAdapter reads it, so
     * the panel opens in the preset color mode with tab 0 highlighted. Returns the singleton for
     * chaining.
     */
    public Background init(final Activity mActivity, ImageView mImageView) {
        this.mActivity = mActivity;
        this.imageView = mImageView;
        PATH = mActivity.getFilesDir() + "/background/";
        mViews = new ArrayList<>();
        this.findViewId();
        colorsDefault = mActivity.getResources().getIntArray(R.array.color_items);
        setSelectedBg(0);
        setDefaultColorAdapter();
        ivBgColor.setOnClickListener(v -> {
            setSelectedBg(0);
            setDefaultColorAdapter();
        });

        mActivity.findViewById(R.id.bg_iv_bg_color_picker).setOnClickListener(view -> {
            // setSelectedBg makes rvBackground visible and hides the wheel, so this tab must
            // reverse both afterwards.
            setSelectedBg(1);
            rvBackground.setVisibility(View.GONE);
            multiColorPickerViewBg.setVisibility(View.VISIBLE);
            // The wheel gets its selector once; later clicks of the picker tab reuse it.
            if (wheelWithSelector == multiColorPickerViewBg) return;
            wheelWithSelector = multiColorPickerViewBg;
            multiColorPickerViewBg.addSelector(mActivity.getResources().getDrawable(R.drawable.wheel), new ColorListener() {
                @Override
                public void onColorSelected(ColorEnvelope colorEnvelope) {
                    // Clearing the foreground drawable lets the new background color show;
                    // otherwise a previously set image would cover it.
                    imageView.setImageDrawable(null);
                    imageView.setBackgroundColor(colorEnvelope.getColor());
                }
            });
        });

        // Leaves the frame category view and returns to the preset color grid, hiding the category
        // row, its done button and the download label.
        ivBgDoneCategory.setOnClickListener(view -> {
            setSelectedBg(0);
            tv_download_bg.setVisibility(View.GONE);
            rvBgCategory.setVisibility(View.GONE);
            rvBackground.setVisibility(View.VISIBLE);
            ivBgDoneCategory.setVisibility(View.INVISIBLE);
            setDefaultColorAdapter();
        });

        ivBgFrame.setOnClickListener(v -> {
            setSelectedBg(2);
            setAdapterBgCategory();
            setFrameAdapter("Default");
        });
        ivBgGradient.setOnClickListener(v -> {
            setSelectedBg(3);
            setAdapterGradient();
        });

        ivBgDone.setOnClickListener(v -> {
            backgroundLister.onClose();
        });

        AnimationUtils.loadAnimation(mActivity,
                R.anim.slide_up);
        llRootFrame.setVisibility(View.VISIBLE);
        return ourInstance;
    }

    public void setBackgroundLister(BackgroundLister backgroundLister) {
        this.backgroundLister = backgroundLister;
    }

    /**
     * View.VISIBLE shows the panel. Any other value hides it.
     */
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) AnimationHelper.getInstance().show(llRootFrame, mActivity);
        else AnimationHelper.getInstance().hide(llRootFrame, mActivity);
    }

    /**
     * "Default" is always added first so that row 0 maps to the bundled asset frames; the
     * remaining names follow the map's key iteration order. The row callback turns a clicked index
     * back into a name for setFrameAdapter.
     */
    private void setAdapterBgCategory() {
        bgCategoryList.clear();
        bgCategoryList.add("Default");
        if (responseBackground != null) bgCategoryList.addAll(responseBackground.keySet());
        rvBgCategory.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        bgCategoryAdapter = new BgCategoryAdapter(mActivity, bgCategoryList, position -> setFrameAdapter(bgCategoryList.get(position)));
        rvBgCategory.setAdapter(bgCategoryAdapter);
    }

    public interface BackgroundLister {
        void onClose();
    }

    /**
     * Decodes the asset at path/fileName into a Bitmap and returns null when the asset cannot be
     * opened; the cast requires the stream to decode into a BitmapDrawable.
     */
    private Bitmap getBitmapFromAssets(String path, String fileName) {
        AssetManager am = mActivity.getAssets();
        Bitmap bitmap = null;
        try {
            InputStream is = am.open(path + File.separator + fileName);
            Drawable d = Drawable.createFromStream(is, null);
            bitmap = ((BitmapDrawable) d).getBitmap();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void setRefreshBg() {
    }

    /**
     * Removes items whose file name contains "tmp". Stepping i back after a removal re-checks the
     * element that shifted into that slot: for [a, tmp1, tmp2, b], removing tmp1 at i=1 moves tmp2
     * to index 1, and without i-- the loop would skip it.
     */
    private void removeTempFrame() {

        for (int i = 0; i < backValueItemList.size(); i++) {
            File file = new File(backValueItemList.get(i).getBackground());
            if (file.getName().contains("tmp")) {
                backValueItemList.remove(i);
                i--;
            }
        }
    }


    /**
     * Refills backValueItemList for one category and returns that same list. "default" matches in
     * any case and lists the names in the assets folder "frames", each marked paid "1". Any other
     * name copies entries from responseBackground by index, one per file found in PATH/name. An
     * index past the category list throws and is ignored, so 5 files with 3 entries give 3 items,
     * and a missing folder gives none.
     */
    private List<ValueItem> getFramesByPackage(String name) {
        backValueItemList.clear();
        if (name.equalsIgnoreCase("default")) {
            String[] list;
            AssetManager mgr = mActivity.getAssets();
            try {
                list = mgr.list("frames");
                List<String> fileList = new ArrayList<>();
                fileList.addAll(new ArrayList<String>(Arrays.asList(list)));
                backValueItemList.clear();
                for (int i = 0; i < fileList.size(); i++) {
                    ValueItem myModel = new ValueItem();
                    myModel.setBackground(fileList.get(i));
                    myModel.setIspaid("1");
                    backValueItemList.add(myModel);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            List<ValueItem> categoryValues = responseBackground.get(name);
            backValueItemList.clear();
            File[] internal = new File(PATH + File.separator+ name).listFiles();
            if (internal != null) {
                for (int i = 0; i < internal.length; i++) {
                    try {
                        ValueItem myModel = new ValueItem();
                        myModel.setBackground(categoryValues.get(i).getBackground());
                        myModel.setIspaid(categoryValues.get(i).getIspaid());
                        backValueItemList.add(myModel);
                    } catch (Exception ignored) {
                    }

                }
                backValueItemList.size();
                categoryValues.size();
            }
        }

        return backValueItemList;

    }

    /**
     * Builds the frame grid for one category. getFramesByPackage must run before removeTempFrame
     * because it clears the list, and both must finish before the adapter is created, since the
     * adapter shares that list.
     */
    private void setFrameAdapter(String packageName) {
        rvBackground.invalidate();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 7);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvBackground.setLayoutManager(gridLayoutManager);
        rvBackground.setHasFixedSize(true);
        getFramesByPackage(packageName);

        removeTempFrame();

        framesAdapter = new FramesAdapter(packageName, mActivity, backValueItemList, bitmap -> {
            BitmapDrawable resource = new BitmapDrawable(bitmap);
            // REPEAT in both axes tiles the picked bitmap across the whole view instead of
            // stretching one copy.
            resource.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            imageView.setImageBitmap(null);
            imageView.setBackground(resource);
        });

        rvBackground.setAdapter(framesAdapter);
    }

    /**
     * Eight fixed start and end color pairs in #RRGGBB form, which Color.parseColor accepts.
     */
    private List<GradientModel> getGradientList() {
        List<GradientModel> listGradient = new ArrayList<>();
        listGradient.add(new GradientModel("#ffe259", "#ffa751"));
        listGradient.add(new GradientModel("#108dc7", "#ef8e38"));
        listGradient.add(new GradientModel("#fc5c7d", "#6a82fb"));
        listGradient.add(new GradientModel("#FC466B", "#3F5EFB"));

        listGradient.add(new GradientModel("#c94b4b", "#4b134f"));
        listGradient.add(new GradientModel("#23074d", "#cc5333"));
        listGradient.add(new GradientModel("#00b09b", "#96c93d"));
        listGradient.add(new GradientModel("#00F260", "#0575E6"));
        return listGradient;
    }

    private void setAdapterGradient() {
        List<GradientModel> listGradient = getGradientList();
        rvBackground.invalidate();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 7);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvBackground.setLayoutManager(gridLayoutManager);
        rvBackground.setHasFixedSize(true);
        // The callback index refers to listGradient, which the lambda captures, so it must be the
        // same list handed to the adapter.
        GradientAdapter gradientAdapter = new GradientAdapter(mActivity, listGradient, position -> {
            GradientModel gradientModel = listGradient.get(position);
            setGradient(gradientModel.getColor1(), gradientModel.getColor2());
        });

        rvBackground.setAdapter(gradientAdapter);
    }

    /**
     * Paints a vertical gradient with color1 at the top and color2 at the bottom. Color.parseColor
     * throws IllegalArgumentException for strings it cannot parse. Both the image and the old
     * background are cleared before the gradient is set.
     */
    private void setGradient(String color1, String color2) {

        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor(color1), Color.parseColor(color2)});

        gradient.setCornerRadius(0f);

        imageView.setImageDrawable(null);
        imageView.setBackground(null);
        imageView.setBackground(gradient);
    }

    /**
     * Shows colorsDefault in a 7-column grid; tapping item n removes any image and sets
     * colorsDefault[n] as a solid background.
     */
    private void setDefaultColorAdapter() {
        rvBackground.invalidate();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 7);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvBackground.setLayoutManager(gridLayoutManager);
        rvBackground.setHasFixedSize(true);
        ColorAdapter colorAdapter = new ColorAdapter(mActivity, colorsDefault, (position) -> {
            imageView.setImageDrawable(null);
            imageView.setBackgroundColor(colorsDefault[position]);
        });

        rvBackground.setAdapter(colorAdapter);

    }

    /**
     * Looks up the panel views in the activity's content. It runs again on every setSelectedBg, so
     * the activity's layout must contain every listed id, or later calls hit null views.
     */
    private void findViewId() {

        rvBgCategory = mActivity.findViewById(R.id.bg_rv_background_category);
        llRootFrame = mActivity.findViewById(R.id.bg_ll_frame_root);
        multiColorPickerViewBg = mActivity.findViewById(R.id.bg_multiColorPickerView_bg);

        rvBackground = mActivity.findViewById(R.id.bg_rv_background);
        ivBgColor = mActivity.findViewById(R.id.bg_iv_bg_color);
        ivBgColorPicker = mActivity.findViewById(R.id.bg_iv_bg_color_picker);
        ivBgFrame = mActivity.findViewById(R.id.bg_iv_bg_frame);
        ivBgGradient = mActivity.findViewById(R.id.bg_iv_bg_gradient);
        ivBgDone = mActivity.findViewById(R.id.bg_iv_bg_done);
        tv_download_bg = mActivity.findViewById(R.id.tv_download_bg);
        ivBgDoneCategory = mActivity.findViewById(R.id.bg_iv_bg_done_sticker_cate);
    }

    private View[] bgImages;

    /**
     * Positions mean 0 color, 1 color wheel, 2 frames and 3 gradient. Each call hides the wheel,
     * shows rvBackground, shows the category row and its done button only for 2, and resets all
     * four tab backgrounds before highlighting one. A negative position highlights none, and a
     * position above 3 throws ArrayIndexOutOfBoundsException.
     */
    private void setSelectedBg(int position) {
        findViewId();
        rvBgCategory.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        multiColorPickerViewBg.setVisibility(View.GONE);
        rvBackground.setVisibility(View.VISIBLE);
        bgImages = new View[4];
        bgImages[0] = ivBgColor;
        bgImages[1] = ivBgColorPicker;
        bgImages[2] = ivBgFrame;
        bgImages[3] = ivBgGradient;
        if(position == 2) {
            ivBgDoneCategory.setVisibility(View.VISIBLE);
        } else {
            ivBgDoneCategory.setVisibility(View.INVISIBLE);
        }
        for (View itemViewBg: bgImages) {
            itemViewBg.setBackgroundResource(R.color.bg_color);
        }
        if(position >= 0) bgImages[position].setBackgroundResource(R.color.bg_color_selected);
    }

    /**
     * Returns true only when an active network is connected and its type is Wi-Fi or mobile, so
     * other types such as Ethernet yield false. It also returns false before init has set
     * mActivity.
     */
    public boolean isConnected() {
        if (mActivity == null) return false;
        ConnectivityManager con_manager = (ConnectivityManager) mActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = con_manager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            boolean isWiFi = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
            boolean isMobile = activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
            return isWiFi || isMobile;
        } else {
            return false;
        }
    }
}
