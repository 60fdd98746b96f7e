package com.vivo.springkit;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/** Real touch events and animation frames for the spring layout and tab layout tests. */
public final class Gestures {

    /** Finger down at (x0, y0), moves in ten steps 10 ms apart to (x1, y1), then up if release. */
    public static void swipe(View view, float x0, float y0, float x1, float y1, boolean release) {
        // Every event of the gesture carries this down time, so the view treats them all as one
        // touch sequence starting at ACTION_DOWN.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Idling advances the main looper clock by 10 ms, so each move gets a later event time
            // and velocity tracking sees a real speed, not an instant jump.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            // Step i lies i tenths of the way; for 100 to 400 the moves land at 130, 160, and so
            // on up to 400.
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        // Without release the finger stays down, so a caller can check the mid-drag state and then
        // call up itself.
        if (release) {
            up(view, x1, y1);
        }
    }

    static void up(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Runs animation frames of 16 ms, each one computing the views' scroll (Robolectric does not
     * draw); returns the largest translationY the last view had.
     */
    static float frames(int count, View... views) {
        // Starts at 0, so a view that only moves upward reports 0.
        float peak = 0;
        for (int i = 0; i < count; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            for (View view : views) {
                view.computeScroll();
            }
            // Sampled after every frame because the peak falls between the first and last frame;
            // views needs at least one view here.
            peak = Math.max(peak, views[views.length - 1].getTranslationY());
        }
        return peak;
    }
}
