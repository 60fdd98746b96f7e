package app.button;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import com.torviria.widget.button.VAnimLinearLayout;

public final class LinearTintAnimUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final VAnimLinearLayout layout;

    public LinearTintAnimUpdater(VAnimLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Same as the tint updater: record pressColor, then apply it as a multiplied background tint.
        layout.pressColor = (int) animator.getAnimatedValue();
        layout.setBackgroundTintList(ColorStateList.valueOf(layout.pressColor));
        layout.setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
    }
}
