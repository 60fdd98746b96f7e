/*
 * Animator listener that copies each Float frame value into a VAnimRelativeLayout's
 * pressStrokeWidth.
 */
package app.button;

import android.animation.ValueAnimator;

import com.torviria.widget.button.VAnimRelativeLayout;

public final class RelativeStrokeWidthUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final VAnimRelativeLayout layout;

    public RelativeStrokeWidthUpdater(VAnimRelativeLayout layout) {
        this.layout = layout;
    }

    /**
     * Works only with an animator producing Float values; anything else fails the (Float) cast.
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Stores pressStrokeWidth only; nothing is redrawn by this listener.
        layout.pressStrokeWidth = (Float) animator.getAnimatedValue();
    }
}
