/*
 * Feeds an AdapterView with square cells, one per PackageImage, each showing the package's first
 * file image loaded by Glide and the package's name. The list is held by reference and can be
 * swapped with setDataList or setData. The cell size comes from the screen width, which is read
 * once at construction. Touches on an image go through UtilTouch, whose click callback forwards
 * the item at that position to the registered OnPackageOnlineClick listener.
 */
package com.teldanix.demofontt.adapter;

import android.content.Context;
import android.content.res.Resources;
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
import com.teldanix.demofontt.model.PackageImage;
import com.ktmt.huy.baseads.utils.UtilTouch;

import java.util.List;

public class PackageImageOnlineAdapter extends BaseAdapter {
    private static final String TAG = "ImageGridAdapter";
    private List<PackageImage> datalist;
    private Context context;
    /**
     * Screen width in pixels. It is captured once in the constructor and kept fixed for the
     * adapter's life.
     */
    private final int width;
    LayoutInflater inflater;
    private OnPackageOnlineClick listener;

    public void setOnPackageOnlineClick(OnPackageOnlineClick listener) {
        this.listener = listener;
    }

    /**
     * Only replaces the list reference. The caller must call notifyDataSetChanged so that getCount
     * and getView use the new list.
     */
    public void setDataList(List<PackageImage> datalist) {
        this.datalist = datalist;
    }

    public void setData(List<PackageImage> list) {
        this.datalist = list;
    }

    public PackageImageOnlineAdapter(Context mContext, List<PackageImage> datalist) {
        this.datalist = datalist;
        // Glide requests are bound to the application context rather than an activity. The
        // inflater still uses the caller's context, so layouts inflate with its theme.
        this.context = mContext.getApplicationContext();
        inflater = LayoutInflater.from(mContext);
        width = getScreenWidth();
    }

    /**
     * Reads the system Resources display metrics, which describe the whole display rather than a
     * particular window.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder;
        View view = convertView;
        // A new view and holder are created only when no recycled convertView is offered;
        // otherwise the holder stored in the tag is reused.
        if (view == null) {
            view = inflater.inflate(R.layout.item_image, parent, false);
            myViewHolder = new MyViewHolder(view);
            view.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) view.getTag();
        }
        // Cells are square at width/2.1. For example, a 1080-pixel screen gives (int)(1080/2.1f) =
        // 514 pixels per side, so two cells take 1028 of the 1080 pixels.
        myViewHolder.rootLayout.getLayoutParams().width = (int) (width / 2.1f);
        myViewHolder.rootLayout.getLayoutParams().height = (int) (width / 2.1f);
        myViewHolder.ivIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The touch callback is set again on every bind so the captured position matches the
        // recycled view's current item. The listener field is read at click time, so a listener
        // set later still takes effect.
        UtilTouch.getInstance().setOnCustomTouchViewAlphaNotOther(myViewHolder.ivIcon,
                new UtilTouch.OnCustomClickListener() {
                    @Override
                    public void OnCustomClick(View view, MotionEvent event) {
                        if (listener != null) listener.onPackageClick(datalist.get(position));
                    }
                });

        // Each package must have at least one file, since the first file's URL is loaded. Glide
        // decodes it at 500x500 and keeps both the source and the resized result in the disk
        // cache.
        Glide.with(context)
                .load(datalist.get(position).getFileModelList().get(0).getUrl())
                .apply(new RequestOptions().override(500, 500)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(myViewHolder.ivIcon);
        myViewHolder.tvName.setText(datalist.get(position).getName());
        return view;
    }

    public interface OnPackageOnlineClick {
        void onPackageClick(PackageImage packageImage);
    }

    /**
     * Holds the three child views, looked up once per inflated item, so rebinding avoids repeated
     * findViewById calls.
     */
    private class MyViewHolder {
        FrameLayout rootLayout;
        ImageView ivIcon;
        TextView tvName;

        public MyViewHolder(View root) {
            ivIcon = root.findViewById(R.id.image_display);
            tvName = root.findViewById(R.id.tv_name);
            rootLayout = root.findViewById(R.id.root_layout);
        }
    }
}
