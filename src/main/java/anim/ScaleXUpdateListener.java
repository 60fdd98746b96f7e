package anim;

import android.animation.ValueAnimator;

import com.vivo.vivowidget.AnimButton;

// Records the press X scale as it animates, so a release starts from it.
public final class ScaleXUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimButton button;

    public ScaleXUpdateListener(AnimButton button) {
        this.button = button;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Float values, as ofFloat does; an Integer makes this cast
        // throw.
        button.pressScaleX = (Float) animator.getAnimatedValue();
    }
}
