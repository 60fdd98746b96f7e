/*
 * Animator listener that copies each Float frame value into a VAnimRelativeLayout's pressScaleY.
 */
package app.button;

import android.animation.ValueAnimator;

import com.torviria.widget.button.VAnimRelativeLayout;

public final class RelativeScaleYUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final VAnimRelativeLayout layout;

    public RelativeScaleYUpdater(VAnimRelativeLayout layout) {
        this.layout = layout;
    }

    /**
     * The animator must produce Float values, or the (Float) cast throws ClassCastException.
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Stores pressScaleY only; nothing is redrawn by this listener.
        layout.pressScaleY = (Float) animator.getAnimatedValue();
    }
}
