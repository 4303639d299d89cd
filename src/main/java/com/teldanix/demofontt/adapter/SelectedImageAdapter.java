/*
 * Shows thumbnails of the images the user has selected, using BaseQuickAdapter's layout-based
 * binding, and lets each one be removed. A removal updates the shared selection kept in
 * MyApplication. In the first-pass mode flagged on ImageSelectionActivity, it also updates that
 * activity's static tempImage list. It then notifies the optional listener and redraws the list.
 */
package com.teldanix.demofontt.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldanix.MyApplication;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.activity.ImageSelectionActivity;
import com.teldanix.demofontt.model.ImageData;
import com.teldanix.demofontt.myinterface.OnItemClickListner;

import java.util.List;

public class SelectedImageAdapter extends BaseQuickAdapter<ImageData, BaseViewHolder> {
    private MyApplication application = MyApplication.getInstance();
    private OnItemClickListner<Object> clickListner;

    public SelectedImageAdapter(@Nullable List<ImageData> data) {
        super(R.layout.grid_selected_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ImageData item) {
        Glide.with(mContext).load(item.imagePath).into((ImageView) helper.getView(R.id.ivThumb));
        helper.getView(R.id.ivRemove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is read at click time, so it reflects the row's current place.
                // tempImage is trimmed only when isForFirst is set, the index falls inside
                // tempImage and the path is still selected; both lists then drop the same index.
                if (ImageSelectionActivity.isForFirst && helper.getAdapterPosition() < ImageSelectionActivity.tempImage.size() && application.getSelectedImages().contains(item.imagePath)) {
                    ImageSelectionActivity.tempImage.remove(helper.getAdapterPosition());
                }

                application.removeSelectedImage(helper.getAdapterPosition());

                if (clickListner != null) {
                    clickListner.onItemClick(view, item);
                }
                // Redraws every row so that the shortened selection is shown.
                notifyDataSetChanged();
            }
        });
    }

    public void setOnItemClickListner(OnItemClickListner<Object> clickListner) {
        this.clickListner = clickListner;
    }
}
