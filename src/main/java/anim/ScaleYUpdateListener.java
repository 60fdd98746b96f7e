package anim;

import android.animation.ValueAnimator;

import com.vivo.vivowidget.AnimButton;

// Records the press Y scale as it animates, so a release starts from it.
public final class ScaleYUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimButton button;

    public ScaleYUpdateListener(AnimButton button) {
        this.button = button;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Needs Float values from the animator; an Integer or other type makes this cast throw.
        button.pressScaleY = (Float) animator.getAnimatedValue();
    }
}
