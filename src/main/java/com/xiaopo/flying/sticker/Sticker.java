package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Something drawn on a StickerView: its own content of getWidth() x getHeight(), placed on the view
 * by its matrix.
 */
public abstract class Sticker {

    /** Where addSticker(sticker, position) places a sticker; the side bits can be combined. */
    public static final class Position {
        public static final int CENTER = 1;
        public static final int TOP = 1 << 1;
        public static final int BOTTOM = 1 << 2;
        public static final int LEFT = 1 << 3;
        public static final int RIGHT = 1 << 4;

        private Position() {
        }
    }

    private final Matrix matrix = new Matrix();
    private boolean locked;

    public abstract void draw(@NonNull Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Drawable getDrawable();

    public abstract Sticker setDrawable(@Nullable Drawable drawable);

    public abstract Sticker setAlpha(int alpha);

    public void release() {
    }

    @NonNull
    public Matrix getMatrix() {
        return matrix;
    }

    /** A locked sticker stays where it is: touches pass through it. */
    public boolean isLocked() {
        return locked;
    }

    public Sticker setLocked(boolean locked) {
        this.locked = locked;
        return this;
    }

    /** The four corners on the view: left-top, right-top, left-bottom, right-bottom (x, y each). */
    public float[] getMappedBoundPoints() {
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    public PointF getMappedCenterPoint() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /** True when the view point (x, y) lies on the sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
