/*
 * Shows ImageApi sticker previews as circular images and draws the last row as a footer instead of
 * a sticker. setSellected records the chosen row and rebinds all rows, after which convert gives
 * that row's border the accent color and every other sticker's border white.
 */
package com.teldanix.demofontt.custom;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.model.ImageApi;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PackStickerAdapter extends BaseQuickAdapter<ImageApi, BaseViewHolder> {

    /**
     * Adapter position of the highlighted sticker; -1 highlights none.
     */
    private int sellected = -1;

    public PackStickerAdapter(List<ImageApi> list) {
        super(R.layout.item_pack_sticker, list);
    }

    public void setSellected(int i) {
        this.sellected = i;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ImageApi imageApi) {
        // Every row but the last is a sticker. With getItemCount() of 5, positions 0 to 3 load
        // previews and position 4 shows the footer, so the item bound at that last position is
        // never drawn.
        if (viewHolder.getAdapterPosition() < getItemCount() - 1) {
            viewHolder.getView(R.id.footer_sticker).setVisibility(View.GONE);
            viewHolder.getView(R.id.iv_sticker).setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .asBitmap()
                    .load(imageApi.getUrl_preview())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .fitCenter())
                    .into((CircleImageView) viewHolder.getView(R.id.iv_sticker));

            viewHolder.getView(R.id.iv_crow).setVisibility(View.GONE);
            if (sellected == viewHolder.getAdapterPosition()) {
                ((CircleImageView) viewHolder.getView(R.id.iv_sticker)).setBorderColor(mContext.getResources().getColor(R.color.colorAccent));
            } else {
                ((CircleImageView) viewHolder.getView(R.id.iv_sticker)).setBorderColor(mContext.getResources().getColor(R.color.white));
            }
        } else {
            // Footer row: the sticker view is hidden and no image is loaded for it.
            viewHolder.getView(R.id.footer_sticker).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.iv_crow).setVisibility(View.GONE);
            viewHolder.getView(R.id.iv_sticker).setVisibility(View.GONE);
        }

    }
}
