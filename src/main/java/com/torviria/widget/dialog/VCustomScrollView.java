package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.dialog.FastScrollerHelper;
import app.dialog.ScrollRunnable;

/**
 * The dialog's scroll view; scrollerHelper draws its scroll bar and is refreshed after every scroll.
 */
public class VCustomScrollView extends ScrollView {
    public FastScrollerHelper scrollerHelper;

    public VCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system bar stays off so only the helper's bar is drawn.
        setVerticalScrollBarEnabled(false);
        scrollerHelper = new FastScrollerHelper(this);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Posted rather than run, so the refresh happens after this scroll step.
        post(new ScrollRunnable(this));
    }
}
