/*
 * Lists image folders from a server directory page and lets the user pick one image to open in
 * CropActivity. onCreateView binds the views, wires both grid adapters to dataList and
 * curentPackage, and calls loadServer. loadServer scrapes the folder listing with Jsoup in a
 * UtilWork background task, then scrapes each folder's page through getChildPattern and posts one
 * PackageImage per folder to the package grid. Tapping a package swaps the package grid for the
 * image grid, and the back key swaps them back or closes the activity. Tapping an image downloads
 * it with Glide, saves it to internal storage, records the path in the static urlFile and opens
 * CropActivity.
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
import android.view.KeyEvent;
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
import com.teldanix.demofontt.activity.BGOnlineActivity;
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

/**
 * Serves as the click listener for both adapters, so package taps arrive in onPackageClick and
 * image taps in onItemImageClick.
 */
public class FragmentPageOne extends Fragment implements PackageImageOnlineAdapter.OnPackageOnlineClick, ImageOnlineAdapter.OnImageOnlineClick {
    @BindView(R.id.layout_root)
    RelativeLayout layoutRoot;
    @BindView(R.id.status_view)
    ConnectionStatusView statusView;
    @BindView(R.id.grid_package)
    GridView grid_package;
    @BindView(R.id.grid_image)
    GridView grid_image;

    private static final String TAG = ImageOnlineActivity.class.getSimpleName();
    private Context mContext;
    private View v;
    /**
     * Full URL of each folder link that loadServer finds, appended in page order.
     */
    List<String> listUrlFolder = new ArrayList<>();
    /**
     * Emptied by loadServer, then filled on the main thread as its background task finds each
     * folder, and read by the adapters.
     */
    List<PackageImage> dataList = new ArrayList<>();

    ImageOnlineAdapter adapter_image;
    PackageImageOnlineAdapter adapter_package;
    /**
     * Starts as an empty PackageImage so the image adapter has an object to hold before any
     * package is tapped; onPackageClick replaces it.
     */
    PackageImage curentPackage = new PackageImage();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_main, container, false);
        // Must run before any of the bound fields below are used, since it fills layoutRoot,
        // statusView and both grids from the inflated view.
        ButterKnife.bind(this, v);
        mContext = getContext();

        // The package adapter is given dataList itself, and loadServer later fills that same list
        // and calls notifyDataSetChanged on it.
        adapter_package = new PackageImageOnlineAdapter(mContext, dataList);
        adapter_package.setOnPackageOnlineClick(this);

        adapter_image = new ImageOnlineAdapter(mContext, curentPackage);
        adapter_image.setOnImageOnlineClick(this);

        grid_package.setAdapter(adapter_package);
        grid_image.setAdapter(adapter_image);

        // Runs last, after both adapters are attached, so folder updates posted by the background
        // task have an adapter to refresh.
        loadServer();

        return v;
    }

    /**
     * Shows the loading status, empties dataList, then does all network work in one background
     * task, one request for the listing plus one per folder in turn. onCompleted picks the final
     * status: IDLE with the package grid shown if any folder was added, ERROR otherwise.
     */
    private void loadServer() {
        statusView.setStatus(Status.LOADING);
        dataList.clear();
        UtilWork.doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean wantToStop) {
                Document document;
                try {
                    // Loads the gallery directory page at MyConfig.SERVER plus the fixed path; a
                    // failure throws IOException, which lands in the catch below.
                    document = Jsoup.connect(com.teldanix.demofontt.MyConfig.SERVER + "2018/photoeditor/Gallary/").get();
                    if (document != null) {
                        Elements links = document.select("[href]");
                        // Starts at index 1, so the first element on the page that has an href is
                        // skipped.
                        for (int i = 1; i < links.size(); i++) {
                            Element link = links.get(i);
                            System.out.println("href content: " + link.attr("href"));
                            // Hrefs are joined straight onto MyConfig.SERVER, so each href is read
                            // as a path relative to the server root.
                            listUrlFolder.add(com.teldanix.demofontt.MyConfig.SERVER + link.attr("href"));
                            // Blocks this background task until the folder's own page is scraped,
                            // so folders arrive one by one.
                            List<FileModel> listFiles = getChildPattern(com.teldanix.demofontt.MyConfig.SERVER + link.attr("href"));
                            // String.split drops trailing empty strings, so an href such as
                            // "a/Flowers/" splits to [a, Flowers] and the folder name becomes
                            // "Flowers".
                            String[] arr = link.attr("href").split("/");
                            String folderName = arr[arr.length - 1];
                            final PackageImage folder = new PackageImage(folderName, false, false, listFiles);
                            // Added to dataList on the main thread after each folder, so the
                            // package grid fills in as folders arrive.
                            UtilWork.handlerDoWork(new IHandler() {
                                @Override
                                public void doWork() {
                                    dataList.add(folder);
                                    adapter_package.setData(dataList);
                                    adapter_package.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onCompleted() {
                // Dismisses any progress dialog that PDUtils has open.
                PDUtils.dismissProgressDialog();
                // Decides from how many folders were added. For example, three folders give IDLE
                // with the package grid visible, and zero give ERROR.
                if (dataList.size() > 0) {
                    grid_image.setVisibility(View.GONE);
                    grid_package.setVisibility(View.VISIBLE);
                    adapter_package.setDataList(dataList);
                    adapter_package.notifyDataSetChanged();
                    statusView.setStatus(Status.IDLE);
                } else statusView.setStatus(Status.ERROR);
            }
        });
    }

    /**
     * Returns one FileModel per href on the page at url, skipping the first href, each with
     * MyConfig.SERVER prefixed and null and false for its other two arguments. On IOException it
     * returns the list gathered so far, which is empty if the connect itself failed.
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

    @Override
    public void onPackageClick(PackageImage data) {
        ((BGOnlineActivity) getActivity()).setTitleToolBar(data.getName());
        // Shares the tapped package object with the image adapter rather than copying its file
        // list.
        curentPackage = data;
        adapter_image.setData(curentPackage);
        adapter_image.notifyDataSetChanged();
        grid_package.setVisibility(View.GONE);
        grid_image.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView is null when no view has been created, and then there is nothing to attach the
        // key listener to.
        if (getView() == null) {
            return;
        }

        // The root view must be focusable and hold focus to receive key events, or the back key
        // would go straight to the activity.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only on ACTION_UP handles each press once, not again on its
                // ACTION_DOWN.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return onMyBackPress();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Always consumes the back key. With the image grid showing it returns to the package grid and
     * clears the toolbar title; in any other state it finishes the host activity.
     */
    private boolean onMyBackPress() {
        if (grid_image.getVisibility() == View.VISIBLE && grid_package.getVisibility() == View.GONE) {
            grid_image.setVisibility(View.GONE);
            grid_package.setVisibility(View.VISIBLE);
            ((BGOnlineActivity) getActivity()).setTitleToolBar(null);
            return true;
        } else {
            getActivity().finish();
            return true;
        }
    }

    /**
     * Static, so the last saved image path is shared by every instance and can be read through
     * getUrlFile without a fragment reference; it starts as "".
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
        // Shows the progress HUD through UtilWork.handlerDoWork; onLoadFailed or the final step of
        // the save dismisses it.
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
                        // Writes the bitmap to internal storage in a background task, then moves
                        // to the handler to dismiss the HUD and start the crop screen.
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
                                        // CropActivity receives the saved file path and the "new"
                                        // action; urlFile is set to the same path before the
                                        // activity starts.
                                        intent.putExtra("path", path);
                                        intent.putExtra("action", "new");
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
     * Saves the bitmap through CacheFileProviderUtil under "online" and "temp" and returns the
     * path it reports, using the context captured in onCreateView.
     */
    public String getImagePath(Bitmap bitmap) {
        return CacheFileProviderUtil.storeImageToInternal(mContext, bitmap, "online", "temp");
    }
}
