/*
 * Lists frame images bundled in the app's assets frames folder in a RecyclerView, one ValueItem
 * per row, loading each file with Glide. Tapping an image hands the bitmap currently shown in that
 * ImageView to the IBitmap callback. The caller therefore receives the decoded picture rather than
 * the asset name. The constructor derives a cell size and layout params from the screen width.
 */
package com.teldanix.demofontt.adapter;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.model.ValueItem;
import com.teldanix.demofontt.myinterface.IBitmap;
import com.ktmt.huy.baseads.utils.Log;

import java.util.List;

public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.ViewHolder> {

    private Context mContext;
    private IBitmap callback;
    private int[] screenDimen;
    private int size;
    private LinearLayout.LayoutParams layoutParams;
    private List<ValueItem> frameList;

    public PatternAdapter(Context mContext, List<ValueItem> frameList, IBitmap callback) {
        this.mContext = mContext.getApplicationContext();
        this.callback = callback;
        this.frameList = frameList;
        // Holds the default display's width and height in pixels. size is a third of the width;
        // for example, 1080/3 = 360 gives params of 360 by 180 with 3-pixel margins.
        screenDimen = getScreenWidthHeight(this.mContext);
        size = screenDimen[0] / 3;
        layoutParams = new LinearLayout.LayoutParams(size, size / 2);
        layoutParams.setMargins(3, 3, 3, 3);
    }

    /**
     * Display.getSize fills the point with the app-usable size of the default display, which can
     * leave out system bars.
     */
    public int[] getScreenWidthHeight(Context ctx) {
        Point point = new Point();
        ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
        return new int[]{point.x, point.y};
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ts_pattern, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ValueItem valueItem = frameList.get(position);
        Log.e(valueItem.getBackground());
        Glide.with(mContext)
                .load(Uri.parse("file:///android_asset/frames/" + valueItem.getBackground()))
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.drawable.placeholder))
                .into(holder.ivPoster);
        holder.ivPoster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the bitmap from the ImageView's drawable at tap time. The cast holds only
                // when that drawable is a BitmapDrawable, which depends on what is being shown
                // when the user taps.
                callback.onBitmap(((BitmapDrawable) holder.ivPoster.getDrawable()).getBitmap());
            }
        });
        // The lock icon is hidden on every row.
        holder.ivLock.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return frameList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPoster, ivLock;
        RelativeLayout llRoot;

        public ViewHolder(View v) {
            super(v);
            llRoot = v.findViewById(R.id.ts_r_frame_root);
            ivPoster = v.findViewById(R.id.ts_iv_frames);
            ivLock = v.findViewById(R.id.ts_frame_iv_lock);
        }
    }
}
