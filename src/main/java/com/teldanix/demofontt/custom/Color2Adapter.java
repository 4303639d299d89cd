package com.teldanix.demofontt.custom;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

import com.teldanix.demofontt.R;

import java.util.List;

/**
 * A row of background colour swatches; a fully transparent colour (the "no colour" entry) is
 * shown as "none". A tap reports the colour (Integer) to the listener.
 */
public class Color2Adapter extends ColorAdapter {

    public Color2Adapter(List<Integer> colors) {
        super(colors);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer color) {
        boolean none = Color.alpha(color) == 0;
        helper.setBackgroundColor(R.id.color_swatch, none ? Color.WHITE : color);
        helper.getView(R.id.color_none).setVisibility(none ? View.VISIBLE : View.GONE);
    }
}
