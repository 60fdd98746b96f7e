package com.torviria.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose press animation values the app/button Relative* updaters store in it.
 */
public class VAnimRelativeLayout extends RelativeLayout {
    /**
     * Every press value starts at 0, scale included, until an updater stores one; this layout
     * never applies them to itself.
     */
    public float pressScaleX;
    public float pressScaleY;
    public float pressStrokeWidth;
    public float pressAlpha;
    // The animated background tint colour.
    public int pressColor;

    public VAnimRelativeLayout(Context context) {
        super(context);
    }

    public VAnimRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
