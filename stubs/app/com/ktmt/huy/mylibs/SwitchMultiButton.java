// Stand-in for the maker's copy of SwitchMultiButton (com.ktmt.huy.mylibs): a row of four tabs drawn as
// text ("Style", "Color", "Shadow", "Background"); a tap on another tab selects it and tells the listener.
package com.ktmt.huy.mylibs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class SwitchMultiButton extends View {
    /**
     * The four tabs and their colours are fixed in this stub, and no custom XML attribute is read,
     * unlike the library's SwitchMultiButton, which takes its tab texts, colours and text size
     * from attributes or setText.
     */
    private static final String[] TABS = {"Style", "Color", "Shadow", "Background"};
    private static final int COLOR_SELECTED = 0xFFF0A030;

    public interface OnSwitchListener {
        void onSwitch(int position, String tabText);
    }

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float textSize;
    private int selected;
    private OnSwitchListener listener;

    public SwitchMultiButton(Context context) {
        this(context, null);
    }

    public SwitchMultiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(COLOR_SELECTED);
        fillPaint.setColor(COLOR_SELECTED);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    private float widestText() {
        float widest = 0;
        for (String tab : TABS) {
            widest = Math.max(widest, textPaint.measureText(tab));
        }
        return widest;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setTextSize(textSize);
        int width = (int) (TABS.length * widestText() * 1.4f) + getPaddingLeft() + getPaddingRight();
        int height = (int) (textPaint.getTextSize() * 2.4f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = strokePaint.getStrokeWidth() / 2;
        rect.set(getPaddingLeft() + half, getPaddingTop() + half, getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        float radius = rect.height() / 2;
        float tabWidth = rect.width() / TABS.length;
        // Texts shrink when the tabs are narrower than the longest text.
        textPaint.setTextSize(textSize);
        textPaint.setTextSize(Math.min(textSize, textSize * tabWidth * 0.85f / widestText()));
        canvas.save();
        canvas.clipRect(rect.left + tabWidth * selected, rect.top - half, rect.left + tabWidth * (selected + 1), rect.bottom + half);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        canvas.restore();
        canvas.drawRoundRect(rect, radius, radius, strokePaint);
        float baseline = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < TABS.length; i++) {
            if (i > 0) {
                canvas.drawLine(rect.left + tabWidth * i, rect.top, rect.left + tabWidth * i, rect.bottom, strokePaint);
            }
            textPaint.setColor(i == selected ? 0xFFFFFFFF : COLOR_SELECTED);
            canvas.drawText(TABS[i], rect.left + tabWidth * (i + 0.5f), baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int index = (int) ((event.getX() - getPaddingLeft()) * TABS.length / contentWidth);
            index = Math.max(0, Math.min(TABS.length - 1, index));
            // In this stub the selected tab changes only by touch and starts at the first tab,
            // unlike the library, which also lets code pick it with setSelectedTab.
            if (index != selected) {
                selected = index;
                invalidate();
                if (listener != null) {
                    listener.onSwitch(index, TABS[index]);
                }
            }
            performClick();
        }
        return true;
    }
}
