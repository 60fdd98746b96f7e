package com.torviria.widget.scrollbar;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A scroll bar thumb drawn in the overlay of a vertically scrolling view, placed by the scrolled
 * proportion within the view's padded height.
 */
public class VFastScroller {
    /** Hook for the owner of the scrolling view. */
    public interface ViewHelper {
    }

    private final ViewGroup view;
    private final Rect padding;
    private final ViewHelper viewHelper;
    private final GradientDrawable thumb = new GradientDrawable();
    private final int thumbWidth;
    private final int thumbHeight;
    private boolean scrollBarEnabled = true;
    private boolean fastScrollBarEnabled = true;
    private boolean textPopupViewEnabled = true;

    public VFastScroller(ViewGroup view, Rect padding, ViewHelper viewHelper) {
        this.view = view;
        // Copied, so later changes to the caller's Rect do not move the thumb.
        this.padding = new Rect(padding);
        this.viewHelper = viewHelper;
        float density = view.getResources().getDisplayMetrics().density;
        thumbWidth = (int) (3 * density);
        thumbHeight = (int) (40 * density);
        thumb.setColor(0x4D000000);
        // Half the width rounds the ends; at density 3 the thumb is 9 by 120 px.
        thumb.setCornerRadius(thumbWidth / 2.0F);
        view.getOverlay().add(thumb);
        onScrollChanged();
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
        onScrollChanged();
    }

    public void setScrollBarEnabled(boolean enabled) {
        scrollBarEnabled = enabled;
        onScrollChanged();
    }

    public void setFastScrollBarEnabled(boolean enabled) {
        fastScrollBarEnabled = enabled;
    }

    public void setTextPopupViewEnabled(boolean enabled) {
        textPopupViewEnabled = enabled;
    }

    /** Places the thumb by the view's own scroll position. */
    public void onScrollChanged() {
        View child = view.getChildCount() > 0 ? view.getChildAt(0) : null;
        // Only the first child counts; content no taller than the view gives a range of 0 or less,
        // which hides the thumb.
        int range = child == null ? 0 : child.getHeight() - view.getHeight();
        onScrollChanged(range > 0 ? (float) view.getScrollY() / range : -1.0F);
    }

    /** A proportion below 0 hides the thumb, as does a disabled scroll bar. */
    public void onScrollChanged(float proportion) {
        if (!scrollBarEnabled || proportion < 0.0F) {
            thumb.setBounds(0, 0, 0, 0);
        } else {
            int track = view.getHeight() - padding.top - padding.bottom - thumbHeight;
            // The overlay draws in scrolled coordinates, so adding scrollY keeps the thumb on
            // screen. Example: height 1000, no padding, thumb 120 give a track of 880; proportion
            // 0.5 puts the top 440 below scrollY.
            int top = view.getScrollY() + padding.top + (int) (Math.min(proportion, 1.0F) * Math.max(track, 0));
            int right = view.getWidth() - padding.right;
            thumb.setBounds(right - thumbWidth, top, right, top + thumbHeight);
        }
        view.invalidate();
    }

    /** With the fast scroll bar on, a touch along the bar's edge scrolls the view to that point. */
    public boolean onTouchEvent(MotionEvent event) {
        View child = view.getChildCount() > 0 ? view.getChildAt(0) : null;
        int range = child == null ? 0 : child.getHeight() - view.getHeight();
        // Only touches within four thumb widths of the right edge count: width 1080, no padding
        // and a 9 px thumb need x of 1044 or more.
        if (!fastScrollBarEnabled || range <= 0 || event.getX() < view.getWidth() - padding.right - 4 * thumbWidth) {
            return false;
        }
        // At least 1, so the division below never divides by zero; subtracting half a thumb
        // centres it under the finger.
        int track = Math.max(view.getHeight() - padding.top - padding.bottom - thumbHeight, 1);
        float proportion = Math.max(0.0F, Math.min(1.0F, (event.getY() - padding.top - thumbHeight / 2.0F) / track));
        view.scrollTo(0, (int) (proportion * range));
        onScrollChanged(proportion);
        return true;
    }
}
