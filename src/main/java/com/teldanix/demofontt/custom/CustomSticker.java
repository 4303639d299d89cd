/*
 * Runs a sticker panel with two horizontal lists: packs from the ImageApi list passed to init, and
 * the stickers of the chosen pack. Choosing a pack that is free, unlocked, or covered by
 * iapvar.allproduct_v1 fetches an HTML folder listing in the background with Jsoup; each link
 * found becomes a sticker URL. Choosing a locked pack calls onBuy instead. Tapping a sticker loads
 * its image with Glide and passes the Drawable to the listener. An empty pack list shows a refresh
 * row whose button calls onRefresh.
 */
package com.teldanix.demofontt.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.iapvar;
import com.teldanix.demofontt.model.FileModel;
import com.teldanix.demofontt.model.ImageApi;
import com.ktmt.huy.baseads.asyntask.IDoBackGround;
import com.ktmt.huy.baseads.utils.UtilTouch;
import com.ktmt.huy.baseads.utils.UtilWork;
import com.ktmt.huy.utils.AnimationUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CustomSticker {
    private RecyclerView rv_sticker,rv_pack;
    private ImageView iv_hide_sticker;
    private LinearLayout ll_refresh;
    private FrameLayout _rootView;
    private PackStickerAdapter packStickerAdapter;
    private StickerAdapter stickerAdapter;
    /**
     * After init, this is the same list object the caller passed in, with the footer entry added
     * to its end.
     */
    private List<ImageApi> imageApiList = new ArrayList<>();
    private OnCustomStickerListener listener;
    private Button btn_refresh_sticker;
    private Activity activity;
    public CustomSticker(Activity activity) {
        this.activity = activity;
        bindView();
        setListener();
    }
    public interface OnCustomStickerListener{
        void onBuy(ImageApi imageApi,int position);
        void onDrawable(Drawable drawable);
        void onRefresh();
    }
    /**
     * All three callbacks are skipped while no listener is set.
     */
    public void setListener(OnCustomStickerListener listener) {
        this.listener = listener;
    }

    public PackStickerAdapter getPackStickerAdapter() {
        return packStickerAdapter;
    }

    public RecyclerView getRecyclerviewItem(){
        return rv_sticker;
    }
    public RecyclerView getRecyclerviewPackage() {
        return rv_pack;
    }
    public void init(List<ImageApi> imageApiList){
        // The caller's list is kept and changed in place. Calling init again with a non-empty list
        // adds another footer and builds new adapters.
        if (imageApiList.size() > 0){
            ll_refresh.setVisibility(View.GONE);
            this.imageApiList = imageApiList;
            // trailing footer entry; clicks on the last position are ignored
            this.imageApiList.add(new ImageApi("footer","","","","",0));
            initRecyclerViewSticker();
        }else{
            ll_refresh.setVisibility(View.VISIBLE);
        }
    }
    private void setListener(){
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(iv_hide_sticker, (v, event) -> hide());
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(btn_refresh_sticker, (v, event) -> {
            if (listener != null) {
                listener.onRefresh();
            }
        });
    }
    private void initRecyclerViewSticker() {
        rv_sticker.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The sticker list starts empty and is filled only by loadServer once a pack is chosen.
        stickerAdapter = new StickerAdapter(getContext(),new ArrayList<>());
        stickerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The image is loaded with both the disk and memory caches turned off, so each tap
                // downloads it again. The Drawable reaches the listener only if the load succeeds.
                Glide.with(getContext()).load(stickerAdapter.getData().get(position).getUrl())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (listener != null) {
                            listener.onDrawable(resource);
                        }
                    }
                });
            }
        });
        rv_pack.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        packStickerAdapter = new PackStickerAdapter(imageApiList);
        packStickerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The last position is the footer and is ignored. Example: five packs plus the
                // footer give six items, so positions 0 to 4 are handled and 5 is not.
                if (position < adapter.getItemCount() - 1) {
                    ImageApi imageApi = imageApiList.get(position);
                    // When iapvar.allproduct_v1 is true, every pack opens. Otherwise a pack opens
                    // only if its state is not 1 or it is unlocked, and a pack with state 1 that
                    // is still locked goes to onBuy.
                    if (iapvar.allproduct_v1){
                        packStickerAdapter.setSellected(position);
                        loadServer(imageApi);
                    }else if (imageApi.getState() != 1 || imageApi.isUnlocked()){
                        packStickerAdapter.setSellected(position);
                        loadServer(imageApi);
                    }else{
                        if (listener != null) {
                            // The position is passed on so the caller can find which pack entry
                            // was bought.
                            listener.onBuy(imageApi, (int)position);
                        }
                    }
                }
            }
        });
        // Both adapters are attached only here, so the two lists stay empty until init receives
        // packs.
        rv_pack.setAdapter(packStickerAdapter);
        rv_sticker.setAdapter(stickerAdapter);
    }
    private Context getContext(){
        return activity.getApplicationContext();
    }

    private void bindView() {
        iv_hide_sticker = activity.findViewById(R.id.iv_hide_sticker);
        _rootView = activity.findViewById(R.id.rootview_custom_sticker);
        rv_sticker = activity.findViewById(R.id.rv_sticker);
        rv_pack = activity.findViewById(R.id.rv_pack);
        ll_refresh = activity.findViewById(R.id.ll_refresh);
        btn_refresh_sticker = activity.findViewById(R.id.btn_refresh_sticker);
    }

    public void show(){
        if (_rootView != null && _rootView.getVisibility() != View.VISIBLE) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.slideToUp(_rootView);
                    _rootView.bringToFront();
                }
            });
        }
    }
    public void hide(){
        if (_rootView != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.slideToDown(_rootView, null);
                }
            });
        }
    }
    public void loadServer(ImageApi imageApi){
        // A new fileModelList is created for each call, so results from one pack never mix with
        // another.
        UtilWork.doBackGround(new IDoBackGround() {
            List<FileModel> fileModelList = new ArrayList<>();
            @Override
            public void onDoBackGround(boolean isCheck) {
                try {
                    Document doc = Jsoup.connect(imageApi.getUrl_folder()).get();
                    if (doc != null){
                        // Every element that has an href attribute is taken, in document order, as
                        // a candidate file.
                        Elements links = doc.select("[href]");
                        // the first link of the listing is skipped
                        for (int i = 1 ; i < links.size(); i++){
                            Element link = links.get(i);
                            // Each href is appended to MyConfig.SERVER. Example: links [L0,
                            // "a.png", "b.png"] give two stickers, MyConfig.SERVER + "a.png" and
                            // MyConfig.SERVER + "b.png".
                            fileModelList.add(new FileModel(com.teldanix.demofontt.MyConfig.SERVER +link.attr("href"),null,false));
                        }
                    }
                } catch (IOException e) {
                    // If the fetch fails, the exception is printed and the list stays empty.
                    e.printStackTrace();
                }
            }
            @Override
            public void onCompleted() {
                // An empty result leaves the stickers already shown in place, so a failed or empty
                // listing does not clear the strip.
                if (fileModelList.size() > 0) {
                    stickerAdapter.replaceData(fileModelList);
                    stickerAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
