/*
 * Gives a load-more footer a FrameLayout base in which the one- and two-argument constructors
 * chain to the three-argument one, passing null attributes and a zero default style, so a subclass
 * needs to override only that one constructor.
 */
package com.vivo.springkit.nestedScroll.nestedrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import refresh.LayoutPrepareListener;
import refresh.LoadMoreHeader;

/**
 * Footer base view whose load-more callbacks are all empty, so subclasses override only those they
 * react to.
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

    @Override
    public void onStateChanged(int newState, boolean hasEnabledLoadMore,
            boolean isFingerReleased, boolean isOverThreshold) {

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
