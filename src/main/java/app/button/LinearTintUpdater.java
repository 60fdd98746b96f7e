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
        // Stores the animated color on the layout first so later reads of pressColor match the tint applied
        // here.
        layout.pressColor = (int) animator.getAnimatedValue();
        layout.setBackgroundTintList(ColorStateList.valueOf(layout.pressColor));
        // MULTIPLY blends the tint color with the background rather than replacing it.
        layout.setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
    }
}
