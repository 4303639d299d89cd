/*
 * Lists category names as a horizontal row of text items, highlights one selected row and reports
 * taps through the IInteger callback, which Background uses to load that category's frames.
 */
package com.example.background;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldanix.demofontt.R;
import com.teldanix.demofontt.myinterface.IInteger;

import java.util.List;

public class BgCategoryAdapter extends RecyclerView.Adapter<BgCategoryAdapter.ViewHolder> {

    private List<String> categoryList;
    private Context mContext;
    /**
     * The row highlighted before the latest tap, kept so it can be rebound without the highlight;
     * both indices start at 0, so the first row begins selected.
     */
    private int lastSelectedPosition = 0;
    private int selectedIndex = 0;
    private IInteger callback;
    private int screenWidth;

    public BgCategoryAdapter(Context mContext, List<String> categoryList, IInteger callback) {
        this.mContext = mContext;
        this.categoryList = categoryList;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.r_tv_category, viewGroup, false);
        return new ViewHolder(rootView);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (selectedIndex == position){
            holder.tvCatName.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color_selected));
        } else {
            holder.tvCatName.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color));
        }
        holder.tvCatName.setText(categoryList.get(position));
        // The tag holds the position bound to this view, which the click reads to set
        // selectedIndex.
        holder.tvCatName.setTag(position);

        // Rebinds the tapped row and the previously selected row so only the new one keeps the
        // highlight, then reports the position: with row 0 selected, tapping row 2 redraws rows 2
        // and 0 and passes 2 to the callback.
        holder.tvCatName.setOnClickListener(view -> {
            selectedIndex = (int) view.getTag();
            notifyItemChanged(position);
            notifyItemChanged(lastSelectedPosition);
            lastSelectedPosition = position;
            callback.onItemSelect(holder.getAdapterPosition());
        });


    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCatName;
        public ViewHolder(View view) {
            super(view);
            tvCatName = view.findViewById(R.id.tv_category_name);
        }
    }

}
