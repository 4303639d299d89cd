/*
 * Feeds a grid of online images from a PackageImage's file list into a classic AdapterView,
 * recycling convertView with a view holder kept in its tag. Each cell is made square, with a side
 * of the screen width divided by 2.1. Each image is loaded from its URL through Glide at 200x300
 * with full disk caching. A touch on the image reports that cell's FileModel to the
 * OnImageOnlineClick listener, if one is set. setData only replaces the package reference; the
 * grid redraws only when notifyDataSetChanged is called.
 */
package com.teldanix.demofontt.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.model.FileModel;
import com.teldanix.demofontt.model.PackageImage;
import com.ktmt.huy.baseads.utils.UtilTouch;

public  class ImageOnlineAdapter extends BaseAdapter {


    private static final String TAG = "ImageGridAdapter";
    private Context context;
    private PackageImage packageImage;
    private OnImageOnlineClick listener;
    LayoutInflater inflater;
    /**
     * Screen width in pixels, read once at construction and final afterwards.
     */
    private final int width;

    public void setOnImageOnlineClick(OnImageOnlineClick listener) {
        this.listener = listener;
    }

    public void setData(PackageImage packageImage) {
        this.packageImage = packageImage;
    }

    public ImageOnlineAdapter(Context context, PackageImage packageImage) {
        this.packageImage = packageImage;
        // The application context is kept for Glide. The inflater is built from the context passed
        // in, so layouts inflate with that context's theme.
        this.context = context.getApplicationContext();
        inflater = LayoutInflater.from(context);
        width = getScreenWidth();
    }

    public static int getScreenWidth() {
        // Resources.getSystem() reports the full display width, not the width of the window or the
        // grid.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getCount() {
        return packageImage.getFileModelList().size();
    }

    @Override
    public Object getItem(int i) {
        return packageImage.getFileModelList().get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MyViewHolder holder;
        // On first use the layout is inflated and its holder stored in the view tag. Recycled
        // views reuse that holder and skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_image, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // Example: a 1080px width gives 1080 / 2.1 ≈ 514.28, truncated to 514, so two cells
        // (1028px) fit across the screen.
        holder.rootLayout.getLayoutParams().width = (int) (width / 2.1f);
        holder.rootLayout.getLayoutParams().height = (int) (width / 2.1f);
        holder.ivIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The touch listener is set again on every bind, so a recycled cell reports the position
        // it currently shows rather than the one it was created for.
        UtilTouch.getInstance().setOnCustomTouchViewAlphaNotOther(holder.ivIcon, new UtilTouch.OnCustomClickListener() {
            @Override
            public void OnCustomClick(@Nullable View view, MotionEvent motionEvent) {
                if (listener != null) {
                    // Reads the list at touch time, so if setData has replaced the package, the
                    // position indexes the new list.
                    listener.onItemImageClick(packageImage.getFileModelList().get(position));
                }
            }
        });
        Glide.with(context)
                .load(packageImage.getFileModelList().get(position).getUrl())
                .apply(new RequestOptions()
                        .override(200,300)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(holder.ivIcon);
        return convertView;
    }

    private class MyViewHolder {
        ImageView ivIcon;
        FrameLayout rootLayout;
        TextView tvName;
        public MyViewHolder(View itemView) {
            ivIcon = itemView.findViewById(R.id.image_display);
            tvName = itemView.findViewById(R.id.tv_name);
            rootLayout = itemView.findViewById(R.id.root_layout);
        }
    }
    public interface OnImageOnlineClick {
        void  onItemImageClick(FileModel fileModel);
    }
}
