/*
 * Lists RatioImage names as text rows, and a tap both notifies a listener and moves the
 * accent-colored highlight to the tapped row. The highlighted position lives in one field that
 * convert reads for each row; a tap or setPosition changes it and then rebinds all rows.
 */
package com.teldanix.demofontt.custom;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.model.RatioImage;
import com.teldanix.demofontt.myinterface.OnItemClickListner;

import java.util.List;

public class RatioAdapter extends BaseQuickAdapter<RatioImage, BaseViewHolder> {
    /**
     * Highlighted row; 0 marks the first row until a tap or setPosition changes it.
     */
    private int position = 0;
    private OnItemClickListner listner;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    public RatioAdapter(List<RatioImage> list) {
        super(R.layout.item_ratio, list);
    }

    public void setListner(OnItemClickListner listner) {
        this.listner = listner;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, RatioImage item) {
        viewHolder.setText(R.id.text, item.getName());
        if (viewHolder.getAdapterPosition() == position) {
            viewHolder.setTextColor(R.id.text, mContext.getResources().getColor(R.color.colorAccent));
        } else {
            viewHolder.setTextColor(R.id.text, mContext.getResources().getColor(R.color.colorPrimary));
        }

        viewHolder.setOnClickListener(R.id.text, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener a tap does nothing, not even move the highlight. With one,
                // the listener hears of the item first and the highlight moves afterwards.
                if (listner != null) {
                    listner.onItemClick(view, item);
                    setPosition(viewHolder.getAdapterPosition());
                }
            }
        });

    }

}
