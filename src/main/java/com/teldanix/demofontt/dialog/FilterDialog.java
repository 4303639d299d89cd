/*
 * Shows a dialog that previews a bitmap through a GPU image view, lets the user pick one of 18
 * filters from a row of thumbnail tabs, and hands back the filtered result. The constructor builds
 * the window, scales the bitmap to the screen for the preview, then adds the tabs. Selecting a tab
 * looks up a filter by its position and applies it to the preview. On OK the preview is captured,
 * resized to the source bitmap's height and width, and passed to the registered callback before
 * the dialog closes.
 */
package com.teldanix.demofontt.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.filter.echo.FilterHelper;
import com.teldanix.demofontt.filter.echo.insta.InstaFilter;
import com.teldanix.demofontt.filter.echo.libs.GPUImageView;
import com.teldanix.demofontt.util.UtilLibs;
import com.ktmt.huy.baseads.utils.UtilTouch;

public class FilterDialog extends Dialog implements UtilTouch.OnCustomClickListener {
    private Context context;
    private GPUImageView mImageViewFilter;
    /**
     * Source bitmap as passed in. The preview uses a scaled copy; this one's height and width size
     * the bitmap returned on OK, and it is returned itself on out-of-memory.
     */
    private Bitmap mBitmap;
    private TabLayout tabFilter;
    /**
     * Tab strip height in pixels, also used as both width and height of each tab thumbnail.
     */
    private int height;
    /**
     * Thumbnail drawables, one per tab. Index i is shown on tab i, whose position also selects the
     * filter, so order matters; addTabFilter reads exactly 18 entries.
     */
    private int[] IMGFILTER = {R.mipmap.filter01, R.mipmap.filter02, R.mipmap.filter03, R.mipmap.filter04, R.mipmap.filter05, R.mipmap.filter06, R.mipmap.filter07, R.mipmap.filter08, R.mipmap.filter09, R.mipmap.filter10, R.mipmap.filter11, R.mipmap.filter12, R.mipmap.filter13, R.mipmap.filter14, R.mipmap.filter15, R.mipmap.filter16, R.mipmap.filter17, R.mipmap.filter18};
    private OnClickDialogFilter listener;

    /**
     * Receives the final bitmap when OK is pressed.
     */
    public interface OnClickDialogFilter {
        void onPositive(Bitmap bitmap);
    }

    public FilterDialog(Context context, Bitmap mBitmap) {
        super(context);
        this.context = context;
        this.mBitmap = mBitmap;
        // Window features must be requested before setContentView, which is why this precedes the
        // layout inflation below.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_filter);
        // Copies the current window attributes so only width, height and gravity change: full
        // screen width, height wrapped to content, centered.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        mImageViewFilter = findViewById(R.id.imageFilter);
        // Sizing the preview needs the view's layout params, so this runs after setContentView and
        // before the tabs are added.
        initBitmapFilter(mImageViewFilter, mBitmap);
        tabFilter = findViewById(R.id.tabFilter);

        // 50dp converted to pixels and rounded up; at density 2.625 that is 131.25, giving 132.
        height = (int) Math.ceil(50 * context.getResources().getDisplayMetrics().density);
        tabFilter.getLayoutParams().height = height;
        addTabFilter();

        // Both buttons report to OnCustomClick, which tells them apart by view id.
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(findViewById(R.id.dialog_btn_cancel), this);
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(findViewById(R.id.dialog_btn_ok), this);
    }

    /**
     * Scales the bitmap to fit the screen and sizes the view to match. Landscape or square images
     * take 80% of screen width, e.g. screen 1080 and bitmap 2000x1000 give 864x432. Portrait
     * images get a height equal to the screen width, e.g. 1000x2000 gives 540x1080. Integer
     * division drops fractions.
     */
    private void initBitmapFilter(GPUImageView mImageViewFilter, Bitmap bm) {
        int[] sizeScreen = getScreenWidthHeight();
        int screenWidth = sizeScreen[0];
        int heightFilter;
        int widthFilter;
        if (bm.getWidth() >= bm.getHeight()) {
            widthFilter = screenWidth * 8 / 10;
            heightFilter = bm.getHeight() * widthFilter / bm.getWidth();
        } else {
            heightFilter = screenWidth;
            widthFilter = bm.getWidth() * screenWidth / bm.getHeight();
        }
        Bitmap bmFilter = Bitmap.createScaledBitmap(bm, widthFilter, heightFilter, true);
        mImageViewFilter.getLayoutParams().width = widthFilter;
        mImageViewFilter.getLayoutParams().height = heightFilter;
        mImageViewFilter.setImage(bmFilter);
    }

    /**
     * @return [0] width; [1] height
     */
    public int[] getScreenWidthHeight() {
        int[] screen = new int[2];
        Point size = new Point();
        WindowManager w = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        // getSize fills the display's app-usable size; only the width is read by initBitmapFilter.
        w.getDefaultDisplay().getSize(size);
        int measuredWidth = size.x;
        int measuredHeight = size.y;
        screen[0] = measuredWidth;
        screen[1] = measuredHeight;
        return screen;
    }

    /**
     * Maps a tab position to a filter from FilterHelper. A null filter leaves the current one in
     * place. Any Throwable, errors included, is printed and swallowed, so a failing filter does
     * not propagate out of the tab listener.
     */
    private void updateFilter(GPUImageView imageViewFilter, int position) {
        try {
            InstaFilter filter = FilterHelper.getFilter(context, position);
            if (filter != null) {
                imageViewFilter.setFilter(filter);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    private void addTabFilter() {
        // One params instance is shared by every tab background and thumbnail, making each a
        // square with side height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = height;
        params.width = height;
        // The loop count matches the 18 entries of IMGFILTER; a shorter array would throw here.
        for (int i = 0; i < 18; i++) {
            TabLayout.Tab tab = tabFilter.newTab();
            // Inflated with no parent because the view is attached later through setCustomView.
            @SuppressLint("InflateParams") View convertView = View.inflate(context, R.layout.custom_tab_style, null);
            RelativeLayout tab_bg = convertView.findViewById(R.id.tab);
            tab_bg.setLayoutParams(params);
            ImageView imageView = new ImageView(context);
            tab_bg.addView(imageView);
            imageView.setLayoutParams(params);
            Glide.with(context).load(IMGFILTER[i]).into(imageView);
            tab.setCustomView(convertView);
            tabFilter.addTab(tab);
        }

        // Attached after the tabs exist, so selections made while adding tabs do not trigger a
        // filter update. Only onTabSelected acts, so reselecting the current tab does not reapply
        // its filter.
        tabFilter.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                updateFilter(mImageViewFilter, position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public FilterDialog setOnClickDialogFilter(OnClickDialogFilter listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.dialog_btn_cancel:
                dismiss();
                break;
            // With no listener, OK just closes. Otherwise the preview is captured with its filter,
            // resized to the source bitmap's height then width, delivered, and the capture
            // recycled afterwards. On out-of-memory the unfiltered source is delivered instead.
            // After either catch the dialog still closes.
            case R.id.dialog_btn_ok:
                if (listener != null) {
                    try {
                        Bitmap bt = mImageViewFilter.capture();
                        listener.onPositive(UtilLibs.getResizedBitmap(bt, mBitmap.getHeight(), mBitmap.getWidth()));
                        bt.recycle();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Log.e("CollageActivity", e.getMessage());
                    } catch (OutOfMemoryError e) {
                        listener.onPositive(mBitmap);
                        Toast.makeText(context, "Error - Out Of Memory", Toast.LENGTH_SHORT).show();
                        Log.e("CollageActivity", e.getMessage());
                    }
                }
                dismiss();
                break;
        }
    }
}
