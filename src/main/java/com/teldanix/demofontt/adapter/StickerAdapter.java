/*
 * Shows every file of one PackageImage as a sticker in a RecyclerView and loads each file's URL
 * with Glide. A tapped sticker's FileModel is reported to the listener. The package can be swapped
 * with setData; item count and binding both index into the same file list, so they stay in step.
 */
package com.teldanix.demofontt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.model.FileModel;
import com.teldanix.demofontt.model.PackageImage;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyView> {

    private Context context;
    private OnClickItemSticker listener;
    private PackageImage packageImage;

    /**
     * Only replaces the package reference. The caller must notify the adapter so it redraws with
     * the new files.
     */
    public void setData(PackageImage packageImage) {
        this.packageImage = packageImage;
    }

    public interface OnClickItemSticker {
        void OnItemSticker(FileModel fileModel);
    }

    public StickerAdapter(Context context, PackageImage packageImage, OnClickItemSticker listener) {
        this.packageImage = packageImage;
        this.context = context;
        this.listener = listener;
    }

    public class MyView extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public MyView(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_sticker);
        }
    }


    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sticker, parent, false);

        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(MyView holder, final int position) {
        // The position indexes the package's file list directly. ALL keeps both the downloaded
        // source and the resized result in the disk cache, so scrolling back does not download
        // again.
        Glide.with(context)
                .load(packageImage.getFileModelList().get(position).getUrl())
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(holder.imageView);

        // The lambda captures the position of this bind, which is set again on each rebind. It
        // checks the listener at tap time.
        holder.imageView.setOnClickListener(view -> {
            if (listener != null) {
                listener.OnItemSticker(packageImage.getFileModelList().get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return packageImage.getFileModelList().size();
    }
}
