/*
 * Renders color swatches from an int array, one per position, each a quarter of the screen width
 * wide and half that tall. A single selection index decides which row shows the selected overlay
 * image. Tapping a swatch moves that index, refreshes the old and new rows and then reports the
 * tapped position through the IInteger callback. Screen size is read once in the constructor, and
 * the one LayoutParams object built there is shared by every swatch.
 */
package com.teldanix.demofontt.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teldanix.demofontt.R;
import com.teldanix.demofontt.myinterface.IInteger;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
    private Context mContext;
    private int selectedIndex = 0;
    private int lastSelectedPosition = 0;
    private int[] colors;
    private RelativeLayout.LayoutParams layoutParams;
    private IInteger callback;
    private int screenWidth;
    private int[] screenDimen;
    private int size;

    public ColorAdapter(Context mContext, int[] colors, IInteger callback) {
        this.mContext = mContext;
        this.colors = colors;
        this.callback = callback;

        screenDimen = getScreenWidthHeight(mContext);
        // Example: on a 1080px-wide display, size is 270, so each swatch is 270x135 before the 5px
        // margins.
        this.size = screenDimen[0] / 4;
        layoutParams = new RelativeLayout.LayoutParams(size, size / 2);
        layoutParams.setMargins(5, 5, 5, 5);
    }


    public int[] getScreenWidthHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return new int[]{size.x, size.y};
    }

    @Override
    public ColorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.r_bg_style_gradient, parent, false);
        return new ColorAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ColorAdapter.ViewHolder holder, final int position) {
        // Both branches set visibility, so a recycled view that showed the overlay is reset when
        // it binds a row that is not selected.
        if (selectedIndex == position) {
            holder.ivBgSelected.setVisibility(View.VISIBLE);
        } else {
            holder.ivBgSelected.setVisibility(View.GONE);
        }
        holder.ivColors.setLayoutParams(layoutParams);
        // The color is read by adapter position. An empty array gives zero items, so no row is
        // bound.
        holder.ivColors.setBackgroundColor(colors[holder.getAdapterPosition()]);
        holder.ivColors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // selectedIndex and lastSelectedPosition both start at 0. The old and new rows are
               // both notified so the overlay hides on one and appears on the other.
               // lastSelectedPosition is overwritten only after the old row has been notified.
               selectedIndex = position;
               notifyItemChanged(position);
               notifyItemChanged(lastSelectedPosition);
                lastSelectedPosition = position;
                callback.onItemSelect(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivColors, ivBgSelected;

        public ViewHolder(View v) {
            super(v);
            ivColors = v.findViewById(R.id.ts_iv_color_font);
            ivBgSelected = v.findViewById(R.id.ts_bg_iv_selected);
        }
    }
}
