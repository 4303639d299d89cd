/*
 * Lays out menu cells with an icon and an optional label. Each cell's width is the screen width
 * divided by the item count, capped so no cell is narrower than a fifth of the screen. When
 * holdSelected is true, the item at the recorded position is tinted accent and the rest white.
 * setPosition and setHoldSelected only change fields, so the adapter must be notified before the
 * change shows.
 */
package com.teldanix.demofontt.adapter;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.model.MenuItem;

import java.util.List;

public class MenuAdapter extends BaseQuickAdapter<MenuItem, BaseViewHolder> {
    private int w = 100;

    public void setHoldSelected(boolean holdSelected) {
        this.holdSelected = holdSelected;
    }

    private boolean holdSelected= false;
    public void setPosition(int position) {
        this.position = position;
    }

    private int position = 0;
    public MenuAdapter(List<MenuItem> data) {
        super(R.layout.item_menu, data);
        // Example: on a 1080px screen, 3 items give 360px each and 8 items give 216px each. An
        // empty list throws ArithmeticException here, from the integer division by zero.
        if (data.size() <= 5) {
            w = Resources.getSystem().getDisplayMetrics().widthPixels / data.size();
        } else {
            w = Resources.getSystem().getDisplayMetrics().widthPixels / 5;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuItem item) {
        helper.getView(R.id.root_layout).getLayoutParams().width = w;
        // A null or empty name hides the label so that only the icon shows.
        if (item.getName() == null || item.getName().isEmpty()) {
            helper.getView(R.id.tv_menu).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_menu).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_menu, item.getName()).setImageResource(R.id.iv_menu, item.getResource());
        // When holdSelected is false, no color is set here, so items keep whatever text color and
        // tint the layout or an earlier bind gave them.
        if (holdSelected ) {
            if (position == helper.getAdapterPosition()) {
                ((TextView) helper.getView(R.id.tv_menu)).setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                ((ImageView) helper.getView(R.id.iv_menu)).setColorFilter(mContext.getResources().getColor(R.color.colorAccent));
            } else {
                ((TextView) helper.getView(R.id.tv_menu)).setTextColor(mContext.getResources().getColor(R.color.white));
                ((ImageView) helper.getView(R.id.iv_menu)).setColorFilter(mContext.getResources().getColor( R.color.white));
            }
        }

    }
}
