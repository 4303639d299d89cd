/*
 * Shows sticker packages in one horizontal list and the tapped package's stickers in a second,
 * inside a bottom sheet. On view creation it reads the saved package list from SharePref; when
 * that is empty it reads the server folder listing with Jsoup on a background job, building one
 * PackageImage per link, then saves the list and reloads it from the saved copy. A package tap
 * shows a downloaded package at once, fetches a free one, and for a paid one first asks for a
 * rewarded ad unless its "package_" flag is already stored. The tap handler sets current_position
 * and currentPackage, which the ad callback and the download job then read. Sticker taps are
 * passed on to the StickerListener.
 */
package com.teldanix.demofontt.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.flipboard.bottomsheet.commons.BottomSheetFragment;
import com.teldanix.demofontt.MyConfig;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.adapter.StickerAdapter;
import com.teldanix.demofontt.adapter.StickerDownloadAdapter;
import com.teldanix.demofontt.dialog.iOSDialog.iOSDialog;
import com.teldanix.demofontt.dialog.iOSDialog.iOSDialogBuilder;
import com.teldanix.demofontt.model.FileModel;
import com.teldanix.demofontt.model.PackageImage;
import com.teldanix.demofontt.statusview.ConnectionStatusView;
import com.teldanix.demofontt.statusview.Status;
import com.teldanix.demofontt.util.SharePref;
import com.ktmt.huy.baseads.SmartAdAward;
import com.ktmt.huy.baseads.asyntask.IDoBackGround;
import com.ktmt.huy.baseads.asyntask.IHandler;
import com.ktmt.huy.baseads.utils.UtilWork;
import com.ktmt.huy.utils.PDUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class StickerDownloadFragment extends BottomSheetFragment implements StickerDownloadAdapter.OnClickItemSticker, StickerAdapter.OnClickItemSticker {
    public static final String PRE_KEY_DATA_PACKAGE_STICKER = "PRE_KEY_DATA_PACKAGE_STICKER";
    @BindView(R.id.recycler_package) RecyclerView recycler_package;
    @BindView(R.id.recycler_sticker) RecyclerView recycler_sticker;
    @BindView(R.id.status_view) ConnectionStatusView statusView;
    private View rootView;
    /**
     * Full folder URLs collected while the listing is read in loadServer.
     */
    List<String> listUrlFolder = new ArrayList<>();
    /**
     * Packages built by loadServer, saved to preferences once the job completes.
     */
    List<PackageImage> dataList = new ArrayList<>();
    List<FileModel> listSticker = new ArrayList<>();
    RecyclerView.LayoutManager packageLayoutManager;
    RecyclerView.LayoutManager stickerLayoutManager;
    StickerDownloadAdapter adapter_package;
    StickerAdapter adapter_sticker;
    /**
     * Index of the last tapped package, used by doDownloadPackage to find the matching dataCache
     * entry.
     */
    private int current_position = 0;
    private PackageImage currentPackage = new PackageImage();

    /**
     * Package list as read back from preferences; download results are written into it and saved
     * again.
     */
    private List<PackageImage> dataCache;
    private SharePref sharePref;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_download_sticker, container, false);
        ButterKnife.bind(this, rootView);
        // Created here because loadCache, called from onViewCreated, reads from it.
        sharePref = new SharePref(getContext());
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        packageLayoutManager = new LinearLayoutManager(getContext());
        stickerLayoutManager = new LinearLayoutManager(getContext());
        recycler_package.setLayoutManager(packageLayoutManager);
        recycler_sticker.setLayoutManager(stickerLayoutManager);
        adapter_package = new StickerDownloadAdapter(getContext(), dataList, this);
        adapter_sticker = new StickerAdapter(getContext(), currentPackage, this);

        // These horizontal managers replace the vertical ones set above, so both rows scroll
        // sideways.
        recycler_package.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recycler_sticker.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        recycler_package.setAdapter(adapter_package);
        recycler_sticker.setAdapter(adapter_sticker);
        loadCache();
    }

    /**
     * Reaches the server only when nothing is saved; after loadServer saves its result it calls
     * back here, and the non-empty list then stops any further loading.
     */
    private void loadCache() {
        dataCache = sharePref.getList(PRE_KEY_DATA_PACKAGE_STICKER, PackageImage[].class);
        if (dataCache != null && dataCache.size() > 0) {
            adapter_package.setDataList(dataCache);
            adapter_package.notifyDataSetChanged();
        }else {
            loadServer();
        }
    }

    private StickerListener mStickerListener;

    public void setStickerListener(StickerListener mStickerListener) {
        this.mStickerListener = mStickerListener;
    }

    /**
     * Free and not-yet-downloaded packages start a download at once; paid ones need the stored
     * "package_<name>" flag, and without it a dialog offers the rewarded ad.
     */
    @Override
    public void OnItemStickerPackage(int position, PackageImage data) {
        current_position = position;
        currentPackage = data;
        if (data.isDownloaded()) {
            //Hien thi sticker
            adapter_sticker.setData(currentPackage);
            adapter_sticker.notifyDataSetChanged();
        } else {
            if (data.isFree()) {
                doDownloadPackage();
                adapter_sticker.setData(currentPackage);
                adapter_sticker.notifyDataSetChanged();
            }else{
                if(!sharePref.getBoolean("package_"+currentPackage.getName(),false)){
                    iOSDialogBuilder builder = new iOSDialogBuilder(getContext());
                    builder.setTitle("Download!");
                    builder.setSubtitle("To use this package, you need see the video advertisements, do you want to continue?");
                    builder.setNegativeListener("Cancel", dialog -> dialog.dismiss());
                    builder.setPositiveListener("OK", dialog -> {
                        dialog.dismiss();
                        showAward();
                    });
                    builder.setCancelable(true);
                    iOSDialog dialog = builder.build();
                    dialog.show();
                }
        //Xem quang cao tai xuong
    }}}

    /**
     * On a shown and rewarded ad the package's name flag is stored as true, so later taps on that
     * package skip the dialog, and its download starts.
     */
    private void showAward(){
        SmartAdAward.showAdWidthCallback(getContext(), 0, getString(R.string.AD_G_AWARD), getString(R.string.AD_F_AWARD), new SmartAdAward.OnSmartAdAwardListener() {
            @Override
            public void onSmartAdAwardDone(int status, boolean success, boolean adWasShowed) {
                if(success){
                    sharePref.set("package_"+currentPackage.getName(),true);
                    adapter_sticker.setData(currentPackage);
                    adapter_sticker.notifyDataSetChanged();
                    doDownloadPackage();
                }else{
                    Toast.makeText(getContext(),"You need to see the advertisement video to use this package of stickers.",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSmartAdAwardFail(int errorCode) {
                Toast.makeText(getContext(),"An error occurred!",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches every sticker file of currentPackage, as it is at the call, through Glide on a
     * background job. It then marks that package downloaded, in itself and in dataCache, and saves
     * the list.
     */
    private void doDownloadPackage() {
        // Captured now so the package fetched and the dataCache entry marked are the ones tapped,
        // even if current_position and currentPackage change while files download.
        int temp_position = current_position;
        PackageImage temp_package = currentPackage;
        statusView.setStatus(Status.LOADING);
        UtilWork.doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isBackPress) {
                try {
                    for (int i = 0; i < temp_package.getFileModelList().size(); i++) {
                        // future.get blocks until Glide has the file, which is why this loop runs
                        // in the background job.
                        FutureTarget<File> future = Glide.with(getContext()).load(temp_package.getFileModelList().get(i).getUrl()).downloadOnly(500, 500);
                        File cacheFile = future.get();
                        temp_package.getFileModelList().get(i).setPath(cacheFile.getAbsolutePath());
                        temp_package.getFileModelList().get(i).setLocal(true);
                    }
                    // Set only after every file is fetched, so a failure on any file leaves the
                    // package not downloaded and the status ends as ERROR.
                    temp_package.setDownloaded(true);
                    dataCache.get(temp_position).setDownloaded(true);
                    dataCache.get(temp_position).setFileModelList(temp_package.getFileModelList());
                    // Moves downloaded packages ahead of the rest: for o1 not downloaded and o2
                    // downloaded, Boolean.compare(true, false) gives 1, so o1 sorts after o2.
                    // Collections.sort is stable, so order within each group is kept.
                    Collections.sort(dataCache, new Comparator<PackageImage>() {
                        @Override
                        public int compare(PackageImage o1, PackageImage o2) {
                            return Boolean.compare(o2.isDownloaded(), o1.isDownloaded());
                        }
                    });
                    sharePref.setList(PRE_KEY_DATA_PACKAGE_STICKER, dataCache);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCompleted() {
                statusView.setStatus(temp_package.isDownloaded() ? Status.IDLE : Status.ERROR);
                adapter_package.notifyDataSetChanged();

            }
        });
    }

    /**
     * Forwards the tapped sticker only when a listener has been set; otherwise the tap does
     * nothing.
     */
    @Override
    public void OnItemSticker(FileModel data) {
        if (mStickerListener != null) {
            mStickerListener.onStickerClick(data);
        }
    }

    public interface StickerListener {
        void onStickerClick(FileModel data);
    }

    private void loadServer() {
        statusView.setStatus(Status.LOADING);
        UtilWork.doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isBackPress) {
                try {

                    Document doc = Jsoup.connect(MyConfig.URL_FOLDER_STICKER).get();
                    if (doc != null) {
                        Elements links = doc.select("[href]");
                        // Starting at 1 skips the first href on the page, so that link never
                        // becomes a package.
                        for (int i = 1; i < links.size(); i++) {
                            Element link = links.get(i);
                            System.out.println("href content: " + link.attr("href"));
                            listUrlFolder.add(MyConfig.SERVER + link.attr("href"));
                            List<FileModel> fileModelList = getChildPattern(MyConfig.SERVER + link.attr("href"));
                            // The package name is the last path segment; split drops trailing
                            // empty strings, so "a/cats_pay/" gives "cats_pay", which becomes
                            // "cats" marked not free.
                            String[] itemName = link.attr("href").split("/");
                            String name = itemName[itemName.length - 1];
                            boolean isFree = true;
                            // Any "_pay" inside the name marks the package paid and is removed
                            // from the displayed name.
                            if (name.contains("_pay")) {
                                name = name.replace("_pay", "");
                                isFree = false;
                            }
                            final PackageImage item = new PackageImage(name, false, isFree, fileModelList);
                            // The package is added and the adapter updated through
                            // UtilWork.handlerDoWork rather than from this background job, so the
                            // row grows as each package is read.
                            UtilWork.handlerDoWork(new IHandler() {
                                @Override
                                public void doWork() {
                                    dataList.add(item);
                                    adapter_package.setDataList(dataList);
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
                PDUtils.dismissProgressDialog();
                // An empty list, whether from a failed request or a page with no links, shows
                // ERROR and saves nothing.
                if (dataList.size() > 0) {
                    sharePref.setList(PRE_KEY_DATA_PACKAGE_STICKER, dataList);
                    statusView.setStatus(Status.IDLE);
                    loadCache();
                } else {
                    statusView.setStatus(Status.ERROR);
                }
            }
        });
    }

    /**
     * Reads one package folder page and turns every href after the first into a FileModel with the
     * server URL, no local path and not local. A failed request returns an empty list, so that
     * package gets no stickers.
     */
    private List<FileModel> getChildPattern(String url) {
        List<FileModel> ret = new ArrayList<>();
        try {

            Document doc = Jsoup.connect(url).get();
            if (doc != null) {
                Elements links = doc.select("[href]");
                for (int i = 1; i < links.size(); i++) {
                    Element link = links.get(i);
                    System.out.println("href content: " + link.attr("href"));
                    ret.add(new FileModel(MyConfig.SERVER + link.attr("href"), null, false));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
