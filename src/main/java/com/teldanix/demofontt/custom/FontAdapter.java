/*
 * Shows font names in a list, with each row drawn in its own typeface from FontCache. It
 * highlights one row by adapter position. A tap first reports the name to the listener, then moves
 * the highlight and rebinds every row.
 */
package com.teldanix.demofontt.custom;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.myinterface.OnItemClickListner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FontAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private OnItemClickListner listener;

    public void setListener(OnItemClickListner listener) {
        this.listener = listener;
    }

    /**
     * Adapter position of the highlighted row. It starts at 0, so the first row is highlighted
     * before any tap.
     */
    private int position = 0;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public FontAdapter(List<String> data) {
        super(R.layout.item_font2, data);
    }

    /**
     * Copies into an ArrayList, so the result can grow or shrink, unlike the fixed-size list from
     * Arrays.asList.
     */
    public static List<String> asList(final String[] ar) {
        return new ArrayList<>(Arrays.asList(ar));
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, String item) {
        // An unknown or empty name falls back to Typeface.DEFAULT in FontCache, so a row still
        // renders.
        viewHolder.setTypeface(R.id.text, FontCache.getTypeface(mContext, item));
        viewHolder.setText(R.id.text, item);
        if (viewHolder.getAdapterPosition() == position) {
            viewHolder.setTextColor(R.id.text, mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            viewHolder.setTextColor(R.id.text, mContext.getResources().getColor(R.color.black_text));
        }
        // A new listener is set on each bind and replaces the one a recycled row had. It captures
        // this row's item and view holder.
        viewHolder.getView(R.id.text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, item);
                }
                setPosition(viewHolder.getAdapterPosition());
                // Every row is rebound so the old highlight takes the normal colour again.
                notifyDataSetChanged();
            }
        });
    }
}
