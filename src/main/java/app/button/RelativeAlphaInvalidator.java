/*
 * Animator listener that writes each Float frame value into a VAnimRelativeLayout's pressAlpha,
 * doing what LinearAlphaInvalidator does for the linear layout.
 */
package app.button;

import android.animation.ValueAnimator;

import com.torviria.widget.button.VAnimRelativeLayout;

public final class RelativeAlphaInvalidator implements ValueAnimator.AnimatorUpdateListener {
    public final VAnimRelativeLayout layout;

    public RelativeAlphaInvalidator(VAnimRelativeLayout layout) {
        this.layout = layout;
    }

    /**
     * The animator must emit Float values, as ValueAnimator.ofFloat does; other types fail the
     * cast.
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Invalidate so the new pressAlpha is drawn on this frame.
        layout.pressAlpha = (Float) animator.getAnimatedValue();
        layout.invalidate();
    }
}
