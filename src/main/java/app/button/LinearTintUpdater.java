package app.button;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import com.torviria.widget.button.VAnimLinearLayout;

public final class LinearTintUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final VAnimLinearLayout layout;

    public LinearTintUpdater(VAnimLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Stores the animated color on the layout first so later reads of p match the tint applied
        // here.
        layout.p = (int) animator.getAnimatedValue();
        layout.setBackgroundTintList(ColorStateList.valueOf(layout.p));
        // MULTIPLY blends the tint color with the background rather than replacing it.
        layout.setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
    }
}
