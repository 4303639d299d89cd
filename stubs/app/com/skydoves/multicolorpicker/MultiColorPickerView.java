// Stand-in for MultiColorPickerView (com.skydoves.multicolorpicker): an ImageView whose image (android:src)
// is the colour palette. Touching the palette moves the newest selector there and reports the colour of
// the palette pixel under the finger; transparent parts of the palette are ignored.
package com.skydoves.multicolorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.skydoves.multicolorpicker.listeners.ColorListener;

import java.util.ArrayList;
import java.util.List;

public class MultiColorPickerView extends ImageView {

    private static class Selector {
        final Drawable drawable;
        final ColorListener listener;
        boolean placed;
        float x;
        float y;

        Selector(Drawable drawable, ColorListener listener) {
            this.drawable = drawable;
            this.listener = listener;
        }
    }

    private final List<Selector> selectors = new ArrayList<>();
    private Drawable paletteSource;
    private Bitmap palette;

    public MultiColorPickerView(Context context) {
        this(context, null);
    }

    /**
     * This stub reads only the standard ImageView attributes, so its palette is the android:src
     * image, unlike the library's MultiColorPickerView, which takes its palette and selector from
     * its own attributes.
     */
    public MultiColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a selector, drawn at the centre until the palette is touched; it becomes the one that moves. */
    public void addSelector(Drawable drawable, ColorListener listener) {
        selectors.add(new Selector(drawable, listener));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (selectors.isEmpty()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            getParent().requestDisallowInterceptTouchEvent(true);
            int color = colorAt(event.getX(), event.getY());
            if (Color.alpha(color) != 0) {
                Selector selector = selectors.get(selectors.size() - 1);
                selector.placed = true;
                selector.x = event.getX();
                selector.y = event.getY();
                invalidate();
                selector.listener.onColorSelected(new ColorEnvelope(color));
            }
        }
        return true;
    }

    /** The palette pixel shown at the view point, or 0 (transparent) outside the palette. */
    private int colorAt(float x, float y) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return 0;
        }
        Rect bounds = drawable.getBounds();
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return 0;
        }
        if (palette == null || paletteSource != drawable
                || palette.getWidth() != bounds.width() || palette.getHeight() != bounds.height()) {
            palette = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(palette);
            canvas.translate(-bounds.left, -bounds.top);
            drawable.draw(canvas);
            paletteSource = drawable;
        }
        float[] point = {x - getPaddingLeft(), y - getPaddingTop()};
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        int px = (int) Math.floor(point[0] - bounds.left);
        int py = (int) Math.floor(point[1] - bounds.top);
        if (px < 0 || py < 0 || px >= palette.getWidth() || py >= palette.getHeight()) {
            return 0;
        }
        return palette.getPixel(px, py);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Selectors are drawn at most 28dp wide, so a large image never covers the palette.
        int max = (int) (28 * getResources().getDisplayMetrics().density);
        for (Selector selector : selectors) {
            float x = selector.placed ? selector.x : getWidth() / 2f;
            float y = selector.placed ? selector.y : getHeight() / 2f;
            int w = selector.drawable.getIntrinsicWidth() > 0 ? Math.min(selector.drawable.getIntrinsicWidth(), max) : max;
            int h = selector.drawable.getIntrinsicHeight() > 0 ? Math.min(selector.drawable.getIntrinsicHeight(), max) : max;
            selector.drawable.setBounds((int) (x - w / 2f), (int) (y - h / 2f), (int) (x + w / 2f), (int) (y + h / 2f));
            selector.drawable.draw(canvas);
        }
    }
}
