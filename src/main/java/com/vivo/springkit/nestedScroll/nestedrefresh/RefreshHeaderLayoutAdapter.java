package com.vivo.springkit.nestedScroll.nestedrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import refresh.LayoutPrepareListener;
import refresh.RefreshHeader;

/**
 * Header base view whose refresh callbacks are all final and empty, so subclasses cannot react to
 * them by overriding.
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

    /**
     * No-op; the state and flags passed in are ignored.
     */
    @Override
    public final void onStateChanged(int newState, boolean hasEnabledRefresh, boolean isFingerReleased,
            boolean isOverThreshold) {

    }

    @Override
    public final void onRelease() {

    }

    @Override
    public final void onPrepare() {

    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onFinish() {

    }

    @Override
    public final void onReset() {

    }
}
