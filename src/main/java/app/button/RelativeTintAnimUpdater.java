/*
 * Animator listener that tints a VAnimRelativeLayout's background with each animated color,
 * keeping pressColor equal to the tint in force.
 */
package app.button;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import com.torviria.widget.button.VAnimRelativeLayout;

public final class RelativeTintAnimUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final VAnimRelativeLayout layout;

    public RelativeTintAnimUpdater(VAnimRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Record the color in pressColor, then apply it with MULTIPLY over the background.
        layout.pressColor = (int) animator.getAnimatedValue();
        layout.setBackgroundTintList(ColorStateList.valueOf(layout.pressColor));
        // MULTIPLY multiplies each channel: a pure white pressColor 0xFFFFFFFF leaves the
        // background as drawn, while a white background takes on pressColor itself.
        layout.setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
    }
}
