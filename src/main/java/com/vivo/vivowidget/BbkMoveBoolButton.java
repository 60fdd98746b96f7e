/*
 * A toggle switch view that paints its own track and thumb on a canvas and animates between off
 * and on. Touches go through a small state machine held in touchState. A press starts a
 * thumb-radius feedback animator. A tap, or a drag past the slop, starts the on or off animator,
 * which drives progress from 0 to 1 or back. Each animator tick recomputes colors and sizes
 * through updateAdvancedState or updateLegacyState, which invalidate so onDraw paints from those
 * fields. When an on or off animation ends and touchChanged is set, the registered listener
 * receives the new checked state.
 */
package com.vivo.vivowidget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.OvershootInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.Checkable;
import android.widget.ImageView;

import com.vivo.vivoblurview.AppManager;
import com.vivo.vivoblurview.SongIdHelper;
import com.vivo.vivoblurview.StyleRes;

import java.lang.reflect.Method;

/**
 * The checked field is the logical state, while progress (0 off, 1 on) is what drawing reads. The
 * two can differ while an animation runs.
 */
public class BbkMoveBoolButton extends ImageView implements Checkable {
    /**
     * Holds the reflected SystemProperties.get only while isLraSupported runs. Its finally block
     * sets the field back to null.
     */
    public static Method getPropertyMethod;
    /**
     * Evaluated once when the class loads. onTouchEvent reads it to decide whether a state change
     * also calls performVibration.
     */
    public static final boolean lraSupported = isLraSupported();

    /**
     * Duration in milliseconds for all six animators. It is also the scale used to turn a progress
     * fraction into a play time. For example, progress 0.4 places onAnimator at 100 ms.
     */
    public final int animDuration = 250;
    public int advancedBgColor;
    public int advancedThumbColor;
    /**
     * Set in onAnimationStart of the on, off and release animators, and cleared on their end or
     * cancel. While it is true, setChecked does nothing.
     */
    public boolean animating;
    public int bgColor;
    public int bgEndColor;
    public ColorStateList bgEndColors;
    public int bgHeight;
    public int bgOffHeight;
    public int bgOffWidth;
    public int bgOnHeight;
    public int bgStartColor;
    public ColorStateList bgStartColors;
    public float bitmapDrawHeight;
    public float bitmapDrawWidth;
    public boolean checked;
    public int[] gradientColors;
    public final Paint paint;
    /**
     * Fraction of thumbTravel covered by the current drag, kept in 0..1. It is compared against
     * 0.6 and 0.4 to decide when a drag flips the state.
     */
    public float dragProgress;
    /**
     * Checked state at the end of the last gesture or programmatic change. On release and cancel
     * it is compared with checked to detect a real change.
     */
    public boolean lastChecked;
    public boolean loading;
    public float lastTouchX;
    /**
     * Consumed by onAnimationEnd, which notifies the listener only when this is true.
     */
    public boolean touchChanged;
    public ValueAnimator offAnimator;
    public ValueAnimator onAnimator;
    /**
     * 0 means idle, 1 means pressed but not yet moved past touchSlop, and 2 means dragging
     * horizontally.
     */
    public int touchState;
    public float density;
    public int paddingLeft, paddingRight, paddingTop, paddingBottom;
    /**
     * Default easing for every animator. A drag temporarily swaps in overshootInterpolator on the
     * on or off animator, and onAnimationEnd puts this one back.
     */
    public final PathInterpolator pathInterpolator = new PathInterpolator(0.2f, 0.4f, 0.2f, 1.0f);
    public ValueAnimator pressOffAnimator;
    public ValueAnimator pressOnAnimator;
    public ValueAnimator releaseOffAnimator;
    public ValueAnimator releaseOnAnimator;
    public int ringEndColor;
    public ColorStateList ringEndColors;
    /**
     * progress clamped to 0..1, computed in onDraw so the overshoot cannot push colors or widths
     * out of range.
     */
    public float ringProgress;
    public int ringStartColor;
    public ColorStateList ringStartColors;
    public int ringOuterSize;
    public float ringInnerStrokeWidth;
    public float ringStrokeWidth;
    public float thumbOffRadius;
    public float thumbOnRadius;
    public float thumbX;
    public int thumbAlpha;
    public int thumbColor;
    public ColorStateList thumbEndColors;
    public int thumbStartColor;
    public int thumbEndColor;
    public OnCheckedChangeListener onCheckedChangeListener;
    public float thumbRadius;
    public float thumbDrawRadius;
    public ColorStateList thumbStartColors;
    public float thumbStartX;
    /**
     * Used both as the thumb's end x position in the legacy draw and as the drag distance that
     * counts as a full swipe in onTouchEvent.
     */
    public float thumbTravel;
    public boolean isRtl;
    /**
     * Tension 1.8, so a committed drag briefly runs progress past its end value before settling.
     */
    public final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(1.8f);
    /**
     * Scaled to 1.5 times the system touch slop, so a slightly wobbly tap is not taken as a drag.
     */
    public int touchSlop;
    public float touchDownX;
    /**
     * 0 is fully off and 1 is fully on. With the overshoot interpolator it can briefly leave that
     * range, which is why readers clamp it.
     */
    public float progress;
    /**
     * Min and max are the fixed resting radii from resources. The Start and End copies are what
     * the press and release animators change, starting from min and max.
     */
    public float thumbMinRadius, thumbMaxRadius, thumbRadiusStart, thumbRadiusEnd, thumbOffFeedbackRadius, thumbOnFeedbackRadius;
    /**
     * Set to true in the constructor. It picks the ring-and-pill drawing and updateAdvancedState
     * over the bitmap thumb and updateLegacyState.
     */
    public final boolean useAdvancedStyle;
    public boolean darkStyle;
    public final Vibrator vibrator;
    public float trackHeight;
    /**
     * Fixed at 13 in the constructor. Comparisons against 9 enable the initial checked image state
     * and drag handling.
     */
    public final float romVersion;
    /**
     * Bitmap drawn as the thumb by the legacy branch of onDraw. It is filled either by
     * setThumbDrawale or by the gradient circle in updateColors.
     */
    public Bitmap thumbBitmap;

    /**
     * Called from onAnimationEnd with the view and its checked value once a touch- or
     * click-started animation finishes.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(BbkMoveBoolButton button, boolean checked);
    }

    public BbkMoveBoolButton(Context context) {
        this(context, null);
    }

    public BbkMoveBoolButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Order matters here. Dimensions are read before the animators are built, because the radius
     * animators capture the min, max and feedback radii as fixed endpoints at creation. The color
     * lists are loaded before updateColors resolves them.
     */
    public BbkMoveBoolButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr, StyleRes.MoveBoolButtonStyle);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The view starts in the on state.
        this.checked = true;
        // A single listener instance is shared by every animator. It tells them apart by identity.
        OnAnimationListener onAnimationListener = new OnAnimationListener();
        this.darkStyle = false;
        this.romVersion = 13.0f;
        this.useAdvancedStyle = true;

        touchSlop = (int) (ViewConfiguration.get(context).getScaledTouchSlop() * 1.5f);
        density = getContext().getResources().getDisplayMetrics().density;
        // 4dp of horizontal and 6dp of vertical padding. For example, at density 3 these give 12px
        // and 18px.
        paddingRight = (int) (4.0f * density);
        paddingLeft = paddingRight;
        paddingTop = (int) (6.0f * density);
        paddingBottom = paddingTop;
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        // Sizes for the advanced style, converted from dp. At density 2 the track is 35px tall and
        // the thumb radius goes from 17px (off) to 20px (on).
        ringStrokeWidth = 2.5f * density;
        ringInnerStrokeWidth = 3.0f * density;
        trackHeight = 17.5f * density;
        thumbOffRadius = 8.5f * density;
        thumbOnRadius = 10.0f * density;

        if (romVersion >= 9.0d) {
            // Marks the image as checked to match the initial checked = true.
            setImageState(new int[]{android.R.attr.state_checked}, true);
        }
        ringOuterSize = getResources().getDimensionPixelSize(SongIdHelper.moveboolbutton_ring_size_outer);
        bgOffWidth = getResources().getDimensionPixelSize(SongIdHelper.moveboolbutton_bg_off_width);
        thumbStartX = getResources().getDimensionPixelSize(SongIdHelper.moveboolbutton_radius_beginX);
        thumbTravel = getResources().getDimensionPixelSize(SongIdHelper.moveboolbutton_radius_endX);
        bgOffHeight = getResources().getDimensionPixelSize(SongIdHelper.moveboolbutton_bg_off_height);
        bgOnHeight = getResources().getDimensionPixelSize(SongIdHelper.moveboolbutton_bg_on_height);
        // thumbRadiusStart and thumbMinRadius both begin at the min dimension. Only the Start copy
        // is later moved by animators.
        thumbRadiusStart = getResources().getDimensionPixelSize(SongIdHelper.moveboolbutton_thumb_minR);
        thumbMinRadius = thumbRadiusStart;
        thumbRadiusEnd = getResources().getDimensionPixelSize(SongIdHelper.moveboolbutton_thumb_maxR);
        thumbMaxRadius = thumbRadiusEnd;
        thumbOffFeedbackRadius = getResources().getDimensionPixelSize(SongIdHelper.moveboolbutton_thumb_off_feedback_radius);
        thumbOnFeedbackRadius = getResources().getDimensionPixelSize(SongIdHelper.moveboolbutton_thumb_on_feedback_radius);

        loadColorStateLists();
        updateColors();
        // Runs progress from 1 down to 0. Both it and onAnimator report to the shared listener for
        // progress updates and for start and end.
        offAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        offAnimator.setInterpolator(pathInterpolator);
        offAnimator.setDuration(animDuration);
        offAnimator.addUpdateListener(onAnimationListener);
        offAnimator.addListener(onAnimationListener);
        onAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        onAnimator.setInterpolator(pathInterpolator);
        onAnimator.setDuration(animDuration);
        onAnimator.addUpdateListener(onAnimationListener);
        onAnimator.addListener(onAnimationListener);
        // Returns thumbRadiusEnd from the pressed size back to the resting max after a release in
        // the on state.
        releaseOnAnimator = ValueAnimator.ofFloat(thumbOnFeedbackRadius, thumbMaxRadius);
        releaseOnAnimator.setInterpolator(pathInterpolator);
        releaseOnAnimator.setDuration(animDuration);
        releaseOnAnimator.addUpdateListener(onAnimationListener);
        releaseOnAnimator.addListener(onAnimationListener);
        // Shrinks or grows thumbRadiusEnd toward the feedback radius while pressed. It has no
        // lifecycle listener, so it never changes animating.
        pressOnAnimator = ValueAnimator.ofFloat(thumbMaxRadius, thumbOnFeedbackRadius);
        pressOnAnimator.setInterpolator(pathInterpolator);
        pressOnAnimator.setDuration(animDuration);
        pressOnAnimator.addUpdateListener(onAnimationListener);
        // Mirrors the on-side pair for thumbRadiusStart, moving between thumbMinRadius and
        // thumbOffFeedbackRadius.
        releaseOffAnimator = ValueAnimator.ofFloat(thumbOffFeedbackRadius, thumbMinRadius);
        releaseOffAnimator.setInterpolator(pathInterpolator);
        releaseOffAnimator.setDuration(animDuration);
        releaseOffAnimator.addUpdateListener(onAnimationListener);
        releaseOffAnimator.addListener(onAnimationListener);
        pressOffAnimator = ValueAnimator.ofFloat(thumbMinRadius, thumbOffFeedbackRadius);
        pressOffAnimator.setInterpolator(pathInterpolator);
        pressOffAnimator.setDuration(animDuration);
        pressOffAnimator.addUpdateListener(onAnimationListener);

        // May be null, in which case performVibration returns early.
        vibrator = getContext().getSystemService(Vibrator.class);
        lastChecked = isChecked();

        // Calls the hidden View.setNightMode(0) through reflection
        try {
            // Any failure is swallowed, so construction continues when this hidden method is
            // absent.
            Method setNightMode = View.class.getDeclaredMethod(
                    "setNightMode", new Class[]{int.class});
            setNightMode.setAccessible(true);
            setNightMode.invoke(this, new Object[]{
                    Integer.valueOf(0)});
        } catch (Exception ignored) {}
    }

    // Reads the persist.vivo.support.lra system property
    private static boolean isLraSupported() {
        // Returns true only when the property equals "1". An unset property reads as "0", and any
        // reflection exception ends in false.
        try {
            if (getPropertyMethod == null) {
                Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
                getPropertyMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
            }
            String propertyValue = (String) getPropertyMethod.invoke(null, "persist.vivo.support.lra", "0");
            return "1".equals(propertyValue);
        } catch (Exception ignored) {
        } finally {
            getPropertyMethod = null;
        }
        return false;
    }

    /**
     * While true, onTouchEvent returns false for every event.
     */
    public void setLoadingStatu(boolean loading) {
        this.loading = loading;
    }

    /**
     * Rasterizes the drawable at its intrinsic size into thumbBitmap. Opaque drawables get RGB_565
     * and others get ARGB_8888. A null drawable leaves the current bitmap unchanged.
     */
    public void setThumbDrawale(Drawable drawable) {
        if (drawable != null) {
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            Bitmap bitmap = Bitmap.createBitmap(
                    intrinsicWidth, intrinsicHeight,
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            drawable.draw(canvas);
            thumbBitmap = bitmap;
            invalidate();
        }
    }

    public void setOnBBKCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public final boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Ignored while an animation runs or when the value is unchanged. Otherwise it snaps
        // progress straight to the target without animating and without notifying the listener. It
        // also resets the animated radii to their resting values.
        if (animating || this.checked == checked) {
            return;
        }
        progress = checked ? 1.0f : 0.0f;
        thumbRadiusStart = thumbMinRadius;
        thumbRadiusEnd = thumbMaxRadius;
        if (useAdvancedStyle) {
            updateAdvancedState();
        } else {
            updateLegacyState();
        }
        this.checked = checked;
        lastChecked = checked;
    }

    @Override
    public final void toggle() {
        // Goes through setChecked, so it is also a no-op while animating.
        setChecked(!checked);
    }

    /**
     * Clamps fraction to 0..1, then splits both ARGB colors into four 8-bit channels by shifting
     * and masking. The blended channels are rounded and shifted back into place. For example,
     * 0x80FF0000 splits into alpha 128, red 255, green 0 and blue 0.
     */
    public static int blendColors(int startColor, float fraction, int endColor) {
        if (fraction < 0.0f) {
            fraction = 0.0f;
        }
        if (fraction > 1.0f) {
            fraction = 1.0f;
        }
        float startAlpha = startColor >> 24 & 255;
        float startRed = startColor >> 16 & 255;
        float startGreen = startColor >> 8 & 255;
        float startBlue = startColor & 255;
        float endAlpha = endColor >> 24 & 255;
        float endRed = endColor >> 16 & 255;
        float endGreen = endColor >> 8 & 255;
        float endBlue = endColor & 255;
        // Each channel is interpolated between the start and end value
        float alpha = android.support.v4.media.CommonUtils.blend(endAlpha, startAlpha, fraction, startAlpha);
        int argb = (Math.round(alpha) << 24)
                | (Math.round(android.support.v4.media.CommonUtils.blend(endRed, startRed, fraction, startRed)) << 16)
                | (Math.round(android.support.v4.media.CommonUtils.blend(endGreen, startGreen, fraction, startGreen)) << 8);
        return Math.round(android.support.v4.media.CommonUtils.blend(endBlue, startBlue, fraction, startBlue)) | argb;
    }

    /**
     * Routes every animator's ticks into the matching field, then recomputes derived draw state.
     * It also tracks the animating flag and reports to the listener.
     */
    private class OnAnimationListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

        private OnAnimationListener() {
        }

        @Override // android.animation.ValueAnimator.AnimatorUpdateListener
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // The on-side press and release animators move the on-end radius. The off-side ones
            // move thumbRadiusStart, and the main on and off animators move progress. Each case
            // recomputes and invalidates.
            if (valueAnimator == pressOnAnimator || valueAnimator == releaseOnAnimator) {
                thumbRadiusEnd = (Float) valueAnimator.getAnimatedValue();
                if (useAdvancedStyle) {
                    updateAdvancedState();
                    return;
                } else {
                    updateLegacyState();
                    return;
                }
            }
            if (valueAnimator == releaseOffAnimator || valueAnimator == pressOffAnimator) {
                thumbRadiusStart = (Float) valueAnimator.getAnimatedValue();
                if (useAdvancedStyle) {
                    updateAdvancedState();
                    return;
                } else {
                    updateLegacyState();
                    return;
                }
            }
            if (valueAnimator == offAnimator || valueAnimator == onAnimator) {
                progress = (Float) valueAnimator.getAnimatedValue();
                if (useAdvancedStyle) {
                    updateAdvancedState();
                } else {
                    updateLegacyState();
                }
            }
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationCancel(Animator animator) {
            // Only clears animating. A cancelled animation never reaches the listener.
            animating = false;
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationEnd(Animator animator) {
            // Restores the default interpolator in case a drag had set the overshoot one. The
            // listener is told only when touchChanged is set. It receives the checked field, which
            // was already flipped when the animation was started.
            if (animator == offAnimator || animator == releaseOffAnimator) {
                animating = false;
                offAnimator.setInterpolator(pathInterpolator);
                if (touchChanged) {
                    touchState = 0;
                    if (onCheckedChangeListener != null) {
                        onCheckedChangeListener.onCheckedChanged(BbkMoveBoolButton.this, checked);
                    }
                }
            } else if (animator == onAnimator || animator == releaseOnAnimator) {
                animating = false;
                onAnimator.setInterpolator(pathInterpolator);
                if (touchChanged) {
                    touchState = 0;
                    if (onCheckedChangeListener != null) {
                        onCheckedChangeListener.onCheckedChanged(BbkMoveBoolButton.this, checked);
                    }
                }
            }
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationRepeat(Animator animator) {
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationStart(Animator animator) {
            // Resets the radius on the side being animated toward, so a leftover press size does
            // not carry into the toggle.
            if (animator == offAnimator || animator == releaseOffAnimator) {
                animating = true;
                thumbRadiusStart = thumbMinRadius;
            } else if (animator == onAnimator || animator == releaseOnAnimator) {
                animating = true;
                thumbRadiusEnd = thumbMaxRadius;
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The drawable state changes with enabled, so colors are re-resolved from the state lists
        // before redrawing.
        super.setEnabled(enabled);
        updateColors();
        if (useAdvancedStyle) {
            updateAdvancedState();
        } else {
            updateLegacyState();
        }
    }

    /**
     * Switches between the two color sets. The lists must be reloaded before updateColors can
     * resolve them.
     */
    private void setDarkStyle(boolean darkStyle) {
        this.darkStyle = darkStyle;
        loadColorStateLists();
        updateColors();
        if (useAdvancedStyle) {
            updateAdvancedState();
        } else {
            updateLegacyState();
        }
    }

    /**
     * Starts or stops an AnimationDrawable image. On stop, the image state is restored; a negative
     * attribute id means that state is absent, so an unchecked view drops state_checked.
     */
    private void setLoadingState(boolean loading) {
        if (loading) {
            Drawable drawable = getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
                return;
            }
            return;
        }
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        setImageState(new int[]{checked ? android.R.attr.state_checked : -android.R.attr.state_checked}, true);
    }

    /**
     * Linearly interpolates every legacy draw value from progress. For example, with thumbStartX
     * 10, thumbTravel 50 and progress 0.5, thumbX is 30. Alpha and draw radius use progress
     * clamped to 0..1, so progress 0.5 gives thumbAlpha 127.
     */
    public final void updateLegacyState() {
        thumbX = thumbStartX + ((thumbTravel - thumbStartX) * progress);
        bgColor = blendColors(bgStartColor, progress, bgEndColor);
        thumbColor = blendColors(thumbStartColor, progress, thumbEndColor);
        thumbAlpha = (int) ((progress < 0.0f ? 0.0f : Math.min(progress, 1.0f)) * 255.0f);
        bgHeight = (int) (bgOffHeight + ((bgOnHeight - bgOffHeight) * progress));
        thumbDrawRadius = thumbRadiusStart + ((thumbRadiusEnd - thumbRadiusStart) * (progress < 0.0f ? 0.0f : Math.min(progress, 1.0f)));
        invalidate();
    }

    /**
     * Computes only the thumb colors and radius. The track fades in onDraw directly from progress.
     */
    public final void updateAdvancedState() {
        advancedBgColor = blendColors(ringStartColor, progress, ringEndColor);
        // The thumb radius grows from thumbOffRadius at off to thumbOnRadius at on, for example 8.5dp to
        // 10dp.
        thumbRadius = thumbOffRadius + ((thumbOnRadius - thumbOffRadius) * (progress < 0.0f ? 0.0f : Math.min(progress, 1.0f)));
        advancedThumbColor = blendColors(thumbStartColor, progress, thumbEndColor);
        invalidate();
    }

    /**
     * Loads six color state lists from the dark or light resource set, depending on darkStyle.
     */
    public final void loadColorStateLists() {
        if (darkStyle) {
            bgStartColors = getResources().getColorStateList(AppManager.vigour_switch_bg_begin_color_dark);
            bgEndColors = getResources().getColorStateList(AppManager.vigour_switch_bg_end_color_dark);
            thumbStartColors = getResources().getColorStateList(AppManager.vigour_switch_thumb_begin_color_dark);
            thumbEndColors = getResources().getColorStateList(AppManager.vigour_switch_thumb_end_color_dark);
            ringStartColors = getResources().getColorStateList(AppManager.vigour_switch_ring_begin_color_dark);
            ringEndColors = getResources().getColorStateList(AppManager.vigour_switch_ring_end_color_dark);
        } else {
            bgStartColors = getResources().getColorStateList(AppManager.vigour_switch_bg_begin_color);
            bgEndColors = getResources().getColorStateList(AppManager.vigour_switch_bg_end_color);
            thumbStartColors = getResources().getColorStateList(AppManager.vigour_switch_thumb_begin_color);
            thumbEndColors = getResources().getColorStateList(AppManager.vigour_switch_thumb_end_color);
            ringStartColors = getResources().getColorStateList(AppManager.vigour_switch_ring_begin_color);
            ringEndColors = getResources().getColorStateList(AppManager.vigour_switch_ring_end_color);
        }
    }

    /**
     * Resolves each list against the current drawable state, falling back to 0 (fully transparent)
     * when no state matches.
     */
    public final void updateColors() {
        bgStartColor = bgStartColors.getColorForState(getDrawableState(), 0);
        bgEndColor = bgEndColors.getColorForState(getDrawableState(), 0);
        thumbStartColor = thumbStartColors.getColorForState(getDrawableState(), 0);
        thumbEndColor = thumbEndColors.getColorForState(getDrawableState(), 0);
        ringStartColor = ringStartColors.getColorForState(getDrawableState(), 0);
        ringEndColor = ringEndColors.getColorForState(getDrawableState(), 0);
        
        if (!useAdvancedStyle) {
            // Paints a ringOuterSize square bitmap with a filled circle. The circle has a linear
            // gradient from ringStartColor at the top-right corner to ringEndColor at the
            // bottom-left.
            int size = ringOuterSize;
            int[] colors = {ringStartColor, ringEndColor};
            gradientColors = colors;
            
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            
            Shader gradientShader = new LinearGradient(
                    ringOuterSize, 0.0f, 0.0f, ringOuterSize, 
                    gradientColors, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
            paint.setShader(gradientShader);
            
            // size / 2 is integer division, so an odd size such as 25 gives radius 12.
            float radius = size / 2;
            canvas.drawCircle(radius, radius, radius, paint);
            thumbBitmap = bitmap;
        }
    }

    /**
     * Skips vibration when there is no vibrator or when the haptic feedback setting is 0. A
     * missing setting defaults to 1, so it counts as enabled.
     */
    public final void performVibration() {
        if (vibrator == null) {
            return;
        }

        // Check if haptic feedback is enabled in settings
        boolean hapticFeedbackEnabled = Settings.System.getInt(
                getContext().getContentResolver(),
                Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0;
        
        if (!hapticFeedbackEnabled) {
            return;
        }

        // getDeclaredMethod only finds methods declared on the vibrator's own runtime class. Any
        // lookup or invoke failure is printed and otherwise ignored.
        Class<?> vibratorClass = vibrator.getClass();
        try {
            Method vibratorProMethod = vibratorClass.getDeclaredMethod(
                    "vibratorPro", new Class[]{Integer.TYPE, Long.TYPE, Integer.TYPE});
            if (vibratorProMethod != null) {
                vibratorProMethod.invoke(vibrator, new Object[]{
                        113, -1, -1});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onInitializeAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(accessibilityEvent);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        if (isRtl) {
            canvas.translate(getWidth(), 0.0f);
            canvas.scale(-1.0f, 1.0f);
        }
        
        if (useAdvancedStyle) {
            // The advanced style draws three layers: a filled pill growing from the left, a track
            // outline shrinking from the left, and the thumb with a ring.
            ringProgress = progress < 0.0f ? 0.0f : Math.min(progress, 1.0f);
            float centerY = getHeight() / 2;
            float trackHalfHeight = trackHeight / 2.0f;
            // bgOnHeight / 2 is integer division before the float conversion.
            float bgHalfHeight = bgOnHeight / 2;
            
            paint.setStyle(Paint.Style.FILL);
            
            int fillColor;
            // In the first half of the animation the fill keeps bgEndColor's RGB and scales its
            // alpha by ringProgress * 2. For example, at ringProgress 0.25 an opaque color gets
            // alpha 127. From 0.5 on, the color is used unchanged.
            if (ringProgress < 0.5f) {
                fillColor = (bgEndColor & 0x00FFFFFF) | ((int)((Color.alpha(bgEndColor)) * (ringProgress * 2.0f)) << 24);
            } else {
                fillColor = bgEndColor;
            }
            paint.setColor(fillColor);
            
            // The fill width is bgOffWidth times max(ringProgress, 0.5). At 0.75 it covers three
            // quarters of the track, and below 0.5 it stays at half width while fading in.
            float progressOffset = ringProgress < 0.5f ? 0.5f : ringProgress;
            canvas.drawRoundRect(
                    paddingLeft, centerY - bgHalfHeight,
                    paddingLeft + bgOffWidth * progressOffset, centerY + bgHalfHeight,
                    bgHalfHeight, bgHalfHeight, paint);
            
            // The outline keeps bgStartColor's RGB with its alpha scaled by 1 - ringProgress, so
            // it fades out as the switch turns on.
            paint.setColor((bgStartColor & 0x00FFFFFF) | ((int)((Color.alpha(bgStartColor)) * (1.0f - ringProgress)) << 24));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ringStrokeWidth);
            
            // The outline's left edge moves right by bgOffWidth * min(ringProgress, 0.5), so it
            // stops moving halfway while the fill takes over.
            progressOffset = ringProgress > 0.5 ? 0.5f : ringProgress;
            canvas.drawRoundRect(
                    paddingLeft + bgOffWidth * progressOffset, centerY - trackHalfHeight,
                    paddingLeft + bgOffWidth, centerY + trackHalfHeight,
                    trackHalfHeight, trackHalfHeight, paint);

            // The thumb is filled with advancedThumbColor first. The same circle is then stroked
            // with ringInnerStrokeWidth in advancedBgColor to form its ring.
            float thumbCenterX = android.support.v4.media.CommonUtils.blend(bgOffWidth - thumbOffRadius, thumbOnRadius, progress, paddingLeft + thumbOffRadius);
            paint.setColor(advancedThumbColor);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(thumbCenterX, centerY, thumbRadius, paint);
            paint.setStrokeWidth(ringInnerStrokeWidth);
            paint.setColor(advancedBgColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(thumbCenterX, centerY, thumbRadius, paint);
        } else {
            paint.setColor(bgColor);
            // The legacy track is a pill bgOffWidth wide and bgHeight tall, centered vertically,
            // with corner radius bgHeight / 2.
            float left = paddingLeft;
            float top = (getHeight() - bgHeight) / 2;
            float right = paddingLeft + bgOffWidth;
            float bottom = (getHeight() + bgHeight) / 2;
            int radius = bgHeight / 2;
            canvas.drawRoundRect(left, top, right, bottom, radius, radius, paint);
            
            paint.setColor(Color.WHITE);
            paint.setAlpha(thumbAlpha);
            Bitmap thumb = thumbBitmap;
            // Scales the thumb bitmap in proportion to the animated radius. For example, with
            // ringOuterSize 60, thumbDrawRadius 10 and thumbMaxRadius 20, it is drawn at 30px
            // square. It is centered on paddingLeft + thumbX.
            bitmapDrawHeight = (thumbDrawRadius * ringOuterSize) / thumbMaxRadius;
            bitmapDrawWidth = bitmapDrawHeight;
            
            int originalWidth = thumb.getWidth();
            int originalHeight = thumb.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(bitmapDrawWidth / originalWidth, bitmapDrawHeight / originalHeight);
            
            Bitmap transformedBitmap = Bitmap.createBitmap(thumb, 0, 0, originalWidth, originalHeight, matrix, true);
            float drawX = (paddingLeft + thumbX) - (bitmapDrawWidth / 2.0f);
            float drawY = (getHeight() - bitmapDrawHeight) / 2.0f;
            canvas.drawBitmap(transformedBitmap, drawX, drawY, paint);
            
            // A circle in thumbColor is drawn over the bitmap at the same center. The paint keeps
            // the thumbAlpha set above only if setColor has not replaced it, since setColor
            // overwrites alpha.
            paint.setColor(thumbColor);
            canvas.drawCircle(paddingLeft + thumbX, getHeight() / 2, thumbDrawRadius, paint);
        }

        canvas.restore();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs and always asks for 40dp by 24dp plus padding. At density 2
        // that is 96 by 72 pixels.
        int width = (int) (40.0f * density) + paddingLeft + paddingRight;
        int height = (int) (24.0f * density) + paddingTop + paddingBottom;
        setMeasuredDimension(width, height);
        // Snaps progress to the checked state and recomputes draw values. It also captures the
        // layout direction that onDraw mirrors by.
        progress = checked ? 1.0f : 0.0f;
        if (useAdvancedStyle) {
            updateAdvancedState();
        } else {
            updateLegacyState();
        }
        isRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false for disabled or loading views lets the events go to other handlers.
        if (!isEnabled() || loading) {
            return false;
        }
        
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clears touchChanged for the new gesture. It starts the press feedback on
                // whichever thumb radius matches the current state, after resetting that radius to
                // its resting size.
                touchChanged = false;
                playSoundEffect(SoundEffectConstants.CLICK);
                if (checked) {
                    thumbRadiusStart = thumbMinRadius;
                    pressOnAnimator.start();
                } else {
                    thumbRadiusEnd = thumbMaxRadius;
                    pressOffAnimator.start();
                }
                
                float touchX = motionEvent.getX();
                if (isEnabled()) {
                    touchState = 1;
                    lastTouchX = touchX;
                }
                // Returning true on down is what makes the view receive the rest of the gesture.
                return true;

            case MotionEvent.ACTION_UP:
                // Anything short of a drag counts as a tap and flips the state. The play time
                // starts the animation from the current progress. For example, turning on from
                // progress 0.3 starts onAnimator at 75 ms, so the thumb does not jump.
                if (touchState != 2) {
                    if (checked) {
                        onAnimator.cancel();
                        pressOffAnimator.cancel();
                        pressOnAnimator.cancel();

                        offAnimator.setCurrentPlayTime((long) ((1.0f - progress) * animDuration));
                        offAnimator.start();
                        checked = false;
                        lastChecked = false;
                        if (lraSupported) performVibration();
                    } else {
                        offAnimator.cancel();
                        pressOffAnimator.cancel();
                        pressOnAnimator.cancel();
                        
                        onAnimator.setCurrentPlayTime((long) (animDuration * progress));
                        onAnimator.start();
                        checked = true;
                        lastChecked = true;
                        if (lraSupported) performVibration();
                    }
                    // Marks the change so onAnimationEnd will notify the listener once the on or
                    // off animation finishes.
                    touchChanged = true;
                    lastChecked = checked;
                    return true;
                }
                
                // After a drag, if no on or off animation is running and progress sits exactly at
                // an end, the matching release animator plays from the current radius. For
                // example, a radius still at the feedback size gives play time 0 and a full
                // release. A radius already back at the resting size gives 250 ms, which means
                // done.
                pressOffAnimator.cancel();
                pressOnAnimator.cancel();
                
                if (!offAnimator.isRunning() && !onAnimator.isRunning()) {
                    if (progress == 0.0f) {
                        float totalRadiusDiff = thumbOffFeedbackRadius - thumbMinRadius;
                        float currentRadiusDiff = thumbOffFeedbackRadius - thumbRadiusStart;
                        releaseOffAnimator.setCurrentPlayTime((long) (animDuration * currentRadiusDiff / totalRadiusDiff));
                        releaseOffAnimator.start();
                        checked = false;
                    } else if (progress == 1.0f) {
                        float totalRadiusDiff = thumbOnFeedbackRadius - thumbMaxRadius;
                        float currentRadiusDiff = thumbOnFeedbackRadius - thumbRadiusEnd;
                        releaseOnAnimator.setCurrentPlayTime((long) (animDuration * currentRadiusDiff / totalRadiusDiff));
                        releaseOnAnimator.start();
                        checked = true;
                    }
                }
                
                // touchChanged records that this gesture changed the checked state. onAnimationEnd
                // reads it to reset touchState back to 0 and to tell the listener.
                if (checked != lastChecked) {
                    touchChanged = true;
                }
                
                // Vibrates only when the gesture left the state different from where it started.
                if (lraSupported && (lastChecked != checked)) {
                    performVibration();
                }
                
                lastChecked = checked;
                // Lets the parent intercept touches again after the drag had blocked it.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;

            case MotionEvent.ACTION_MOVE:
                // Once the finger moves more than touchSlop horizontally from the down point, the
                // gesture becomes a drag. The parent is stopped from stealing it, and touchDownX
                // is anchored as the drag origin.
                if (touchState == 1) {
                    float moveX = motionEvent.getX();
                    if (Math.abs(moveX - lastTouchX) > touchSlop) {
                        touchState = 2;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        lastTouchX = moveX;
                        touchDownX = moveX;
                        return true;
                    }
                    return true;
                } else if (touchState == 2) {
                    lastTouchX = motionEvent.getX();
                    if (romVersion >= 9.0) {
                        // direction makes deltaX positive for a movement toward "on": rightward in
                        // LTR and leftward in RTL. For example, in LTR a finger moved from x 100
                        // to 120 gives deltaX 20.
                        float direction = isRtl ? 1 : -1;
                        float deltaX = (touchDownX - motionEvent.getX()) * direction;
                        
                        // Maps deltaX to dragProgress. Off: 0 until the finger moves toward on,
                        // then deltaX / thumbTravel. On: 1 until it moves back, then 1 + deltaX /
                        // thumbTravel. Beyond one thumbTravel either way it clamps to 1 or 0.
                        if (deltaX >= 0 && deltaX <= thumbTravel) {
                            dragProgress = checked ? 1.0f : deltaX / thumbTravel;
                        } else if (deltaX < 0 && deltaX >= -thumbTravel) {
                            dragProgress = checked ? (float) ((deltaX / thumbTravel) + 1.0d) : 0.0f;
                        } else if (deltaX > thumbTravel) {
                            dragProgress = 1.0f;
                        } else {
                            dragProgress = 0.0f;
                        }
                        
                        // The two thresholds differ. With thumbTravel 40, turning off takes a
                        // backward drag past 16px (dragProgress below 0.6), and turning on takes a
                        // forward drag past 16px (above 0.4). The commit uses the overshoot easing
                        // and starts from the current progress.
                        if (checked && dragProgress < 0.6d) {
                            onAnimator.cancel();
                            offAnimator.setInterpolator(overshootInterpolator);
                            offAnimator.setCurrentPlayTime((long) ((1.0f - progress) * animDuration));
                            offAnimator.start();
                            checked = false;
                        } else if (!checked && dragProgress > 0.4d) {
                            offAnimator.cancel();
                            onAnimator.setInterpolator(overshootInterpolator);
                            onAnimator.setCurrentPlayTime((long) (progress * animDuration));
                            onAnimator.start();
                            checked = true;
                        }
                    }
                    invalidate();
                    return true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // During a drag, a cancel returns at once and keeps the state and touchState as
                // they are.
                if (touchState == 2) {
                    return true;
                }
                
                // A cancelled press settles the feedback radius the same way a release does, but
                // it never flips the state. It then returns touchState to idle.
                pressOffAnimator.cancel();
                pressOnAnimator.cancel();
                
                if (!offAnimator.isRunning() && !onAnimator.isRunning()) {
                    if (progress == 0.0f) {
                        float totalRadiusDiff = thumbOffFeedbackRadius - thumbMinRadius;
                        float currentRadiusDiff = thumbOffFeedbackRadius - thumbRadiusStart;
                        releaseOffAnimator.setCurrentPlayTime((long) (animDuration * currentRadiusDiff / totalRadiusDiff));
                        releaseOffAnimator.start();
                        checked = false;
                    } else if (progress == 1.0f) {
                        float totalRadiusDiff = thumbOnFeedbackRadius - thumbMaxRadius;
                        float currentRadiusDiff = thumbOnFeedbackRadius - thumbRadiusEnd;
                        releaseOnAnimator.setCurrentPlayTime((long) (animDuration * currentRadiusDiff / totalRadiusDiff));
                        releaseOnAnimator.start();
                        checked = true;
                    }
                }
                
                if (checked != lastChecked) {
                    touchChanged = true;
                }
                touchState = 0;
                break;
        }
        
        return true;
    }

    @Override
    public final boolean performClick() {
        if (isEnabled()) {
            if (checked) {
                offAnimator.start();
                checked = false;
                lastChecked = false;
            } else {
                onAnimator.start();
                checked = true;
                lastChecked = true;
            }
            touchChanged = true;
            return true;
        }
        return super.performClick();
    }
}
