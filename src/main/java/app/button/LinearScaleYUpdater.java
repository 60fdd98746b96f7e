/*
 * Animator listener that copies each Float frame value into a VAnimLinearLayout's pressScaleY.
 */
package app.button;

import android.animation.ValueAnimator;

import com.torviria.widget.button.VAnimLinearLayout;

public final class LinearScaleYUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final VAnimLinearLayout layout;

    public LinearScaleYUpdater(VAnimLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Only the field is written; nothing here calls invalidate, so no redraw is requested.
        layout.pressScaleY = (Float) animator.getAnimatedValue();
    }
}
