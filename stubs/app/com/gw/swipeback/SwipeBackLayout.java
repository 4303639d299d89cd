// Stand-in for SwipeBackLayout (com.gw.swipeback): holds the screen's content as its one child. A drag that
// starts at the chosen edge moves the content with the finger; released far enough (or flung), the content
// slides away and the Activity finishes, otherwise it slides back.
package com.gw.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    public static final int FROM_LEFT = 1;
    public static final int FROM_RIGHT = 2;
    public static final int FROM_TOP = 4;
    public static final int FROM_BOTTOM = 8;

    /** Share of the width (or height) the content must be dragged to finish on release. */
    private static final float FINISH_FRACTION = 0.3f;
    private static final long SETTLE_DURATION = 200;

    private final int edgeSize;
    private final int touchSlop;
    private final int flingVelocity;
    private int directionMode = FROM_LEFT;
    private boolean tracking;
    private boolean dragging;
    private float downX;
    private float downY;
    private float offset;
    private VelocityTracker velocityTracker;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        flingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
    }

    /** One of FROM_LEFT, FROM_RIGHT, FROM_TOP, FROM_BOTTOM: the edge the drag starts from. */
    public void setDirectionMode(int directionMode) {
        this.directionMode = directionMode;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return tracking || dragging;
    }

    private boolean horizontal() {
        return directionMode == FROM_LEFT || directionMode == FROM_RIGHT;
    }

    /** +1 when the content leaves towards the right or bottom, -1 towards the left or top. */
    private int sign() {
        return directionMode == FROM_RIGHT || directionMode == FROM_BOTTOM ? -1 : 1;
    }

    private boolean atEdge(float x, float y) {
        switch (directionMode) {
            case FROM_RIGHT:
                return x > getWidth() - edgeSize;
            case FROM_TOP:
                return y < edgeSize;
            case FROM_BOTTOM:
                return y > getHeight() - edgeSize;
            default:
                return x < edgeSize;
        }
    }

    /** Follows the gesture; returns whether the content is being dragged. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = getChildCount() > 0 && atEdge(ev.getX(), ev.getY());
                dragging = false;
                downX = ev.getX();
                downY = ev.getY();
                if (velocityTracker != null) {
                    velocityTracker.clear();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    break;
                }
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(ev);
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                float along = sign() * (horizontal() ? dx : dy);
                float across = Math.abs(horizontal() ? dy : dx);
                if (!dragging) {
                    if (along > touchSlop && along > across) {
                        dragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (across > touchSlop) {
                        tracking = false;
                    }
                }
                if (dragging) {
                    setOffset(Math.max(0, along));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = sign() * (horizontal() ? velocityTracker.getXVelocity() : velocityTracker.getYVelocity());
                    int size = horizontal() ? getWidth() : getHeight();
                    boolean away = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (offset > size * FINISH_FRACTION || velocity > flingVelocity);
                    settle(away, size);
                }
                tracking = false;
                dragging = false;
                break;
        }
        return dragging;
    }

    /**
     * Only the child's translation changes here; the library also dims what lies behind the moving
     * content with a mask whose alpha setMaskAlpha sets, which this stub never draws.
     */
    private void setOffset(float offset) {
        this.offset = offset;
        View content = getChildAt(0);
        content.animate().cancel();
        if (horizontal()) {
            content.setTranslationX(sign() * offset);
        } else {
            content.setTranslationY(sign() * offset);
        }
    }

    private void settle(boolean away, int size) {
        View content = getChildAt(0);
        float target = away ? sign() * size : 0;
        offset = away ? size : 0;
        ViewPropertyAnimator animator = horizontal()
                ? content.animate().translationX(target) : content.animate().translationY(target);
        animator.setDuration(SETTLE_DURATION);
        if (away) {
            animator.withEndAction(new Runnable() {
                @Override
                public void run() {
                    finishActivity();
                }
            });
        }
    }

    private void finishActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
