/*
 * Fills a grid with FileModel stickers, loading each item's URL into the row's image view with
 * Glide.
 */
package com.teldanix.demofontt.custom;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.model.FileModel;

import java.util.List;

public class StickerAdapter extends BaseQuickAdapter<FileModel, BaseViewHolder> {
    /**
     * Holds the context given to the constructor; convert hands this one to Glide.
     */
    private Context mContext;


    public StickerAdapter(Context context,List<FileModel> list) {
        super(R.layout.item_sticker2, list);
        mContext = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, FileModel template) {
        // Images are fitted inside the view without cropping, shown without a fade, and cached on
        // disk in both source and resized form.
        Glide.with(mContext)
                .load(template.getUrl())
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .fitCenter())
                .into((ImageView) helper.getView(R.id.iv_sticker));
    }

}
