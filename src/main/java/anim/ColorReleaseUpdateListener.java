package anim;

import android.animation.ValueAnimator;

import com.vivo.vivowidget.AnimButton;

// Follows the colour as the release animates it back to white.
public final class ColorReleaseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimButton button;

    public ColorReleaseUpdateListener(AnimButton button) {
        this.button = button;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Writes the same pressColor field as ColorUpdateListener, so whichever animator updated
        // last decides the colour.
        button.pressColor = (Integer) animator.getAnimatedValue();
    }
}
