package com.vivo.springkit.nestedScroll.nestedrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import refresh.LayoutPrepareListener;
import refresh.LoadMoreHeader;

/**
 * Footer base view whose load-more callbacks are all final and empty, so subclasses cannot react
 * to them by overriding.
 */
public class LoadMoreFooterLayoutAdapter extends FrameLayout implements LoadMoreHeader, LayoutPrepareListener {

    public LoadMoreFooterLayoutAdapter(Context context) {
        this(context, null);
    }

    public LoadMoreFooterLayoutAdapter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterLayoutAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * No-op; the state and flags passed in are ignored.
     */
    @Override
    public final void onStateChanged(int newState, boolean hasEnabledLoadMore,
            boolean isFingerReleased, boolean isOverThreshold) {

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
