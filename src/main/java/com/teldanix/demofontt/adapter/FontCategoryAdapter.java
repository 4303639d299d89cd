/*
 * Shows category names as a list in which one row is shaded gray as selected, starting with the
 * first. Each row keeps its position in the view tag. A tap reads that position back, makes it the
 * selected index, passes it to the IInteger callback and rebinds the list so that only the new row
 * stays gray.
 */
package com.teldanix.demofontt.adapter;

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

public class FontCategoryAdapter extends RecyclerView.Adapter<FontCategoryAdapter.ViewHolder> {
    private List<String> categoryName;
    private Context mContext;
    private IInteger callback;

    private int screenWidth;
    private int[] screenDimen;
    private int size;
    private int position_selected = 0;

    public FontCategoryAdapter(Context mContext, List<String> categoryName, IInteger callback) {
        this.mContext = mContext;
        this.categoryName = categoryName;
        this.callback = callback;
    }

    @Override
    public FontCategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.r_font_category, parent, false);
        return new FontCategoryAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FontCategoryAdapter.ViewHolder holder, int position) {
        // Both branches set a background, so a recycled view that was last drawn as selected is
        // reset to white.
        if (position_selected == position){
            holder.tvName.setBackgroundResource(R.color.bg_gray);
        }else {
            holder.tvName.setBackgroundResource(R.color.white);
        }
        holder.tvName.setText(categoryName.get(position));
        // The tag is the only link from the click back to its row. It is rewritten on every bind,
        // so a recycled view carries its current position.
        holder.tvName.setTag(position);
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unboxes the Integer stored in the tag at bind time.
                int i = (int) v.getTag();
                position_selected = i;
                // The callback fires before the notify calls. The notifyDataSetChanged call
                // rebinds every row, and that rebind is what clears the gray from the previously
                // selected row.
                callback.onItemSelect(i);
                notifyItemChanged(i);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryName.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public ViewHolder(View v) {
            super(v);
            tvName = v.findViewById(R.id.tv_font_cat_name);
        }
    }
}
