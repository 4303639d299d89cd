/*
 * Binds a list of FileModel items into a grid of rounded thumbnails loaded from each item's URL,
 * with at most one row outlined as selected. setSelected stores the index and rebinds every row,
 * so convert draws the new border and clears the old one.
 */
package com.teldanix.demofontt.custom;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.model.FileModel;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ImageOnlineAdapter extends BaseQuickAdapter<FileModel, BaseViewHolder> {
    private static final String TAG = "ImageGridAdapter";
    /**
     * Adapter position of the outlined row; -1 matches no row, so nothing is outlined until
     * setSelected is called.
     */
    int selected = -1;

    public ImageOnlineAdapter(List<FileModel> list) {
        super(R.layout.item_frame_pack, list);
    }
    public void setSelected(int i){
        this.selected = i;
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, FileModel baseItemModel) {

        helper.getView(R.id.iv_crow).setVisibility(View.GONE);
        helper.getView(R.id.tv_title_status).setVisibility(View.GONE);

        RoundedImageView img = helper.getView(R.id.iv_thumbnail);
        if (selected == helper.getAdapterPosition()) {
            img.setBorderWidth(6.0F);
        } else {
            img.setBorderWidth(0.0F);
        }

        // Glide fetches the URL scaled to 300 by 300 pixels and keeps both the source and the
        // resized result in its disk cache.
        Glide.with(mContext).load(baseItemModel.getUrl()).apply(new RequestOptions().override(300, 300)
                .diskCacheStrategy(DiskCacheStrategy.ALL)).into((ImageView) helper.getView(R.id.iv_thumbnail));
    }
}
