/*
 * Animator listener whose body matches RelativeTintAnimUpdater's, tinting a VAnimRelativeLayout's
 * background on each frame.
 */
package app.button;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import com.torviria.widget.button.VAnimRelativeLayout;

public final class RelativeTintUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final VAnimRelativeLayout layout;

    public RelativeTintUpdater(VAnimRelativeLayout layout) {
        this.layout = layout;
    }

    /**
     * (int) unboxes an Integer, so the animator must emit Integer colors, for example from
     * ValueAnimator.ofArgb.
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Caches the animated color in pressColor before tinting the background with it.
        layout.pressColor = (int) animator.getAnimatedValue();
        layout.setBackgroundTintList(ColorStateList.valueOf(layout.pressColor));
        // Both setters run on every frame, so the unchanging MULTIPLY mode is reapplied each time.
        layout.setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
    }
}
