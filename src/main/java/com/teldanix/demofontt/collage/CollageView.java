package com.teldanix.demofontt.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.teldanix.demofontt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the collage: one photo per cell of a template chosen for the photo count. The collage
 * keeps the aspect ratio mulX:mulY inside a square as wide as the view's shorter side, centred.
 * Each photo is clipped to its cell (with padding and rounded corners) and can be moved inside it
 * by dragging; a tap selects a cell, a double tap on a cell is reported.
 */
public class CollageView extends View {

    /**
     * [photo count - 1][template][cell] = {left, top, right, bottom}, in units of the collage's
     * width and height. The icons of CustomCollage follow the same order.
     */
    public static final float[][][][] TEMPLATES = {
            // 1 photo
            {{{0,0,1,1}},
             {{.1f,.1f,.9f,.9f}},
             {{0,.15f,1,.85f}}},
            // 2 photos
            {{{0,0,.5f,1},{.5f,0,1,1}},
             {{0,0,1,.5f},{0,.5f,1,1}},
             {{0,0,.65f,1},{.65f,0,1,1}},
             {{0,0,1,.65f},{0,.65f,1,1}}},
            // 3 photos
            {{{0,0,1/3f,1},{1/3f,0,2/3f,1},{2/3f,0,1,1}},
             {{0,0,1,1/3f},{0,1/3f,1,2/3f},{0,2/3f,1,1}},
             {{0,0,.5f,1},{.5f,0,1,.5f},{.5f,.5f,1,1}},
             {{0,0,1,.5f},{0,.5f,.5f,1},{.5f,.5f,1,1}},
             {{0,0,.5f,.5f},{0,.5f,.5f,1},{.5f,0,1,1}}},
            // 4 photos
            {{{0,0,.5f,.5f},{.5f,0,1,.5f},{0,.5f,.5f,1},{.5f,.5f,1,1}},
             {{0,0,.6f,1},{.6f,0,1,1/3f},{.6f,1/3f,1,2/3f},{.6f,2/3f,1,1}},
             {{0,0,1,.6f},{0,.6f,1/3f,1},{1/3f,.6f,2/3f,1},{2/3f,.6f,1,1}},
             {{0,0,.25f,1},{.25f,0,.5f,1},{.5f,0,.75f,1},{.75f,0,1,1}},
             {{0,0,1,.25f},{0,.25f,1,.5f},{0,.5f,1,.75f},{0,.75f,1,1}}},
            // 5 photos
            {{{0,0,.5f,.5f},{.5f,0,1,.5f},{0,.5f,1/3f,1},{1/3f,.5f,2/3f,1},{2/3f,.5f,1,1}},
             {{0,0,1/3f,.5f},{1/3f,0,2/3f,.5f},{2/3f,0,1,.5f},{0,.5f,.5f,1},{.5f,.5f,1,1}},
             {{0,0,.5f,1},{.5f,0,.75f,.5f},{.75f,0,1,.5f},{.5f,.5f,.75f,1},{.75f,.5f,1,1}},
             {{0,0,1/3f,.5f},{0,.5f,1/3f,1},{1/3f,0,2/3f,1},{2/3f,0,1,.5f},{2/3f,.5f,1,1}}},
            // 6 photos
            {{{0,0,.5f,1/3f},{.5f,0,1,1/3f},{0,1/3f,.5f,2/3f},{.5f,1/3f,1,2/3f},{0,2/3f,.5f,1},{.5f,2/3f,1,1}},
             {{0,0,1/3f,.5f},{1/3f,0,2/3f,.5f},{2/3f,0,1,.5f},{0,.5f,1/3f,1},{1/3f,.5f,2/3f,1},{2/3f,.5f,1,1}},
             {{0,0,2/3f,2/3f},{2/3f,0,1,1/3f},{2/3f,1/3f,1,2/3f},{0,2/3f,1/3f,1},{1/3f,2/3f,2/3f,1},{2/3f,2/3f,1,1}},
             {{0,0,.5f,.5f},{.5f,0,1,.5f},{0,.5f,.25f,1},{.25f,.5f,.5f,1},{.5f,.5f,.75f,1},{.75f,.5f,1,1}}},
            // 7 photos
            {{{0,0,1/3f,.5f},{1/3f,0,2/3f,.5f},{2/3f,0,1,.5f},{0,.5f,.25f,1},{.25f,.5f,.5f,1},{.5f,.5f,.75f,1},{.75f,.5f,1,1}},
             {{0,0,.5f,1},{.5f,0,.75f,1/3f},{.75f,0,1,1/3f},{.5f,1/3f,.75f,2/3f},{.75f,1/3f,1,2/3f},{.5f,2/3f,.75f,1},{.75f,2/3f,1,1}},
             {{0,0,1/3f,1/3f},{1/3f,0,2/3f,1/3f},{2/3f,0,1,1/3f},{0,1/3f,1,2/3f},{0,2/3f,1/3f,1},{1/3f,2/3f,2/3f,1},{2/3f,2/3f,1,1}}},
            // 8 photos
            {{{0,0,.5f,.25f},{.5f,0,1,.25f},{0,.25f,.5f,.5f},{.5f,.25f,1,.5f},{0,.5f,.5f,.75f},{.5f,.5f,1,.75f},{0,.75f,.5f,1},{.5f,.75f,1,1}},
             {{0,0,.25f,.5f},{.25f,0,.5f,.5f},{.5f,0,.75f,.5f},{.75f,0,1,.5f},{0,.5f,.25f,1},{.25f,.5f,.5f,1},{.5f,.5f,.75f,1},{.75f,.5f,1,1}},
             {{0,0,1/3f,1/3f},{1/3f,0,2/3f,1/3f},{2/3f,0,1,1/3f},{0,1/3f,.5f,2/3f},{.5f,1/3f,1,2/3f},{0,2/3f,1/3f,1},{1/3f,2/3f,2/3f,1},{2/3f,2/3f,1,1}}},
            // 9 photos
            {{{0,0,1/3f,1/3f},{1/3f,0,2/3f,1/3f},{2/3f,0,1,1/3f},{0,1/3f,1/3f,2/3f},{1/3f,1/3f,2/3f,2/3f},{2/3f,1/3f,1,2/3f},{0,2/3f,1/3f,1},{1/3f,2/3f,2/3f,1},{2/3f,2/3f,1,1}},
             {{0,0,.5f,1/3f},{.5f,0,1,1/3f},{0,1/3f,1/3f,2/3f},{1/3f,1/3f,2/3f,2/3f},{2/3f,1/3f,1,2/3f},{0,2/3f,.25f,1},{.25f,2/3f,.5f,1},{.5f,2/3f,.75f,1},{.75f,2/3f,1,1}},
             {{0,0,1/3f,.5f},{0,.5f,1/3f,1},{1/3f,0,2/3f,1/3f},{1/3f,1/3f,2/3f,2/3f},{1/3f,2/3f,2/3f,1},{2/3f,0,1,.25f},{2/3f,.25f,1,.5f},{2/3f,.5f,1,.75f},{2/3f,.75f,1,1}}}
    };

    public float mulX = 1;
    public float mulY = 1;
    /** Maps the unit square onto the collage area (inside the outer margin). */
    public Matrix sizeMatrix = new Matrix();
    /** Top left corner of the collage's full box (before the margin), in view pixels. */
    public int offsetX;
    public int offsetY;
    /** The selected cell, or the last one selected. */
    public int shapeIndex = 0;
    /** The templates for the photo count; each holds the cells of one layout. */
    public List<ShapeLayout> shapeLayoutList = new ArrayList<>();

    private Bitmap[] bitmaps;
    private int currentIndex = 0;
    private int viewWidth;
    private int viewHeight;
    /** One step of margin, padding and corner radius, in pixels. */
    private final float unit;
    private int collageSpace = 0;
    private int pathPadding = 0;
    private int cornerRadius = 0;
    private boolean selected = false;
    private final RectF collageRect = new RectF();
    private final Paint photoPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint backgroundPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private int touchIndex = -1;
    private OnDoubleTapInShape listener;

    public CollageView(Context context, int width, int height, Bitmap[] bitmaps) {
        super(context);
        this.bitmaps = bitmaps.clone();
        viewWidth = width;
        viewHeight = height;
        unit = getResources().getDisplayMetrics().density * 4;
        for (float[][] template : TEMPLATES[bitmaps.length - 1]) {
            shapeLayoutList.add(new ShapeLayout(template));
        }
        backgroundPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(unit / 2);
        borderPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        gestureDetector = new GestureDetector(context, gestureListener);
        updateShapes();
    }

    public void setOnListenerDoubleTap(OnDoubleTapInShape listener) {
        this.listener = listener;
    }

    /** Lays the collage out for the given size while the view has no size of its own yet. */
    public void updateShapeListForRatio(int width, int height) {
        if (getWidth() == 0) {
            viewWidth = width;
            viewHeight = height;
        }
        updateShapes();
    }

    /** Sets the outer margin (in steps) and writes the collage area into sizeMatrix. */
    public void setCollageSize(Matrix matrix, int space) {
        sizeMatrix = matrix;
        collageSpace = space;
        updateShapes();
    }

    /** The space between the cells, in steps. */
    public void setPathPadding(int padding) {
        pathPadding = padding;
        updateShapes();
    }

    /** The corner radius of the cells, in steps. */
    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        updateShapes();
    }

    /** Chooses the template; an index past the last template chooses the last one. */
    public void setCurrentCollageIndex(int index) {
        currentIndex = Math.max(0, Math.min(index, shapeLayoutList.size() - 1));
        shapeIndex = 0;
        selected = false;
        updateShapes();
    }

    public int getCurrentCollageIndex() {
        return currentIndex;
    }

    /** The collage's full box (margin included), in view pixels. */
    public RectF getCollageRect() {
        return new RectF(collageRect);
    }

    public Shape[] getShapes() {
        return shapeLayoutList.get(currentIndex).shapeArr;
    }

    /** Deselects without telling the listener. */
    public void unselectShapes() {
        selected = false;
        invalidate();
    }

    /**
     * Changes the selected cell's photo: 0 fit inside, 1 fill, 2 rotate right, 3 rotate left,
     * 4 flip horizontally, 5 flip vertically.
     */
    public void setShapeScaleMatrix(int mode) {
        Shape shape = getShapes()[shapeIndex];
        switch (mode) {
            case 0:
                shape.fitInside = true;
                shape.dx = shape.dy = 0;
                break;
            case 1:
                shape.fitInside = false;
                shape.dx = shape.dy = 0;
                break;
            case 2:
                shape.orientation.postRotate(90);
                break;
            case 3:
                shape.orientation.postRotate(-90);
                break;
            case 4:
                shape.orientation.postScale(-1, 1);
                break;
            case 5:
                shape.orientation.postScale(1, -1);
                break;
        }
        updateMatrix(shape, shapeIndex);
        invalidate();
    }

    public void changeBitmapCurrentShape(Bitmap bitmap) {
        bitmaps[shapeIndex] = bitmap;
        updateMatrix(getShapes()[shapeIndex], shapeIndex);
        invalidate();
    }

    /** Replaces every photo (same order and count), keeping each cell's orientation. */
    public void changeBitmapShape(Bitmap[] newBitmaps) {
        bitmaps = newBitmaps.clone();
        updateShapes();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        updateShapes();
    }

    private void updateShapes() {
        float side = Math.min(viewWidth, viewHeight);
        float w;
        float h;
        if (mulX > mulY) {
            w = side;
            h = side * mulY / mulX;
        } else {
            w = side * mulX / mulY;
            h = side;
        }
        offsetX = (int) ((viewWidth - w) / 2);
        offsetY = (int) ((viewHeight - h) / 2);
        collageRect.set(offsetX, offsetY, offsetX + w, offsetY + h);
        RectF area = new RectF(collageRect);
        area.inset(collageSpace * unit, collageSpace * unit);
        sizeMatrix.setRectToRect(new RectF(0, 0, 1, 1), area, Matrix.ScaleToFit.FILL);

        float halfGap = pathPadding * unit / 2;
        float radius = cornerRadius * unit * 2;
        Shape[] shapes = getShapes();
        for (int i = 0; i < shapes.length; i++) {
            Shape shape = shapes[i];
            sizeMatrix.mapRect(shape.rect, shape.unitRect);
            shape.rect.inset(halfGap, halfGap);
            shape.path.reset();
            shape.path.addRoundRect(shape.rect, radius, radius, Path.Direction.CW);
            updateMatrix(shape, i);
        }
        invalidate();
    }

    /** Centres the photo in its cell, oriented, scaled to fit or fill, then moved by dx, dy. */
    private void updateMatrix(Shape shape, int index) {
        Bitmap bitmap = bitmaps[index];
        RectF bounds = new RectF(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        shape.matrix.setTranslate(bounds.left, bounds.top);
        shape.matrix.postConcat(shape.orientation);
        shape.orientation.mapRect(bounds);
        float cellWidth = shape.rect.width();
        float cellHeight = shape.rect.height();
        float scale = shape.fitInside
                ? Math.min(cellWidth / bounds.width(), cellHeight / bounds.height())
                : Math.max(cellWidth / bounds.width(), cellHeight / bounds.height());
        shape.matrix.postScale(scale, scale);
        // A filling photo may move until its edge meets the cell's edge, a fitting one until it
        // meets the cell's border.
        float maxX = Math.abs(bounds.width() * scale - cellWidth) / 2;
        float maxY = Math.abs(bounds.height() * scale - cellHeight) / 2;
        shape.dx = Math.max(-maxX, Math.min(maxX, shape.dx));
        shape.dy = Math.max(-maxY, Math.min(maxY, shape.dy));
        shape.matrix.postTranslate(shape.rect.centerX() + shape.dx, shape.rect.centerY() + shape.dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(collageRect, backgroundPaint);
        Shape[] shapes = getShapes();
        for (int i = 0; i < shapes.length; i++) {
            canvas.save();
            canvas.clipPath(shapes[i].path);
            canvas.drawBitmap(bitmaps[i], shapes[i].matrix, photoPaint);
            canvas.restore();
        }
        if (selected) {
            canvas.drawPath(shapes[shapeIndex].path, borderPaint);
        }
    }

    private int indexAt(float x, float y) {
        Shape[] shapes = getShapes();
        for (int i = 0; i < shapes.length; i++) {
            if (shapes[i].rect.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            touchIndex = indexAt(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int index = indexAt(e.getX(), e.getY());
            if (index >= 0) {
                shapeIndex = index;
                selected = true;
                invalidate();
                if (listener != null) {
                    listener.onSellectedShape(index);
                }
            } else if (selected) {
                unselectShapes();
                if (listener != null) {
                    listener.onUnSellectedShape();
                }
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            int index = indexAt(e.getX(), e.getY());
            if (index >= 0 && listener != null) {
                listener.onDoubleTapShape(index);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (touchIndex >= 0) {
                Shape shape = getShapes()[touchIndex];
                shape.dx -= distanceX;
                shape.dy -= distanceY;
                updateMatrix(shape, touchIndex);
                invalidate();
            }
            return true;
        }
    };

    /** One template: its cells. */
    public static class ShapeLayout {
        public final Shape[] shapeArr;

        ShapeLayout(float[][] template) {
            shapeArr = new Shape[template.length];
            for (int i = 0; i < template.length; i++) {
                shapeArr[i] = new Shape(new RectF(template[i][0], template[i][1], template[i][2], template[i][3]));
            }
        }
    }

    /** One cell and the placement of its photo. */
    public static class Shape {
        public final RectF unitRect;
        /** The cell in view pixels, after the padding. */
        public final RectF rect = new RectF();
        public final Path path = new Path();
        /** Maps the photo onto the view. */
        public final Matrix matrix = new Matrix();
        /** Rotations and flips, about the photo's centre. */
        public final Matrix orientation = new Matrix();
        public boolean fitInside = false;
        public float dx;
        public float dy;

        Shape(RectF unitRect) {
            this.unitRect = unitRect;
        }
    }

    public interface OnDoubleTapInShape {
        void onSellectedShape(int pos);

        void onDoubleTapShape(int pos);

        void onUnSellectedShape();
    }
}
