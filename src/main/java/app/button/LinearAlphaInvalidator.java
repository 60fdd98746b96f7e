/*
 * Animator listener that writes each frame's Float value into a VAnimLinearLayout's pressAlpha and
 * then invalidates the layout.
 */
package app.button;

import android.animation.ValueAnimator;

import com.torviria.widget.button.VAnimLinearLayout;

public final class LinearAlphaInvalidator implements ValueAnimator.AnimatorUpdateListener {
    public final VAnimLinearLayout layout;

    public LinearAlphaInvalidator(VAnimLinearLayout layout) {
        this.layout = layout;
    }

    /**
     * The animator must emit Float values, such as from ValueAnimator.ofFloat; any other type
     * makes the cast throw.
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Redraw is required because pressAlpha is only consumed during drawing.
        layout.pressAlpha = (Float) animator.getAnimatedValue();
        layout.invalidate();
    }
}
