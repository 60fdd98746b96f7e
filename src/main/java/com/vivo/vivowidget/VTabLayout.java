/*
 * A Material TabLayout whose touch handling can be switched off: when scrollEnabled is false,
 * every touch event is consumed without being passed to TabLayout.
 */
package com.vivo.vivowidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.PathInterpolator;

import com.google.android.material.tabs.TabLayout;

public class VTabLayout extends TabLayout {

    // Interpolator built at class load; the instance is not kept.
    static {
        new PathInterpolator(0.33f,0.0f,0.67f,1f);
    }

    public boolean scrollEnabled = true;

    public VTabLayout(Context context) {
        super(context);
    }

    public VTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning true while disabled claims the touch stream, so TabLayout never receives it
        // and neither scrolls nor handles the touch.
        if(scrollEnabled)
        return super.onTouchEvent(event);
        return true;
    }

    public void setScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
