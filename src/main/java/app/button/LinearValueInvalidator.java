package app.button;

import android.animation.ValueAnimator;

import com.torviria.widget.button.VAnimLinearLayout;

public final class LinearValueInvalidator implements ValueAnimator.AnimatorUpdateListener {
    public final VAnimLinearLayout layout;

    public LinearValueInvalidator(VAnimLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The draw code reads pressAlpha, so invalidate forces a redraw with the new value.
        layout.pressAlpha = (Float) animator.getAnimatedValue();
        layout.invalidate();
    }
}
