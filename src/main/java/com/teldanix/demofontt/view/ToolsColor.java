package com.teldanix.demofontt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.teldanix.demofontt.R;

/**
 * A scrolling row of colour swatches (R.array.color_items). A tap reports the swatch's colour.
 */
public class ToolsColor extends HorizontalScrollView {

    public interface ColorListener {
        void getColor(int colorResult);
    }

    private ColorListener listener;

    public ToolsColor(Context context) {
        this(context, null);
    }

    public ToolsColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (32 * density);
        int margin = (int) (3 * density);
        for (final int color : getResources().getIntArray(R.array.color_items)) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.getColor(color);
                    }
                }
            });
            row.addView(swatch, lp);
        }
    }

    public void setListener(ColorListener listener) {
        this.listener = listener;
    }
}
