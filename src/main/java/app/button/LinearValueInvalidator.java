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
        // The draw code reads v, so invalidate forces a redraw with the new value.
        layout.v = (Float) animator.getAnimatedValue();
        layout.invalidate();
    }
}
