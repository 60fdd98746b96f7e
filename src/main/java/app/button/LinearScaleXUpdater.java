/*
 * Animator listener that copies each Float frame value into a VAnimLinearLayout's pressScaleX.
 */
package app.button;

import android.animation.ValueAnimator;

import com.torviria.widget.button.VAnimLinearLayout;

public final class LinearScaleXUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final VAnimLinearLayout layout;

    public LinearScaleXUpdater(VAnimLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // No invalidate follows, so this listener on its own does not redraw the layout.
        layout.pressScaleX = (Float) animator.getAnimatedValue();
    }
}
