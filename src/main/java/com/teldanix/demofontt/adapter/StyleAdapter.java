/*
 * Shows an array of drawable resource ids as style thumbnails in a RecyclerView. It reports the
 * index of a tapped thumbnail to the IInteger callback, and the caller maps that index back to its
 * own style list.
 */
package com.teldanix.demofontt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldanix.demofontt.R;
import com.teldanix.demofontt.myinterface.IInteger;

public class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.ViewHolder> {

    private Context mContext;
    private IInteger callback;
    private int[] styleAry;

    public StyleAdapter(Context mContext, int[] styleAry, IInteger callback) {
        this.mContext = mContext;
        this.callback = callback;
        this.styleAry = styleAry;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_styles, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each entry must be a valid drawable resource id, and the position is the array index.
        holder.ivStyle.setImageResource(styleAry[position]);
        holder.ivStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured at bind time. The callback must be non-null, since
                // it is called directly.
                callback.onItemSelect(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The array length sets the count. The array is held by reference, so changes to it appear
        // once the adapter is notified.
        return styleAry.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivStyle;

        public ViewHolder(View v) {
            super(v);
            ivStyle = v.findViewById(R.id.iv_style);
        }
    }
}
