/*
 * Shows one row per album key: each key is looked up through the application's getImageByAlbum,
 * and the first image of that album supplies both the row label and a 200x200 Glide thumbnail. One
 * row at a time is highlighted. setPosition records which adapter position that is and redraws the
 * list, so that row gets a 5px margin and an accent border while every other row gets a 30px
 * margin and a primary border.
 */
package com.teldanix.demofontt.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldanix.MyApplication;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.model.ImageData;
import com.teldanix.demofontt.myinterface.OnItemClickListner;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AlbumAdapterById extends BaseQuickAdapter<String, BaseViewHolder> {
    private MyApplication application;
    private OnItemClickListner<Object> clickListner;
    /**
     * Triggers a full rebind so both the old and the new highlighted rows redraw; without it the
     * old highlight would stay until that row happened to be rebound.
     */
    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }
    private int position = 0;

    public AlbumAdapterById(List<String> data) {
        super(R.layout.items_album_by_id, data);
        application = MyApplication.getInstance();
    }
    public void setOnItemClickListner(OnItemClickListner<Object> clickListner){
        this.clickListner = clickListner;
    }
    @Override
    protected void convert(final BaseViewHolder helper, String item) {
        List<ImageData> list = application.getImageByAlbum(item);
        // Takes element 0 with no size check, so the album lookup must return at least one image
        // for every key in the data list.
        ImageData imageData = list.get(0);
        helper.setText(R.id.tv_name,imageData.folderName );
        CircleImageView riv_thumbnail = helper.getView(R.id.riv_thumbnail);
        Glide.with(mContext)
                .load(imageData.imagePath)
                .apply(new RequestOptions()
                        .override(200,200)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(riv_thumbnail);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Compares against the holder's current adapter position. A fresh LayoutParams is built on
        // each bind, so the margins from one branch never carry over to a recycled view.
        if(position == helper.getAdapterPosition()){
            param.setMargins(5,5, 5, 5);
            riv_thumbnail.setLayoutParams(param);
            riv_thumbnail.setBorderColor(mContext.getResources().getColor( R.color.colorAccent));
        }else {
            param.setMargins(30,30, 30, 30);
            riv_thumbnail.setLayoutParams(param);
            riv_thumbnail.setBorderColor(mContext.getResources().getColor( R.color.colorPrimary));
        }
    }
}
