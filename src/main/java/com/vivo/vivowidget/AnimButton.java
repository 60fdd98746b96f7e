package com.vivo.vivowidget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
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

/**
 * A button that shrinks and tints on press and springs back on release. The scale, tint, duration
 * and interpolator settings are static, so the last button to read attributes or lay out sets them
 * for all buttons.
 */
public class AnimButton extends Button {
    public boolean allowAnim;
    public boolean animEnabled;
    public AnimatorSet downAnimatorSet;
    public int pressColor;
    public float pressScaleX;
    public float pressScaleY;
    public int screenWidth;
    public AnimatorSet upAnimatorSet;
    public final float widthRatio;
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

    public void setAllowAnim(boolean z) {
        this.allowAnim = z;
    }

    // The "color" property the press and release animators run: a tint multiplied over the
    // background, so white leaves it as it is.
    public void setColor(int color) {
        setBackgroundTintList(ColorStateList.valueOf(color));
        setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
    }

    public final void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableRes.AnimButton, 0, StyleRes.AnimButton);
        // The defaults shrink the button to 95% of its size when pressed.
        xScale = obtainStyledAttributes.getFloat(StyleableRes.AnimButton_X_SCALE, 0.95f);
        yScale = obtainStyledAttributes.getFloat(StyleableRes.AnimButton_Y_SCALE, 0.95f);
        upInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context, obtainStyledAttributes.getResourceId(StyleableRes.AnimButton_UP_INTERPOLATOR, Dimens.vigour_button_touch_up_interpolator));
        downInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context, obtainStyledAttributes.getResourceId(StyleableRes.AnimButton_DOWN_INTERPOLATOR, Dimens.vigour_button_touch_down_interpolator));
        upDuration = obtainStyledAttributes.getInteger(StyleableRes.AnimButton_UP_DURATION, 250);
        downDuration = obtainStyledAttributes.getInteger(StyleableRes.AnimButton_DOWN_DURATION, 300);
        // -3487030 is the ARGB int used as the pressed tint target. The down animation runs from
        // white (-1) to this value.
        endTintColor = obtainStyledAttributes.getColor(StyleableRes.AnimButton_END_TINT_COLOR, -3487030);
        obtainStyledAttributes.recycle();
        // Falls back to 12.0 when the ROM version cannot be read.
        float romVersion = 12.0f;
        try {
            // Reflection lets this run on builds that lack FtBuild. Any failure keeps the 12.0
            // fallback, which enables the animation.
            romVersion = (Float) Class.forName("android.os.FtBuild").getMethod("getRomVersion").invoke(null);
        } catch (Exception e) {
        }
        this.animEnabled = romVersion >= 12.0f;
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override // android.widget.TextView, android.view.View
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        // Buttons narrower than 67% of the screen width shrink harder, to 85%. This writes the
        // shared statics, so it also changes the scale used by wider buttons laid out later.
        if (getWidth() < this.screenWidth * this.widthRatio) {
            xScale = 0.85f;
            yScale = 0.85f;
        }
        // The down set is rebuilt on every layout pass. It reads the statics as they stand at that
        // moment.
        ObjectAnimator ofArgb = ObjectAnimator.ofArgb(this, "color", -1, endTintColor);
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, xScale);
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, yScale);
        AnimatorSet animatorSet = new AnimatorSet();
        this.downAnimatorSet = animatorSet;
        animatorSet.setDuration(downDuration);
        this.downAnimatorSet.setInterpolator(downInterpolator);
        this.downAnimatorSet.playTogether(ofArgb, ofFloat, ofFloat2);
        ofArgb.addUpdateListener(new ColorUpdateListener(this));
        ofFloat.addUpdateListener(new ScaleXUpdateListener(this));
        ofFloat2.addUpdateListener(new ScaleYUpdateListener(this));
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. Other actions only reach
        // the superclass.
        if (action != 0) {
            if (action == 1 || action == 3) {
                if (isEnabled()) {
                    if (this.animEnabled || this.allowAnim) {
                        AnimatorSet animatorSet = this.downAnimatorSet;
                        if (animatorSet != null) {
                            animatorSet.cancel();
                        }
                        // The release starts from the press values the update listeners recorded,
                        // so an interrupted press springs back from where it stopped.
                        ObjectAnimator ofArgb = ObjectAnimator.ofArgb(this, "color", this.pressColor, -1);
                        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, "scaleX", this.pressScaleX, 1.0f);
                        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this, "scaleY", this.pressScaleY, 1.0f);
                        AnimatorSet animatorSet2 = new AnimatorSet();
                        this.upAnimatorSet = animatorSet2;
                        // Duration scales with how far the press got. For example, with upDuration
                        // 250, pressScaleX 0.95 and xScale 0.95, the duration is 250 ms. A
                        // pressScaleX of 0.98 gives about 100 ms.
                        animatorSet2.setDuration((int) (upDuration * (1.0f - this.pressScaleX) / (1.0f - xScale)));
                        this.upAnimatorSet.setInterpolator(upInterpolator);
                        this.upAnimatorSet.playTogether(ofArgb, ofFloat, ofFloat2);
                        ofArgb.addUpdateListener(new ColorReleaseUpdateListener(this));
                        ofArgb.addListener(new AnimButtonListener(this));
                        this.upAnimatorSet.start();
                    }
                }
            }
        } else if (isEnabled() && (this.animEnabled || this.allowAnim)) {
            AnimatorSet animatorSet3 = this.downAnimatorSet;
            if (animatorSet3 != null) {
                animatorSet3.cancel();
                // Restarts from the beginning, even if a previous press was still running.
                this.downAnimatorSet.start();
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    public AnimButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.widthRatio = 0.67f;
        this.allowAnim = false;
        readAttributes(context, attributeSet);
    }

    public AnimButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.widthRatio = 0.67f;
        this.allowAnim = false;
        readAttributes(context, attributeSet);
    }

    /**
     * This constructor skips readAttributes. animEnabled stays false, screenWidth stays 0 and the
     * statics keep whatever values were set before, so animation runs only if setAllowAnim(true)
     * is called.
     */
    public AnimButton(Context context) {
        super(context);
        this.widthRatio = 0.67f;
        this.allowAnim = false;
    }
}
