/*
 * Animator listener that copies each Float frame value into a VAnimRelativeLayout's pressScaleX.
 */
package app.button;

import android.animation.ValueAnimator;

import com.torviria.widget.button.VAnimRelativeLayout;

public final class RelativeScaleXUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final VAnimRelativeLayout layout;

    public RelativeScaleXUpdater(VAnimRelativeLayout layout) {
        this.layout = layout;
    }

    /**
     * Non-Float animated values, for example from ofInt, make the (Float) cast throw
     * ClassCastException.
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Stores pressScaleX only; nothing is redrawn by this listener.
        layout.pressScaleX = (Float) animator.getAnimatedValue();
    }
}
