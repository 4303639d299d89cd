/*
 * Shows the images of one album in a grid, each with a Glide-loaded thumbnail and a count badge.
 * Taps are ignored when the image view holds no drawable. When the host is ImageSelectionActivity,
 * a tap adds the image to the application's shared selection, up to MAX_IMAGES, and rebinds that
 * row. After that, any listener set through setMyListener is told about the tap.
 */
package com.teldanix.demofontt.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldanix.MyApplication;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.activity.ImageSelectionActivity;
import com.teldanix.demofontt.model.ImageData;
import com.teldanix.demofontt.myinterface.OnItemClickListner;

import java.util.List;

public class ImageByAlbumAdapter extends BaseQuickAdapter<ImageData, BaseViewHolder> {
    private MyApplication application;
    private OnItemClickListner<Object> clickListner;

    public ImageByAlbumAdapter(@Nullable List<ImageData> data) {
        super(R.layout.items_by_folder, data);
        application = MyApplication.getInstance();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ImageData item) {

        helper.getView(R.id.textView1).setSelected(true);
        // A zero count shows an empty badge. Otherwise the count is padded to two digits, so 3
        // shows as "03" and 12 as "12".
        helper.setText(R.id.textView1, item.imageCount == 0 ? "" : String.format("%02d", item.imageCount));

        Glide.with(mContext)
                .load(item.imagePath)
                .into((ImageView) helper.getView(R.id.imageView1));

        // The badge is transparent for a zero count and translucent black otherwise, matching the
        // empty or filled text set above.
        helper.setBackgroundColor(R.id.textView1, item.imageCount == 0 ? Color.TRANSPARENT : Color.parseColor("#AC000000"));
        // On every bind, clears the activity's static isForFirst flag whenever its static
        // tempImage list is empty.
        if(ImageSelectionActivity.tempImage.size() == 0){
            ImageSelectionActivity.isForFirst = false;
        }

         helper.getView(R.id.clickableView).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // If the view holds no drawable, the tap only shows a toast and stops, so neither
                 // selection nor the listener runs.
                 if (((ImageView) helper.getView(R.id.imageView1)).getDrawable() == null) {
                     Toast.makeText(application, R.string.image_currpted_or_not_support_, Toast.LENGTH_SHORT).show();
                     return;
                 }
                 // add selected image for ImageSelectionActivity
                 if(mContext instanceof ImageSelectionActivity){
                     // Once the shared selection has reached MAX_IMAGES, the tap returns silently
                     // and the listener is skipped too.
                     if(application.getSelectedImages().size()>= ImageSelectionActivity.MAX_IMAGES){
                         return;
                     }
                     application.addSelectedImage(item);
                     // Rebinds this row after the shared selection has changed.
                     notifyItemChanged(helper.getAdapterPosition());
                 }

                 if (clickListner != null) {
                     clickListner.onItemClick(view,item);
                 }
             }
         });


    }
    public void setMyListener(OnItemClickListner<Object> clickListner) {
        this.clickListner = clickListner;
    }
}
