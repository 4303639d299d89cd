// Stand-in for the maker's helper library (com.ktmt.huy.baseads): press feedback (scale or alpha while
// pressed) and a click when the finger is lifted inside the view.
package com.ktmt.huy.baseads.utils;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public class UtilTouch {
    private static final float PRESSED_SCALE = 0.9f;
    private static final float PRESSED_ALPHA = 0.5f;
    private static final long PRESS_DURATION = 80;

    private static UtilTouch instance;

    public interface OnCustomClickListener {
        void OnCustomClick(View view, MotionEvent event);
    }

    /** Extends OnCustomClickListener so both kinds, and lambdas, go to the same methods. */
    public interface CustomTouchCallBack extends OnCustomClickListener {
        void invoke(View view, MotionEvent event);

        @Override
        default void OnCustomClick(View view, MotionEvent event) {
            invoke(view, event);
        }
    }

    public static UtilTouch getInstance() {
        if (instance == null) {
            instance = new UtilTouch();
        }
        return instance;
    }

    /** The view shrinks while pressed. */
    public void setOnCustomTouchViewScaleNotOther(View view, OnCustomClickListener listener) {
        attach(view, listener, true);
    }

    /** The view fades while pressed. */
    public void setOnCustomTouchViewAlphaNotOther(View view, OnCustomClickListener listener) {
        attach(view, listener, false);
    }

    private void attach(View view, final OnCustomClickListener listener, final boolean scale) {
        // Only the first finger counts: other pointers on the view are ignored.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        press(v, scale, true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (v.isPressed() && !inside(v, event)) {
                            press(v, scale, false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        boolean pressed = v.isPressed();
                        press(v, scale, false);
                        if (pressed && inside(v, event)) {
                            listener.OnCustomClick(v, event);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        press(v, scale, false);
                        break;
                }
                return true;
            }
        });
        // A click that comes without a touch (accessibility, performClick) gets a release at the
        // view's centre.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0);
                listener.OnCustomClick(v, event);
                event.recycle();
            }
        });
    }

    private static boolean inside(View v, MotionEvent event) {
        return event.getX() >= 0 && event.getX() < v.getWidth() && event.getY() >= 0 && event.getY() < v.getHeight();
    }

    private static void press(View v, boolean scale, boolean pressed) {
        v.setPressed(pressed);
        if (scale) {
            float s = pressed ? PRESSED_SCALE : 1f;
            v.animate().scaleX(s).scaleY(s).setDuration(PRESS_DURATION);
        } else {
            v.animate().alpha(pressed ? PRESSED_ALPHA : 1f).setDuration(PRESS_DURATION);
        }
    }
}
