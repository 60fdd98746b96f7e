package app.button;

import android.animation.ValueAnimator;

import com.torviria.widget.button.VAnimRelativeLayout;

public final class RelativeValueInvalidator implements ValueAnimator.AnimatorUpdateListener {
    public final VAnimRelativeLayout layout;

    public RelativeValueInvalidator(VAnimRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // pressAlpha is read while drawing, so invalidate to show each new frame.
        layout.pressAlpha = (Float) animator.getAnimatedValue();
        layout.invalidate();
    }
}
