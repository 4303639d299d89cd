/*
 * Shows drawable resource ids as icons. Each icon's frame gets the width given to the constructor,
 * and the icon at the stored position gets an accent background. The stored position only changes
 * through setPosition.
 */
package com.teldanix.demofontt.custom;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldanix.demofontt.R;

import java.util.AbstractList;
import java.util.List;

public class IconAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    private int width;


    /**
     * The adapter never changes this itself. A caller sets it and must then notify the adapter so
     * the rows rebind.
     */
    private int position = 0;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public IconAdapter(List<Integer> data, int width) {
        super(R.layout.item_icon, data);
        this.width = width;
    }

    /**
     * Returns a read-only view backed by the array, so later changes to the array show through.
     * Calling add or set throws UnsupportedOperationException, as in AbstractList.
     */
    public static List<Integer> asList(final int[] ar) {
        return new AbstractList<Integer>() {
            @Override
            public Integer get(int location) {
                return ar[location];
            }

            @Override
            public int size() {
                return ar.length;
            }
        };
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, Integer item) {
        // Set on every bind so each frame gets the same width, whatever the layout file declares.
        viewHolder.getView(R.id.frame).getLayoutParams().width = width;
        viewHolder.setImageResource(R.id.icon, item);
        if (viewHolder.getAdapterPosition() == position) {
            viewHolder.setBackgroundColor(R.id.icon, mContext.getResources().getColor(R.color.colorAccent));
        } else {
            viewHolder.setBackgroundColor(R.id.icon, mContext.getResources().getColor(R.color.transparent));
        }
    }

}
