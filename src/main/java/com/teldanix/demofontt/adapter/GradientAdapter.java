/*
 * Draws gradient swatches, each a top-to-bottom blend of the two color strings in a GradientModel.
 * Each swatch is a quarter of the screen width wide and an eighth of it tall. A tap reports the
 * swatch's adapter position through the IInteger callback; the adapter itself keeps no selection
 * state. Screen size is measured once in the constructor, and a single LayoutParams instance is
 * shared by all swatches.
 */
package com.teldanix.demofontt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.font.model.GradientModel;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.myinterface.IInteger;

import java.util.List;

public class GradientAdapter extends RecyclerView.Adapter<GradientAdapter.ViewHolder> {

    private Context mContext;
    private List<GradientModel> gradientModelList;
    private IInteger callback;
    private int[] screenDimen;
    private int size;
    private LinearLayout.LayoutParams layoutParams;

    public GradientAdapter(@NonNull Context context, List<GradientModel> gradientModelList, IInteger callback) {
        // Keeps the application context, so the adapter does not hold a reference to the activity
        // that created it.
        mContext = context.getApplicationContext();
        this.gradientModelList = gradientModelList;
        this.callback = callback;
        screenDimen = getScreenWidthHeight(mContext);
        // Example: a 720px-wide screen gives size 180, so each swatch is 180x90 plus 5px margins
        // on every side.
        this.size = screenDimen[0] / 4;
        layoutParams = new LinearLayout.LayoutParams(size, size / 2);
        layoutParams.setMargins(5, 5, 5, 5);
    }


    public int[] getScreenWidthHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return new int[]{size.x, size.y};
    }

    @NonNull
    @Override
    public GradientAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View itemView = inflater.inflate(R.layout.r_gradient, viewGroup, false);
        return new GradientAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final GradientAdapter.ViewHolder viewHolder, int position) {
        GradientModel model = gradientModelList.get(position);
        viewHolder.ivColors.setLayoutParams(layoutParams);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so both
        // model colors must be in a form it accepts, such as "#FF8800".
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        Color.parseColor(model.getColor1()),
                        Color.parseColor(model.getColor2())
        });
        // A new drawable is built on each bind, so recycled views never share or keep another
        // row's gradient.
        gradientDrawable.setCornerRadius(0f);
        viewHolder.ivColors.setBackground(gradientDrawable);
        viewHolder.ivColors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position at click time, not the one captured at bind.
                callback.onItemSelect(viewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return gradientModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivColors;

        public ViewHolder(View v) {
            super(v);
            ivColors = v.findViewById(R.id.iv_color_gradient);
        }
    }
}
