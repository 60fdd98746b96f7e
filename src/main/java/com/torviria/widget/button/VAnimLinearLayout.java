package com.torviria.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose press animation values the app/button Linear* updaters store in it.
 */
public class VAnimLinearLayout extends LinearLayout {
    /**
     * Every press value starts at 0, scale included, until an updater stores one; this class never
     * applies them itself.
     */
    public float pressScaleX;
    public float pressScaleY;
    public float pressStrokeWidth;
    public float pressAlpha;
    // The animated background tint colour.
    public int pressColor;

    public VAnimLinearLayout(Context context) {
        super(context);
    }

    public VAnimLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
