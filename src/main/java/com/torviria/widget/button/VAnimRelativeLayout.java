package com.torviria.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose press animation values the app/button Relative* updaters store in it.
 */
public class VAnimRelativeLayout extends RelativeLayout {
    public float i;
    public float j;
    public float m;
    public float v;
    // The animated background tint colour.
    public int p;

    public VAnimRelativeLayout(Context context) {
        super(context);
    }

    public VAnimRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
