/*
 * Lists ImageApi packages as 500 by 500 preview thumbnails, with each package name in a title
 * strip, and marks one row by the strip's background color. setPosition stores the row and rebinds
 * every row, so only that row's strip uses the primary color.
 */
package com.teldanix.demofontt.custom;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.model.ImageApi;

import java.util.List;

public class PackageImageOnlineAdapter extends BaseQuickAdapter<ImageApi, BaseViewHolder> {
    private static final String TAG = "ImageGridAdapter";
    /**
     * Starts at 0, so the first row is marked before setPosition is ever called.
     */
    private int pos;
    public void setPosition(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }
    public PackageImageOnlineAdapter(List<ImageApi> list) {
        super(R.layout.item_frame_pack, list);
    }


    @Override
    protected void convert(BaseViewHolder helper, ImageApi baseItemModel) {
        if (pos == helper.getAdapterPosition()) {
            helper.setBackgroundColor(R.id.tv_title_status,mContext.getResources().getColor(R.color.colorPrimary));

        } else {
            // Unmarked rows get a translucent black strip; the string is ARGB, with the first byte
            // as alpha.
            helper.setBackgroundColor(R.id.tv_title_status, Color.parseColor("#7d000000"));
        }
        helper.getView(R.id.iv_crow).setVisibility(View.GONE);
        Glide.with(mContext).load(baseItemModel.getUrl_preview()).apply(new RequestOptions().override(500, 500).
                diskCacheStrategy(DiskCacheStrategy.ALL)).into((ImageView) helper.getView(R.id.iv_thumbnail));
        helper.setText(R.id.tv_title_status,baseItemModel.getName());
    }
}
