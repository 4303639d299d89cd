/*
 * Keeps an ordered list of stickers drawn over the FrameLayout's children, with at most one
 * selected sticker that gets a border and corner icons. A touch starts in onDown, which records
 * the down point, the selected sticker's matrix and its mapped centre. Each later move rebuilds
 * the matrix from that saved start: it either translates it for a drag or passes the move to the
 * touched icon's event, and the icon events shown call back into transformCurrentSticker. onUp
 * reports a drag end, click or double tap to the listener. When constrained, constrain() pulls the
 * sticker back inside the view after every add, drag and transform.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its stickers over its children, in the order they were added. A touch on a sticker selects
 * it (border and icons at its corners); dragging moves it; the icons run their events.
 */
public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);

        void onTouchOutsideSticker();
    }

    /**
     * Later entries are drawn on top, and findSticker searches from the end, so a touch picks the
     * topmost sticker under the point.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Each icon's getPosition() is doubled into an index of getMappedBoundPoints, so positions 0
     * to 3 mean left-top, right-top, left-bottom and right-bottom.
     */
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Serves both as the drawn icon radius and as the hit radius in findIcon, so the two always
     * agree.
     */
    private final float iconRadius;
    /**
     * How far in pixels a finger must move from the down point before a press on a sticker becomes
     * a drag.
     */
    private final int touchSlop;
    private OnStickerOperationListener listener;
    private Sticker currentSticker;
    /**
     * When false, the selection stays but no border or icons are drawn, and findIcon returns null,
     * so the icons can't be hit either.
     */
    private boolean showBorderAndIcon = true;
    private boolean locked;
    private boolean constrained;

    // State of the touch in progress.
    private BitmapStickerIcon currentIcon;
    /**
     * Set once the finger passes the touch slop and kept until up or cancel, so a drag that comes
     * back near its start still moves; onUp reads it to tell a drag from a click.
     */
    private boolean dragging;
    private float downX;
    private float downY;
    /**
     * Snapshot of the sticker's matrix at touch down: every move resets to it and applies the
     * whole change since down, so small steps don't pile up rounding error.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * The sticker's centre in view coordinates at touch down; the pivot for both zoom and
     * rotation.
     */
    private final PointF midPoint = new PointF();
    private float oldDistance;
    private float oldRotation;
    /**
     * The last sticker clicked and when, used by onUp to detect a second click on the same sticker
     * within the double-tap timeout.
     */
    private Sticker lastClicked;
    private long lastClickTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are given in dp and turned into pixels, e.g. at density 2 the icon radius is 28 px
        // and the border 4 px wide.
        iconRadius = 14 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(0xB0000000);
        iconPaint.setColor(0xCC000000);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so every sticker appears above them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker == null || !showBorderAndIcon) {
            return;
        }
        float[] p = currentSticker.getMappedBoundPoints();
        // The four lines run left-top, right-top, right-bottom, left-bottom and back, so the
        // outline follows the corners even when the sticker is turned.
        canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
        canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
        canvas.drawLine(p[6], p[7], p[4], p[5], borderPaint);
        canvas.drawLine(p[4], p[5], p[0], p[1], borderPaint);
        for (BitmapStickerIcon icon : icons) {
            int i = icon.getPosition() * 2;
            icon.draw(canvas, p[i], p[i + 1], iconRadius, iconPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes the gesture from the children only on a down that lands on an icon or an unlocked
        // sticker; any other touch stays with the children.
        return !locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // A locked view leaves the touch to the plain FrameLayout handling.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(event);
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null) {
                    currentIcon.getIconEvent().onActionMove(this, event);
                } else if (currentSticker != null) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    // With a slop of 16 px, a move of (10, 10) is 14.1 px and stays a press, while
                    // (12, 12) is 17 px and starts the drag.
                    if (dragging || Math.hypot(dx, dy) > touchSlop) {
                        dragging = true;
                        // Resetting to the down matrix and then translating by the total offset
                        // keeps the sticker exactly under the finger's path from the start.
                        currentSticker.getMatrix().set(downMatrix);
                        currentSticker.getMatrix().postTranslate(dx, dy);
                        constrain(currentSticker);
                        invalidate();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                onUp(event);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel only ends the gesture: no listener call, and the selection stays.
                currentIcon = null;
                dragging = false;
                return true;
        }
        return true;
    }

    /**
     * Icons are checked before stickers, so a corner icon wins where it overlaps a sticker; an
     * icon is only found when a sticker is already selected, and that selection is kept.
     */
    private boolean onDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        dragging = false;
        currentIcon = findIcon(downX, downY);
        if (currentIcon == null) {
            Sticker touched = findSticker(downX, downY);
            // A down outside every sticker clears the selection, and returning false means no
            // further events of this gesture reach this view.
            if (touched == null) {
                currentSticker = null;
                invalidate();
                if (listener != null) {
                    listener.onTouchOutsideSticker();
                }
                // Let the views beneath (e.g. a collage) have the touch.
                return false;
            }
            currentSticker = touched;
            showBorderAndIcon = true;
            if (listener != null) {
                listener.onStickerTouchedDown(touched);
            }
        }
        // currentSticker can't be null here: either an icon was found, which needs a selection, or
        // a touched sticker was just selected.
        downMatrix.set(currentSticker.getMatrix());
        PointF mid = currentSticker.getMappedCenterPoint();
        midPoint.set(mid.x, mid.y);
        // midPoint must be set first, since the distance and angle baselines are both measured
        // from it.
        oldDistance = distance(downX, downY);
        oldRotation = rotation(downX, downY);
        if (currentIcon != null) {
            currentIcon.getIconEvent().onActionDown(this, event);
        }
        invalidate();
        return true;
    }

    private void onUp(MotionEvent event) {
        if (currentIcon != null) {
            // currentIcon is cleared before the icon's onActionUp runs, so the view already counts
            // the touch as ended during that callback.
            BitmapStickerIcon icon = currentIcon;
            currentIcon = null;
            icon.getIconEvent().onActionUp(this, event);
        } else if (currentSticker != null && listener != null) {
            if (dragging) {
                listener.onStickerDragFinished(currentSticker);
            } else {
                listener.onStickerClicked(currentSticker);
                // With a 300 ms timeout, clicks at 1000 ms and 1200 ms on the same sticker report
                // a double tap; lastClicked is then cleared, so a third click at 1250 ms starts a
                // new pair.
                if (currentSticker == lastClicked
                        && event.getEventTime() - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                    listener.onStickerDoubleTapped(currentSticker);
                    lastClicked = null;
                } else {
                    lastClicked = currentSticker;
                    lastClickTime = event.getEventTime();
                }
            }
        }
        dragging = false;
        invalidate();
    }

    /**
     * Returns the first icon in list order whose corner lies within iconRadius of the point, or
     * null when nothing is selected or the box is hidden.
     */
    private BitmapStickerIcon findIcon(float x, float y) {
        if (currentSticker == null || !showBorderAndIcon) {
            return null;
        }
        float[] p = currentSticker.getMappedBoundPoints();
        for (BitmapStickerIcon icon : icons) {
            int i = icon.getPosition() * 2;
            if (Math.hypot(x - p[i], y - p[i + 1]) <= iconRadius) {
                return icon;
            }
        }
        return null;
    }

    /**
     * Locked stickers are skipped, so a touch on one falls through to an unlocked sticker beneath
     * it or to the children.
     */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            if (!sticker.isLocked() && sticker.contains(x, y)) {
                return sticker;
            }
        }
        return null;
    }

    private float distance(float x, float y) {
        return (float) Math.hypot(x - midPoint.x, y - midPoint.y);
    }

    private float rotation(float x, float y) {
        // Angles come from atan2, in degrees from -180 to 180; a jump of 360 across the left side
        // turns the sticker to the same place.
        return (float) Math.toDegrees(Math.atan2(y - midPoint.y, x - midPoint.x));
    }

    /**
     * Used by the icon events while the finger moves: turns the current sticker about its centre by
     * the finger's turn since the touch went down and, when zoom is set, scales it by the change of
     * the finger's distance from that centre.
     */
    void transformCurrentSticker(MotionEvent event, boolean zoom) {
        if (currentSticker == null) {
            return;
        }
        Matrix matrix = currentSticker.getMatrix();
        // Starts again from the down matrix, so e.g. a finger that went from 100 px to 150 px from
        // the centre and from 0 to 90 degrees gives a scale of 1.5 and a 90-degree turn about
        // midPoint.
        matrix.set(downMatrix);
        // The guard skips scaling when the touch went down exactly on the centre, where the ratio
        // would divide by zero.
        if (zoom && oldDistance > 0) {
            float scale = distance(event.getX(), event.getY()) / oldDistance;
            matrix.postScale(scale, scale, midPoint.x, midPoint.y);
        }
        matrix.postRotate(rotation(event.getX(), event.getY()) - oldRotation, midPoint.x, midPoint.y);
        constrain(currentSticker);
        invalidate();
    }

    void zoomFinished() {
        if (currentSticker != null && listener != null) {
            listener.onStickerZoomFinished(currentSticker);
        }
    }

    /** Keeps the sticker's bound inside the view (or its centre, if it is larger than the view). */
    private void constrain(Sticker sticker) {
        // Nothing is moved while the view has no size yet, so stickers added before layout are
        // left where they were put.
        if (!constrained || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF bound = new RectF();
        float[] p = sticker.getMappedBoundPoints();
        // Grows an axis-aligned box from the first corner over the other three, so a turned
        // sticker is bounded by its outer corners.
        bound.set(p[0], p[1], p[0], p[1]);
        for (int i = 2; i < 8; i += 2) {
            bound.union(p[i], p[i + 1]);
        }
        sticker.getMatrix().postTranslate(shift(bound.left, bound.right, getWidth()),
                shift(bound.top, bound.bottom, getHeight()));
    }

    /**
     * Returns the shift along one axis: e.g. start -20, end 80, size 300 gives +20; for a bound
     * wider than the view, -500 to 100 on a size of 300 has its centre at -200 and gets +200.
     */
    private static float shift(float start, float end, float size) {
        if (end - start > size) {
            float center = (start + end) / 2;
            return center < 0 ? -center : center > size ? size - center : 0;
        }
        return start < 0 ? -start : end > size ? size - end : 0;
    }

    /**
     * Adds the sticker at a Sticker.Position (CENTER, or TOP/BOTTOM/LEFT/RIGHT bits), scaled down
     * to at most 80% of the view if larger, and selects it.
     */
    public void addSticker(@NonNull Sticker sticker, int position) {
        // For a 1000 x 800 view, a 2000 x 1000 sticker gets min(0.5, 0.8) × 0.8 = 0.4, i.e. 800 x
        // 400, while a 600 x 200 sticker gives 1.33 and is capped at 1.
        float scale = Math.min(1f, 0.8f * Math.min((float) getWidth() / sticker.getWidth(),
                (float) getHeight() / sticker.getHeight()));
        float w = sticker.getWidth() * scale;
        float h = sticker.getHeight() * scale;
        // LEFT is tested before RIGHT and TOP before BOTTOM, so both bits give left or top; with
        // no side bit, including plain CENTER, that axis is centred.
        float x = (position & Sticker.Position.LEFT) != 0 ? 0
                : (position & Sticker.Position.RIGHT) != 0 ? getWidth() - w : (getWidth() - w) / 2;
        float y = (position & Sticker.Position.TOP) != 0 ? 0
                : (position & Sticker.Position.BOTTOM) != 0 ? getHeight() - h : (getHeight() - h) / 2;
        // The reset drops any earlier placement; scaling before translating keeps the offset in
        // view pixels.
        sticker.getMatrix().reset();
        sticker.getMatrix().postScale(scale, scale);
        sticker.getMatrix().postTranslate(x, y);
        add(sticker);
    }

    /**
     * Adds the sticker on an area of areaWidth x areaHeight whose top-left corner lies at (offsetX,
     * offsetY) in the view: scaled down to fit the area if larger, centred at the fractions (tx, ty)
     * of the area, turned by rotation degrees about its centre, and selected.
     */
    public void addSticker(@NonNull Sticker sticker, int areaWidth, int areaHeight, float offsetX,
                           float offsetY, float tx, float ty, float rotation) {
        // Unlike the other addSticker, there is no 80% margin: the sticker may fill the whole
        // area.
        float scale = Math.min(1f, Math.min((float) areaWidth / sticker.getWidth(),
                (float) areaHeight / sticker.getHeight()));
        float cx = offsetX + tx * areaWidth;
        float cy = offsetY + ty * areaHeight;
        Matrix matrix = sticker.getMatrix();
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(cx - sticker.getWidth() * scale / 2, cy - sticker.getHeight() * scale / 2);
        // The turn comes last, about (cx, cy), which is already the scaled sticker's centre, so
        // the centre stays at the chosen fraction of the area.
        matrix.postRotate(rotation, cx, cy);
        add(sticker);
    }

    private void add(Sticker sticker) {
        // The sticker is pulled inside the view before it is listed and selected.
        constrain(sticker);
        stickers.add(sticker);
        currentSticker = sticker;
        showBorderAndIcon = true;
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public void removeCurrentSticker() {
        if (currentSticker == null) {
            return;
        }
        Sticker removed = currentSticker;
        // The sticker is taken out of the list before the listener hears of it.
        stickers.remove(removed);
        currentSticker = null;
        if (listener != null) {
            listener.onStickerDeleted(removed);
        }
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void setIcons(@NonNull List<BitmapStickerIcon> icons) {
        // The view keeps its own copy of the entries, so later changes to the caller's list don't
        // reach it.
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    /** A locked view ignores touches. */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** A constrained view keeps its stickers inside it when they are added, dragged, zoomed or turned. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** Hides the border and icons (e.g. before a capture); the selection stays. */
    public void clearAllStickerBox() {
        showBorderAndIcon = false;
        invalidate();
    }

    public void setShowBorderAndIcon() {
        showBorderAndIcon = true;
        invalidate();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }
}
