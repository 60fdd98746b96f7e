package app.dialog;

import androidx.dynamicanimation.animation.DynamicAnimation;

/**
 * Moves the window with the dismiss spring and fades its dim from dimFrom to 0 on the way from
 * yFrom to yTo.
 */
public final class DismissUpdateListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final DialogSlideHelper helper;
    public final float dimFrom;
    public final int yFrom;
    public final int yTo;

    public DismissUpdateListener(DialogSlideHelper helper, float dimFrom, int yFrom, int yTo) {
        this.helper = helper;
        this.dimFrom = dimFrom;
        this.yFrom = yFrom;
        this.yTo = yTo;
    }

    @Override
    public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        // Skips the frame; the spring keeps running, and the end listener restores the window
        // either way.
        if (helper.windowParams == null || !helper.isAttributesEnabled) {
            return;
        }
        // yTo must differ from yFrom. Example: yFrom 0, yTo 400, value 100 gives progress 0.25 and
        // dim dimFrom·0.75; overshoot past yTo clamps to 1.
        float progress = Math.max(0.0F, Math.min(1.0F, (value - yFrom) / (yTo - yFrom)));
        helper.windowParams.y = (int) value;
        helper.windowParams.dimAmount = dimFrom * (1.0F - progress);
        helper.window.setAttributes(helper.windowParams);
    }
}
