package com.vivo.vivowidget;

import android.animation.Animator;

/**
 * This is a listener bound to one AnimButton. All four callbacks are empty, so attaching it does
 * not change the animation's behaviour.
 */
public final class AnimButtonListener implements Animator.AnimatorListener {

    public final AnimButton button;

    public AnimButtonListener(AnimButton button) {
        this.button = button;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // No action on animation start.
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // No action on animation end.
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // No action on animation cancel.
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        // No action on animation repeat.
    }
}
