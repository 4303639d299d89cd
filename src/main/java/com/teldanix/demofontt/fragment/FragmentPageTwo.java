/*
 * Shows the images of one fixed server folder, "Feature", in an image grid and opens a tapped
 * image in CropActivity. onCreateView binds the shared fragment_main layout, hides its package
 * grid, attaches the image adapter and calls loadServer. loadServer scrapes the folder page in a
 * UtilWork background task and wraps the result in a single PackageImage. onCompleted hands that
 * package to the image adapter. Image taps follow the same download, save and crop path as
 * FragmentPageOne, and urlFile holds this class's own last saved path.
 */
package com.teldanix.demofontt.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.activity.CropActivity;
import com.teldanix.demofontt.activity.ImageOnlineActivity;
import com.teldanix.demofontt.adapter.ImageOnlineAdapter;
import com.teldanix.demofontt.adapter.PackageImageOnlineAdapter;
import com.teldanix.demofontt.model.FileModel;
import com.teldanix.demofontt.model.PackageImage;
import com.teldanix.demofontt.statusview.ConnectionStatusView;
import com.teldanix.demofontt.statusview.Status;
import com.teldanix.demofontt.util.CacheFileProviderUtil;
import com.ktmt.huy.baseads.asyntask.IDoBackGround;
import com.ktmt.huy.baseads.asyntask.IHandler;
import com.ktmt.huy.baseads.utils.UtilWork;
import com.ktmt.huy.utils.PDUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FragmentPageTwo extends Fragment implements PackageImageOnlineAdapter.OnPackageOnlineClick, ImageOnlineAdapter.OnImageOnlineClick {
    @BindView(R.id.layout_root)
    RelativeLayout layoutRoot;
    @BindView(R.id.status_view)
    ConnectionStatusView statusView;
    @BindView(R.id.grid_image)
    GridView grid_image;
    @BindView(R.id.grid_package)
    GridView grid_package;

    private static final String TAG = ImageOnlineActivity.class.getSimpleName();
    private Context mContext;
    private View v;
    /**
     * Declared alongside dataList; loadServer here does not fill it.
     */
    List<String> listUrlFolder = new ArrayList<>();
    /**
     * Holds at most one package after loadServer, because it is cleared and then receives exactly
     * one add.
     */
    List<PackageImage> dataList = new ArrayList<>();
    ImageOnlineAdapter adapter_image;
    /**
     * Placeholder so the image adapter has a package before loadServer completes.
     */
    PackageImage curentPackage = new PackageImage();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, v);
        mContext = getContext();
        // The layout is shared with FragmentPageOne, and here only the image grid is used, so the
        // package grid is hidden from the start.
        grid_package.setVisibility(View.GONE);
        adapter_image = new ImageOnlineAdapter(mContext, curentPackage);

        adapter_image.setOnImageOnlineClick(this);

        grid_image.setAdapter(adapter_image);

        // Runs after the image adapter is attached, so onCompleted can refresh it.
        loadServer();
        return v;
    }

    /**
     * Sets the LOADING status and clears dataList before the fetch, so each call starts from an
     * empty list.
     */
    private void loadServer() {
        statusView.setStatus(Status.LOADING);
        dataList.clear();
        UtilWork.doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean wantToStop) {
                List<FileModel> listFiles = getChildPattern(com.teldanix.demofontt.MyConfig.SERVER + "2018/photoeditor/Feature/");
                // Adds the package even when getChildPattern returns an empty list after a failed
                // fetch, so dataList.size() alone cannot tell success; onCompleted also checks the
                // file list.
                dataList.add(new PackageImage("Feature", false, false, listFiles));
            }

            @Override
            public void onCompleted() {
                // Dismisses any progress dialog that PDUtils has open before the status is set.
                PDUtils.dismissProgressDialog();
                // A Feature package whose file list is empty (the fetch failed) shows the error.
                if (dataList.size() > 0 && !dataList.get(0).getFileModelList().isEmpty()) {
                    grid_image.setVisibility(View.VISIBLE);
                    // Only the first package is shown, which is Feature.
                    adapter_image.setData(dataList.get(0));
                    adapter_image.notifyDataSetChanged();
                    statusView.setStatus(Status.IDLE);
                } else statusView.setStatus(Status.ERROR);
            }
        });
    }

    /**
     * Returns one FileModel per href on the page at url, skipping the first one, with
     * MyConfig.SERVER prefixed to each href. An IOException is printed and the list gathered so
     * far is returned, so a failed connect yields an empty list.
     */
    private List<FileModel> getChildPattern(String url) {
        List<FileModel> listUrlImage = new ArrayList<>();
        try {
            Document document = Jsoup.connect(url).get();
            if (document != null) {
                Elements links = document.select("[href]");
                for (int i = 1; i < links.size(); i++) {
                    Element link = links.get(i);
                    System.out.println("href content: " + link.attr("href"));
                    listUrlImage.add(new FileModel(com.teldanix.demofontt.MyConfig.SERVER + link.attr("href"), null, false));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return listUrlImage;
    }

    /**
     * Points the image adapter at the given package and shows the image grid; the package grid is
     * left as it is.
     */
    @Override
    public void onPackageClick(PackageImage data) {
        curentPackage = data;
        adapter_image.setData(curentPackage);
        adapter_image.notifyDataSetChanged();
        grid_image.setVisibility(View.VISIBLE);
    }

    /**
     * Static, shared by every FragmentPageTwo instance and separate from FragmentPageOne's own
     * urlFile; it starts as "".
     */
    private static String urlFile = "";

    public static String getUrlFile() {
        return urlFile;
    }

    public static void setUrlFile(String urls) {
        urlFile = urls;
    }

    @Override
    public void onItemImageClick(FileModel imageModel) {

        // Shows the HUD through UtilWork.handlerDoWork; either onLoadFailed or the step after the
        // save dismisses it.
        UtilWork.handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                PDUtils.showProgressHUD(getActivity());
            }
        });
        Glide.with(getContext()).asBitmap().load(imageModel.getUrl())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        PDUtils.dismissProgressDialog();
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Saving the bitmap runs in a background task; starting CropActivity
                        // happens in the handler step, after the path is known.
                        UtilWork.doBackGround(new IDoBackGround() {
                            @Override
                            public void onDoBackGround(boolean wantToStop) {
                                final String path = CacheFileProviderUtil.storeImageToInternal(getContext(),
                                        resource, "Background", "temp_background");
                                UtilWork.handlerDoWork(new IHandler() {
                                    @Override
                                    public void doWork() {
                                        PDUtils.dismissProgressDialog();
                                        Intent intent = new Intent(getActivity(), CropActivity.class);
                                        intent.putExtra("path", path);
                                        intent.putExtra("action", "new");
                                        // Records the saved path before CropActivity starts, so
                                        // getUrlFile already returns it by then.
                                        setUrlFile(path);
                                        startActivity(intent);

                                    }
                                });
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });
                    }
                });
    }


    /**
     * Saves the bitmap under "online" and "temp" and returns the reported path, using the context
     * captured in onCreateView.
     */
    public String getImagePath(Bitmap bitmap) {
        return CacheFileProviderUtil.storeImageToInternal(mContext, bitmap, "online", "temp");
    }
}
