package app.dialog;

import androidx.dynamicanimation.animation.DynamicAnimation;

/**
 * Dismisses the dialog once the dismiss spring has moved it off the screen, then puts the window
 * back at its resting y and dim for the next show().
 */
public final class DismissEndListener implements DynamicAnimation.OnAnimationEndListener {
    public final DialogSlideHelper helper;

    public DismissEndListener(DialogSlideHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        // Runs even when the spring was canceled, so a canceled dismiss still closes the dialog.
        helper.dialog.dismiss();
        // Without window params there is nothing to restore; the dialog is dismissed anyway.
        if (helper.windowParams != null) {
            helper.windowParams.y = helper.startWindowY;
            // startDimAmount holds the dim amount from before the drag
            helper.windowParams.dimAmount = helper.startDimAmount;
            helper.window.setAttributes(helper.windowParams);
        }
    }
}
