/*
 * Shows frame thumbnails in a grid and hands the tapped thumbnail's bitmap to an IBitmap callback.
 * Each item's name is first opened as an asset under "frames/". When that fails with IOException,
 * the name is treated as a downloaded file under Background.PATH and the package folder. The list
 * passed in is Background's shared frame list, so its size and contents come from there.
 */
package com.example.background;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.model.ValueItem;
import com.teldanix.demofontt.myinterface.IBitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FramesAdapter extends RecyclerView.Adapter<FramesAdapter.ViewHolder> {

    private List<ValueItem> frameList;
    private Context mContext;
    private IBitmap callback;
    private int size;
    private String packageName;
    private int[] screenDimen;
    private LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);

    public FramesAdapter(String packageName, Context mContext, List<ValueItem> frameList, IBitmap callback) {
        this.screenDimen = getScreenWidthHeight(mContext);
        // A quarter of the display width in pixels, for example 270 on a 1080-pixel-wide screen.
        this.size = screenDimen[0] / 4;
        this.mContext = mContext;
        this.callback = callback;
        this.packageName = packageName;
        this.frameList = frameList;
    }

    /**
     * Returns the default display's size as {width, height} in pixels.
     */
    public int[] getScreenWidthHeight(Context context) {
        Point p = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(p);
        return new int[]{p.x, p.y};
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.r_frames, viewGroup, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ValueItem valueItem = frameList.get(position);

        try {
            // Bundled frames live in the assets folder "frames". Names from downloaded categories
            // are not there, so open throws and the catch loads them from storage instead.
            InputStream inputStream = mContext.getAssets().open("frames/" + valueItem.getBackground());
            Drawable d = Drawable.createFromStream(inputStream, null);

            // Glide receives a Drawable already decoded by createFromStream, so the stream is no
            // longer needed afterwards.
            Glide.with(mContext)
                    .load(d)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .placeholder(R.drawable.placeholder))
                    .into(holder.ivPoster);
            inputStream.close();
        } catch (IOException e) {
            // PATH already ends with a separator, so category "cat" and file "x.png" give the
            // files directory plus /background/cat/x.png.
            Glide.with(mContext)
                    .load(Drawable.createFromPath(Background.PATH + packageName + File.separator + valueItem.getBackground()))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .placeholder(R.drawable.placeholder))
                    .into(holder.ivPoster);
        }

        // Passes along whatever drawable is currently shown in the view, so the bitmap is the
        // thumbnail as Glide set it, and the cast needs that drawable to be a BitmapDrawable.
        holder.ivPoster.setOnClickListener(view -> callback.onBitmap(((BitmapDrawable) holder.ivPoster.getDrawable()).getBitmap()));
        ImageView lockView = holder.ivLock;
        // The lock icon is hidden for every item; only items flagged "1" also get a listener that
        // shows a "Lock" toast.
        if (valueItem.getIspaid().equalsIgnoreCase("1")) {
            lockView.setVisibility(View.GONE);
            lockView.setOnClickListener(view -> Toast.makeText(mContext, "Lock", Toast.LENGTH_SHORT).show());
        } else {
            lockView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return frameList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout llRoot;
        ImageView ivPoster, ivLock;

        public ViewHolder(View view) {
            super(view);
            llRoot = view.findViewById(R.id.r_frame_root);
            ivPoster = view.findViewById(R.id.iv_frames);
            ivLock = view.findViewById(R.id.frame_iv_lock);
        }
    }
}
