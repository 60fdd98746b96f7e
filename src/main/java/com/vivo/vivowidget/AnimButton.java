/*
 * Makes a Button shrink and take a darker multiply tint while pressed, then animate back on
 * release. Styled attributes land in static fields, so whichever button read them last sets the
 * scales, durations, interpolators and tint for every instance. onLayout rebuilds the press
 * AnimatorSet. ACTION_DOWN restarts it, while ACTION_UP or ACTION_CANCEL cancels it and builds a
 * release set that starts from pressColor, pressScaleX and pressScaleY. Both run only for an
 * enabled button when the ROM check passed or setAllowAnim(true) was called, and every event still
 * reaches Button's own handling.
 */
package com.vivo.vivowidget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.Button;

import com.vivo.vivoblurview.Dimens;
import com.vivo.vivoblurview.StyleRes;
import com.vivo.vivoblurview.StyleableRes;

import anim.ColorReleaseUpdateListener;
import anim.ColorUpdateListener;
import anim.ScaleXUpdateListener;
import anim.ScaleYUpdateListener;

public class AnimButton extends Button {
    /**
     * Lets animations run even when the ROM version check left animEnabled false.
     */
    public boolean allowAnim;
    public boolean animEnabled;
    public AnimatorSet downAnimatorSet;
    public int pressColor;
    public float pressScaleX;
    public float pressScaleY;
    public int screenWidth;
    public AnimatorSet upAnimatorSet;
    /**
     * Fraction of the screen width below which a button counts as narrow and gets the deeper 0.85
     * press scale.
     */
    public final float widthRatio;
    /**
     * Statics written by readAttributes and, for the scales, by onLayout; one instance's values
     * change them for all.
     */
    public static int upDuration;
    public static int downDuration;
    public static float xScale;
    public static float yScale;
    public static int endTintColor;
    public static PathInterpolator upInterpolator;
    public static PathInterpolator downInterpolator;

    public void setListener(OnAnimListener onAnimListener) {
    }

    public interface OnAnimListener {
    }

    public void setAllowAnim(boolean allowAnim) {
        this.allowAnim = allowAnim;
    }

    // The "color" property the press and release animators run: a tint multiplied over the
    // background, so white leaves it as it is.
    public void setColor(int color) {
        setBackgroundTintList(ColorStateList.valueOf(color));
        setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableRes.AnimButton, 0, StyleRes.AnimButton);
        xScale = array.getFloat(StyleableRes.AnimButton_X_SCALE, 0.95f);
        yScale = array.getFloat(StyleableRes.AnimButton_Y_SCALE, 0.95f);
        // The interpolator resource must inflate to a PathInterpolator, or the cast throws.
        upInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context, array.getResourceId(StyleableRes.AnimButton_UP_INTERPOLATOR, Dimens.vigour_button_touch_up_interpolator));
        downInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context, array.getResourceId(StyleableRes.AnimButton_DOWN_INTERPOLATOR, Dimens.vigour_button_touch_down_interpolator));
        upDuration = array.getInteger(StyleableRes.AnimButton_UP_DURATION, 250);
        downDuration = array.getInteger(StyleableRes.AnimButton_DOWN_DURATION, 300);
        endTintColor = array.getColor(StyleableRes.AnimButton_END_TINT_COLOR, -3487030);
        array.recycle();
        // Falls back to 12.0 when the ROM version cannot be read.
        float romVersion = 12.0f;
        try {
            // A missing class, a missing method or a null result all throw inside the try, leaving
            // 12.0 and therefore enabling animations.
            romVersion = (Float) Class.forName("android.os.FtBuild").getMethod("getRomVersion").invoke(null);
        } catch (Exception e) {
        }
        this.animEnabled = romVersion >= 12.0f;
        // Captured once here, so a later change in screen width does not move the narrow-button
        // threshold.
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override // android.widget.TextView, android.view.View
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example: with a 1080 px screen the threshold is 723.6 px, so a 600 px wide button sets
        // both scales to 0.85; being static, they stay 0.85 for any AnimButton laid out
        // afterwards.
        if (getWidth() < this.screenWidth * this.widthRatio) {
            xScale = 0.85f;
            yScale = 0.85f;
        }
        // The press set is rebuilt on each layout pass from the current statics, always starting
        // from white and full size.
        ObjectAnimator colorAnimator = ObjectAnimator.ofArgb(this, "color", Color.WHITE, endTintColor);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, xScale);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, yScale);
        this.downAnimatorSet = new AnimatorSet();
        this.downAnimatorSet.setDuration(downDuration);
        this.downAnimatorSet.setInterpolator(downInterpolator);
        this.downAnimatorSet.playTogether(colorAnimator, scaleXAnimator, scaleYAnimator);
        colorAnimator.addUpdateListener(new ColorUpdateListener(this));
        scaleXAnimator.addUpdateListener(new ScaleXUpdateListener(this));
        scaleYAnimator.addUpdateListener(new ScaleYUpdateListener(this));
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Other actions only reach the superclass.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (isEnabled()) {
                    if (this.animEnabled || this.allowAnim) {
                        AnimatorSet animatorSet = this.downAnimatorSet;
                        if (animatorSet != null) {
                            // Stops the press part way, so it cannot keep shrinking the button
                            // while the release set runs.
                            animatorSet.cancel();
                        }
                        ObjectAnimator colorAnimator = ObjectAnimator.ofArgb(this, "color", this.pressColor, Color.WHITE);
                        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", this.pressScaleX, 1.0f);
                        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", this.pressScaleY, 1.0f);
                        this.upAnimatorSet = new AnimatorSet();
                        // Duration scales with how far the press got. For example, with upDuration
                        // 250, pressScaleX 0.95 and xScale 0.95, the duration is 250 ms. A
                        // pressScaleX of 0.98 gives about 100 ms.
                        this.upAnimatorSet.setDuration((int) (upDuration * (1.0f - this.pressScaleX) / (1.0f - xScale)));
                        this.upAnimatorSet.setInterpolator(upInterpolator);
                        this.upAnimatorSet.playTogether(colorAnimator, scaleXAnimator, scaleYAnimator);
                        colorAnimator.addUpdateListener(new ColorReleaseUpdateListener(this));
                        colorAnimator.addListener(new AnimButtonListener(this));
                        this.upAnimatorSet.start();
                    }
                }
            }
        } else if (isEnabled() && (this.animEnabled || this.allowAnim)) {
            // cancel then start replays the press from white and full scale, even if a previous
            // press was still running.
            AnimatorSet animatorSet = this.downAnimatorSet;
            if (animatorSet != null) {
                animatorSet.cancel();
                this.downAnimatorSet.start();
            }
        }
        // Returned for every action, so clicks and pressed state behave as in a plain Button.
        return super.onTouchEvent(event);
    }

    public AnimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.widthRatio = 0.67f;
        this.allowAnim = false;
        readAttributes(context, attrs);
    }

    public AnimButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.widthRatio = 0.67f;
        this.allowAnim = false;
        readAttributes(context, attrs);
    }

    /**
     * No attributes are read here: animEnabled stays false, screenWidth stays 0 so the narrow
     * check in onLayout never passes, and the statics keep whatever an earlier instance loaded.
     */
    public AnimButton(Context context) {
        super(context);
        this.widthRatio = 0.67f;
        this.allowAnim = false;
    }
}
