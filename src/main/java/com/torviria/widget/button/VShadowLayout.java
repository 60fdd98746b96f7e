package com.torviria.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container that ScaleOrRefreshListener scales about its centre.
 */
public class VShadowLayout extends FrameLayout {
    public VShadowLayout(Context context) {
        super(context);
    }

    /**
     * The two-argument constructor is the one layout inflation calls; nothing is added to
     * FrameLayout.
     */
    public VShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
