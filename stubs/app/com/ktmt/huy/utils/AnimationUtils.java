// Stand-in for the maker's helper library (com.ktmt.huy.utils): panels that slide in and out.
package com.ktmt.huy.utils;

import android.view.View;

public final class AnimationUtils {
    private static final long DURATION = 200;

    public interface AnimationListener {
        void onFinish();
    }

    private AnimationUtils() {
    }

    /** Makes the view visible, sliding it up from below its place. */
    public static void slideToUp(View view) {
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            view.setTranslationY(height(view));
            view.setVisibility(View.VISIBLE);
        }
        view.animate().translationX(0).translationY(0).setDuration(DURATION);
    }

    /** Slides the view down out of its place, then makes it GONE and calls the listener (may be null). */
    public static void slideToDown(final View view, final AnimationListener listener) {
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.GONE);
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }
        view.animate().translationY(height(view)).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                view.setTranslationY(0);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    /** Makes the view visible, sliding it in from the left. */
    public static void showFromLeft(View view) {
        showFrom(view, -width(view));
    }

    /** Makes the view visible, sliding it in from the right. */
    public static void showFromRight(View view) {
        showFrom(view, width(view));
    }

    private static void showFrom(View view, float startX) {
        view.animate().cancel();
        view.setTranslationX(startX);
        view.setVisibility(View.VISIBLE);
        view.animate().translationX(0).translationY(0).setDuration(DURATION);
    }

    // A view that was never laid out has no size yet: a part of the screen stands in for it.
    private static float height(View view) {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels / 3f;
    }

    private static float width(View view) {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }
}
