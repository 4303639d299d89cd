package com.teldanix.demofontt.custom;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.myinterface.OnItemClickListner;

import java.util.List;

/**
 * A row of background colour swatches; a fully transparent colour (the "no colour" entry) is
 * shown as "none". A tap reports the colour (Integer) to the listener.
 */
public class Color2Adapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    private OnItemClickListner listener;

    public Color2Adapter(List<Integer> colors) {
        super(R.layout.item_color_swatch, colors);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    listener.onItemClick(view, getItem(position));
                }
            }
        });
    }

    public void setListener(OnItemClickListner listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer color) {
        boolean none = Color.alpha(color) == 0;
        helper.setBackgroundColor(R.id.color_swatch, none ? Color.WHITE : color);
        helper.getView(R.id.color_none).setVisibility(none ? View.VISIBLE : View.GONE);
    }
}
