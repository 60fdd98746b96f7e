package anim;

import android.animation.ValueAnimator;

import com.vivo.vivowidget.AnimButton;

// Records the press colour as it animates, so a release starts from it.
public final class ColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimButton button;

    public ColorUpdateListener(AnimButton button) {
        this.button = button;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Integer values; any other type makes this cast throw.
        button.pressColor = (Integer) animator.getAnimatedValue();
    }
}
