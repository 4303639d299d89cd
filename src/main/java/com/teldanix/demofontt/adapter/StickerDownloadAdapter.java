/*
 * Lists sticker packages in a RecyclerView and shows each package's first file as its cover. A
 * download icon and a free badge appear depending on the package's flags. Taps on the cover go
 * through UtilTouch's scale-touch helper and reach the listener with the position and the package.
 * The list is held by reference and swapped with setDataList.
 */
package com.teldanix.demofontt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.model.PackageImage;
import com.ktmt.huy.baseads.utils.UtilTouch;

import java.util.ArrayList;
import java.util.List;

public class StickerDownloadAdapter extends RecyclerView.Adapter<StickerDownloadAdapter.MyView> {

    private Context context;
    private OnClickItemSticker listener;
    /**
     * Starts empty, then the constructor replaces it with the caller's list, which is held by
     * reference rather than copied.
     */
    List<PackageImage> dataList = new ArrayList<>();

    public void setDataList(List<PackageImage> dataList) {
        this.dataList = dataList;
    }

    public interface OnClickItemSticker {
        void OnItemStickerPackage(int positionPackage, PackageImage packageImage);
    }

    public StickerDownloadAdapter(Context context, List<PackageImage> dataList, OnClickItemSticker listener) {
        this.dataList = dataList;
        this.context = context;
        this.listener = listener;
    }

    public class MyView extends RecyclerView.ViewHolder {

        public ImageView imageView, ivDownload;
        public TextView tvFree;

        public MyView(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_sticker);
            ivDownload = view.findViewById(R.id.iv_download);
            tvFree = view.findViewById(R.id.tv_free);
        }
    }


    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sticker_download, parent, false);

        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(MyView holder, final int position) {
        final PackageImage packageImage = dataList.get(position);
        // The badge is first set from isFree, then hidden again for a downloaded package, so it
        // shows only for free packages not yet downloaded. For example, free and downloaded gives
        // GONE, while free and not downloaded gives VISIBLE.
        holder.tvFree.setVisibility(packageImage.isFree() ? View.VISIBLE : View.GONE);
        // Both branches load the same cover, the first file's URL, so each package needs a
        // non-empty file list; only the icon visibility differs between them.
        if (packageImage.isDownloaded()) {
            holder.ivDownload.setVisibility(View.GONE);
            holder.tvFree.setVisibility(View.GONE);
            Glide.with(context)
                    .load(packageImage.getFileModelList().get(0).getUrl())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.imageView);
        } else {
            // Visibility is set in both branches because a recycled holder keeps whatever state
            // the previous package left.
            holder.ivDownload.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(packageImage.getFileModelList().get(0).getUrl())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.imageView);

        }
        // The touch callback is registered again on every bind so the captured position and
        // package match this row after recycling.
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(holder.imageView,
                new UtilTouch.OnCustomClickListener() {
                    @Override
                    public void OnCustomClick(View view, MotionEvent event) {
                        if (listener != null) {
                            listener.OnItemStickerPackage(position, packageImage);
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
