package com.teldanix.demofontt.custom;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.model.FilterInfo;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Shows filter previews with their titles. The row at position gets accent-coloured text and
 * border, and every other row gets white.
 */
public class FilterAdapter extends BaseQuickAdapter<FilterInfo, BaseViewHolder> {

    private int position = 0;

    public FilterAdapter(List<FilterInfo> data) {
        super(R.layout.gallery_image_layout, data);
    }

    /**
     * Only stores the index. Call notifyDataSetChanged (or notify the old and new rows) so the
     * highlight is redrawn.
     */
    public void setPosition(int position) {
        this.position = position;
    }


    @Override
    protected void convert(final BaseViewHolder viewHolder, FilterInfo item) {
        viewHolder.setText(R.id.tv_name, item.getTitle());
        // The id is passed as an Integer, which Glide loads as a drawable resource id. The image
        // is set asynchronously once the resource is ready; loading into the view cancels the
        // load a recycled row still had running.
        Glide.with(mContext)
                .load(Integer.valueOf(item.getFilterid()))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into((RoundedImageView) viewHolder.getView(R.id.gallery_image_preview_item));

        // Both branches set text and border colour because recycled holders still carry the
        // previous row's colours.
        if (position == viewHolder.getAdapterPosition()) {
            viewHolder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.colorAccent));
            ((RoundedImageView) viewHolder.getView(R.id.gallery_image_preview_item))
                    .setBorderColor(mContext.getResources().getColor(R.color.colorAccent));
        } else {
            viewHolder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
            ((RoundedImageView) viewHolder.getView(R.id.gallery_image_preview_item))
                    .setBorderColor(mContext.getResources().getColor(R.color.white));
        }
    }

}
