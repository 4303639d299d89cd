/*
 * Works in two coordinate systems: mImageRect is the photo's place in view pixels, mFrame is the
 * crop frame in the same pixels, and mScale converts photo pixels into view pixels. layoutImage
 * sets all three whenever a new bitmap arrives or the size changes, which also resets the frame. A
 * touch down picks a mode with findMode, checking corners first and then the interior. Move events
 * then shift the whole frame by each step, or drag one corner to the finger. Every change is
 * clamped so the frame stays inside mImageRect and keeps a minimum size. getCropRect maps the
 * frame back to photo pixels for getCroppedBitmap.
 */
package com.teldanix.demofontt.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a photo scaled to fit (inside the padding) with a crop frame. Dragging inside the frame
 * moves it, dragging near a corner resizes it; the frame always stays on the photo.
 */
public class CropView extends View {

    private static final int NONE = -1;
    /**
     * Corners use 0 to 3, so MOVE and NONE take values outside that range.
     */
    private static final int MOVE = 4;

    private Bitmap mBitmap;
    private final RectF mImageRect = new RectF();
    private final RectF mFrame = new RectF();
    /**
     * View pixels per photo pixel, e.g. 0.25 when a 4000px-wide photo fits a 1000px-wide view.
     */
    private float mScale = 1f;

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float mTouchRadius;
    /**
     * Touch radius 24dp around each corner; the frame can shrink to no less than 48dp a side.
     */
    private final float mMinSize;

    // 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, MOVE, or NONE
    private int mMode = NONE;
    private float mLastX;
    private float mLastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchRadius = 24 * density;
        mMinSize = 48 * density;
        // Alpha 0x99 is about 60% black over the photo outside the frame.
        mShadePaint.setColor(0x99000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * density);
        mCornerPaint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        layoutImage();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A layout attempted before the view had a size did nothing, so it is redone here once
        // width and height are known.
        layoutImage();
    }

    // Fits the photo into the view and starts with a frame inset by a tenth on each side.
    private void layoutImage() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (mBitmap == null || w <= 0 || h <= 0) {
            return;
        }
        // The smaller ratio makes the whole photo fit. E.g. a 1000x800 area and a 4000x2000 photo
        // give min(0.25, 0.4) = 0.25, so the photo shows at 1000x500 with 150px left over above
        // and below.
        mScale = Math.min(w * 1f / mBitmap.getWidth(), h * 1f / mBitmap.getHeight());
        float iw = mBitmap.getWidth() * mScale;
        float ih = mBitmap.getHeight() * mScale;
        float left = getPaddingLeft() + (w - iw) / 2;
        float top = getPaddingTop() + (h - ih) / 2;
        mImageRect.set(left, top, left + iw, top + ih);
        mFrame.set(mImageRect);
        // E.g. a 1000x500 image gives a frame 100px in from the left and right and 50px in from
        // the top and bottom.
        mFrame.inset(iw / 10, ih / 10);
    }

    /** The frame in the photo's own pixels. */
    public Rect getCropRect() {
        // Needs a bitmap and a completed layout; CropFragment only checks that the bitmap is
        // non-null.
        int bw = mBitmap.getWidth();
        int bh = mBitmap.getHeight();
        // E.g. a frame 100 view px from the image's left edge at scale 0.25 maps to photo x 400.
        int left = clamp(Math.round((mFrame.left - mImageRect.left) / mScale), 0, bw - 1);
        int top = clamp(Math.round((mFrame.top - mImageRect.top) / mScale), 0, bh - 1);
        // Right and bottom are clamped to at least left + 1 and top + 1 and at most the bitmap
        // size, so the rectangle is never empty and never leaves the bitmap, as createBitmap
        // requires.
        int right = clamp(Math.round((mFrame.right - mImageRect.left) / mScale), left + 1, bw);
        int bottom = clamp(Math.round((mFrame.bottom - mImageRect.top) / mScale), top + 1, bh);
        return new Rect(left, top, right, bottom);
    }

    public Bitmap getCroppedBitmap() {
        Rect r = getCropRect();
        return Bitmap.createBitmap(mBitmap, r.left, r.top, r.width(), r.height());
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || mImageRect.isEmpty()) {
            return;
        }
        // A null source rectangle draws the whole bitmap scaled into mImageRect.
        canvas.drawBitmap(mBitmap, null, mImageRect, mBitmapPaint);
        // shade the photo outside the frame
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, mFrame.top, mShadePaint);
        canvas.drawRect(mImageRect.left, mFrame.bottom, mImageRect.right, mImageRect.bottom, mShadePaint);
        canvas.drawRect(mImageRect.left, mFrame.top, mFrame.left, mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame.right, mFrame.top, mImageRect.right, mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame, mFramePaint);
        // Corner dots are a third of the touch radius, so 8dp.
        float r = mTouchRadius / 3;
        canvas.drawCircle(mFrame.left, mFrame.top, r, mCornerPaint);
        canvas.drawCircle(mFrame.right, mFrame.top, r, mCornerPaint);
        canvas.drawCircle(mFrame.right, mFrame.bottom, r, mCornerPaint);
        canvas.drawCircle(mFrame.left, mFrame.bottom, r, mCornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before layout lets touches fall through to the parent.
        if (mBitmap == null || mImageRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMode = findMode(x, y);
                if (mMode == NONE) {
                    // Declining the down event means no move events follow, so touches outside the
                    // frame reach other views.
                    return false;
                }
                // keep the activity's swipe-back from taking the drag
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MOVE) {
                    // Moving uses the step since the last event, while a corner follows the
                    // finger's absolute position.
                    moveFrame(x - mLastX, y - mLastY);
                } else if (mMode != NONE) {
                    moveCorner(mMode, x, y);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = NONE;
                return true;
        }
        return true;
    }

    private int findMode(float x, float y) {
        // Corners are tested before the interior so a touch near a corner resizes even though it
        // is also inside the frame. If two corner circles overlap on a small frame, the lower
        // index wins.
        float[][] corners = {{mFrame.left, mFrame.top}, {mFrame.right, mFrame.top},
                {mFrame.right, mFrame.bottom}, {mFrame.left, mFrame.bottom}};
        for (int i = 0; i < 4; i++) {
            if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= mTouchRadius) {
                return i;
            }
        }
        return mFrame.contains(x, y) ? MOVE : NONE;
    }

    private void moveFrame(float dx, float dy) {
        // dx is clamped to the room left on each side. E.g. with 30px to the image's right edge, a
        // step of 50 becomes 30, and the frame keeps its size.
        dx = Math.max(mImageRect.left - mFrame.left, Math.min(mImageRect.right - mFrame.right, dx));
        dy = Math.max(mImageRect.top - mFrame.top, Math.min(mImageRect.bottom - mFrame.bottom, dy));
        mFrame.offset(dx, dy);
    }

    private void moveCorner(int corner, float x, float y) {
        // The minimum is capped at the image size so a tiny photo cannot demand a frame larger
        // than itself.
        float minW = Math.min(mMinSize, mImageRect.width());
        float minH = Math.min(mMinSize, mImageRect.height());
        // Corners 0 and 3 move the left edge and 1 and 2 the right edge. Each edge stays inside
        // the image and at least minW from the opposite edge, e.g. dragging the left edge past
        // right - minW stops it there.
        if (corner == 0 || corner == 3) {
            mFrame.left = Math.max(mImageRect.left, Math.min(x, mFrame.right - minW));
        } else {
            mFrame.right = Math.min(mImageRect.right, Math.max(x, mFrame.left + minW));
        }
        // Corners 0 and 1 own the top edge and 2 and 3 the bottom edge, with the same clamping
        // against minH.
        if (corner == 0 || corner == 1) {
            mFrame.top = Math.max(mImageRect.top, Math.min(y, mFrame.bottom - minH));
        } else {
            mFrame.bottom = Math.min(mImageRect.bottom, Math.max(y, mFrame.top + minH));
        }
    }
}
