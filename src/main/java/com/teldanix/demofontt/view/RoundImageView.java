package com.teldanix.demofontt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView whose background colour is drawn as a circle (with a thin grey ring, so white and
 * transparent stay visible) instead of filling the whole rectangle.
 */
public class RoundImageView extends AppCompatImageView {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(Color.TRANSPARENT);
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(Color.LTGRAY);
        ring.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    public void setBackgroundColor(int color) {
        fill.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - ring.getStrokeWidth();
        canvas.drawCircle(cx, cy, r, fill);
        canvas.drawCircle(cx, cy, r, ring);
        super.onDraw(canvas);
    }
}
