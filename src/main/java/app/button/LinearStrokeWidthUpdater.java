/*
 * Animator listener that copies each Float frame value into a VAnimLinearLayout's
 * pressStrokeWidth.
 */
package app.button;

import android.animation.ValueAnimator;

import com.torviria.widget.button.VAnimLinearLayout;

public final class LinearStrokeWidthUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final VAnimLinearLayout layout;

    public LinearStrokeWidthUpdater(VAnimLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The value is stored without an invalidate, so this listener alone schedules no redraw.
        layout.pressStrokeWidth = (Float) animator.getAnimatedValue();
    }
}
