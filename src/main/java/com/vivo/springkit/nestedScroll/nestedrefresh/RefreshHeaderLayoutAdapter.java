/*
 * Gives a refresh header a FrameLayout base in which the shorter constructors chain to the
 * three-argument one with null attributes and a zero style, so subclass setup can live in that
 * single constructor.
 */
package com.vivo.springkit.nestedScroll.nestedrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import refresh.LayoutPrepareListener;
import refresh.RefreshHeader;

/**
 * Header base view whose refresh callbacks are all empty, so subclasses override only those they
 * react to.
 */
public class RefreshHeaderLayoutAdapter extends FrameLayout implements RefreshHeader, LayoutPrepareListener {

    public RefreshHeaderLayoutAdapter(Context context) {
        this(context, null);
    }

    public RefreshHeaderLayoutAdapter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderLayoutAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onStateChanged(int newState, boolean hasEnabledRefresh, boolean isFingerReleased,
            boolean isOverThreshold) {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onReset() {

    }
}
