/*
 * Shows a dialog listing the images of one online package in a three-column grid, with buttons for
 * watching an ad, buying the package or upgrading. Each constructor passes its arguments to
 * RxDialog and then builds the views in initView, so the setters work right after construction.
 * setImageApi fills in the title and price and fetches the package's folder page in the
 * background. It collects the page's links as image URLs and, once done, binds them to the grid
 * through ImageOnlineAdapter.
 */
package com.teldanix.demofontt.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.model.FileModel;
import com.teldanix.demofontt.model.ImageApi;
import com.teldanix.demofontt.myinterface.IDialogGrid;
import com.teldanix.demofontt.myinterface.OnImageOnlineClick1;
import com.ktmt.huy.baseads.asyntask.IDoBackGround;
import com.ktmt.huy.baseads.utils.UtilTouch;
import com.ktmt.huy.baseads.utils.UtilWork;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GridDialog extends RxDialog {
    private RecyclerView mGridView;
    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mBtnViewAds;
    private Button mBtnPayThis;
    private Button mBtnUpgrade;

    private List<FileModel> fileModelList;
    private ImageOnlineAdapter mAdapter;
    /**
     * Package being shown; its name, price and folder URL drive the title, pay button and image
     * list.
     */
    private ImageApi imageApi;

    public GridDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    public GridDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public GridDialog(Context context) {
        super(context);
        initView();
    }

    public GridDialog(Activity context) {
        super(context);
        initView();
    }

    public GridDialog(Context context, float alpha, int theme) {
        super(context, alpha, theme);
        initView();
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public TextView getTitleView() {
        return mTvTitle;
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }

    public TextView getContentView() {
        return mTvContent;
    }

    /**
     * Each button closes the dialog before calling its callback. The listener must be non-null,
     * since the lambdas call it directly.
     */
    public void setListener(IDialogGrid listener) {
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(mBtnViewAds, (v, event) -> {
            dismiss();
            listener.onViewAds();
        });

        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(mBtnPayThis, (v, event) -> {
            dismiss();
            listener.onPayForThis();
        });

        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(mBtnUpgrade, (v, event) -> {
            dismiss();
            listener.onUpgradePremium();
        });
    }

    /**
     * Hides the status and navigation bars in immersive sticky mode, so a swipe reveals them only
     * briefly. initView marked the window not focusable; clearing that here, after the flags are
     * applied, lets the dialog take focus and input again.
     */
    public void showFullScreen() {
        show();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public void hideButtonViewAds(){
        mBtnViewAds.setVisibility(View.GONE);
    }

    private void initView() {
        // Set before the content is added; showFullScreen clears it after applying the immersive
        // flags.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Inflated with no root, so the layout root's layout_ attributes from XML are not applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_griditem, null);
        mBtnViewAds = view.findViewById(R.id.btn_view_ads);
        mBtnPayThis = view.findViewById(R.id.btn_pay_this);
        mBtnUpgrade = view.findViewById(R.id.btn_upgrade_premium);
        mTvContent = view.findViewById(R.id.tv_content);
        mGridView = view.findViewById(R.id.grid_image);
        // Lets the user select and copy the item-count text.
        mTvContent.setTextIsSelectable(true);
        mTvTitle = view.findViewById(R.id.tv_title);
        setContentView(view);
        // The close icon only dismisses; no listener callback runs.
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(view.findViewById(R.id.iv_close), (v, event) -> dismiss());
    }

    /**
     * The title and price update right away. The image list arrives later, when the background
     * fetch completes. Calling this again starts another fetch with its own list.
     */
    public void setImageApi(ImageApi imageApi) {
        this.imageApi = imageApi;
        if (this.imageApi != null) {
            mTvTitle.setText(this.imageApi.getName());
            mBtnPayThis.setText("Unlock this package with " + this.imageApi.getPrice());
        }
        UtilWork.doBackGround(new IDoBackGround() {
            // Filled on the background side and read in onCompleted. This list belongs to the task
            // and is separate from the dialog's fileModelList field.
            List<FileModel> fileModelList = new ArrayList<>();

            @Override
            public void onDoBackGround(boolean result) {
                try {
                    Document doc;
                    // Blocking HTTP GET through jsoup; an IOException is printed and leaves the
                    // list empty.
                    doc = Jsoup.connect(GridDialog.this.imageApi.getUrl_folder()).get();
                    if (doc != null) {
                        // Every element with an href attribute counts, not just anchors.
                        Elements links = doc.select("[href]");
                        // Starts at 1, so the first link on the page is skipped; a page with 5
                        // links yields 4 items. Each href is appended to MyConfig.SERVER to form
                        // the image URL.
                        for (int i = 1; i < links.size(); i++) {
                            Element link = links.get(i);
                            fileModelList.add(new FileModel(com.teldanix.demofontt.MyConfig.SERVER + link.attr("href"), null, false));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCompleted() {
                // An empty list leaves the grid without an adapter and the content text unchanged.
                if (fileModelList.size() > 0) {
                    mTvContent.setText(fileModelList.size() + " Items");
                    // A new adapter and layout manager replace any previous ones each time a fetch
                    // completes with items.
                    mAdapter = new ImageOnlineAdapter(fileModelList);
                    mGridView.setLayoutManager(new GridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL, false));
                    mGridView.setAdapter(mAdapter);
                }
            }

        });
    }

    /**
     * Binds each FileModel's URL to a thumbnail in an item_grid_dialog cell.
     */
    public class ImageOnlineAdapter extends BaseQuickAdapter<FileModel, BaseViewHolder> {

        private static final String TAG = "ImageGridAdapter";
        private OnImageOnlineClick1 listener;

        public ImageOnlineAdapter(List<FileModel> data) {
            super(R.layout.item_grid_dialog, data);
        }

        public void setOnImageOnlineClick(OnImageOnlineClick1 listener) {
            this.listener = listener;
        }

        @Override
        protected void convert(BaseViewHolder helper, FileModel item) {
            // Glide decodes each image at 300x300 and, with DiskCacheStrategy.ALL, caches both the
            // source data and the transformed result on disk.
            Glide.with(mContext)
                    .load(item.getUrl())
                    .apply(new RequestOptions()
                            .override(300, 300)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into((ImageView) helper.getView(R.id.iv_thumbnail));
        }
    }

}
