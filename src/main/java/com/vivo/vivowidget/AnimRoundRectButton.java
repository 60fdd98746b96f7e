/*
 * Draws a Button as a rounded rectangle of its own, with an optional fill and an optional outline,
 * instead of a background drawable. Press and release are two ValueAnimators that share one update
 * listener, which stores the animated value in animFraction (0 at rest, 1 fully pressed).
 * applyState turns that fraction into outline width and view scale and redraws. The setters also
 * go through applyState, and onDraw reads the resulting fields. When the view becomes visible it
 * may take the outline colour and corner radius from system theme resources.
 */
package com.vivo.vivowidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.Button;

import java.lang.reflect.Method;

public class AnimRoundRectButton extends Button {
    public float animFraction = 0.0f;
    public boolean animEnabled = true;
    public int bgColor = 167772160;
    public int bgLineColor = -11035400;
    public float cornerRadius;
    public float currentLineWidth;
    public float defaultCornerSize;
    /**
     * Both flags are set true by every constructor, so the touch check below depends only on
     * isEnabled, and the theme lookup runs on every show.
     */
    public final boolean themeAware;
    public final boolean touchEnabled;
    /**
     * Set by setBgLineColor; once true, the theme colour no longer overrides bgLineColor.
     */
    public boolean customColorSet = false;
    public float lineMaxWidth;
    public float lineMinWidth;
    /**
     * Shared by the fill and the outline; onDraw sets style and colour before each shape.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * pressScale is the live scale written by applyState; pressedScale is the fully pressed target
     * chosen in onLayout.
     */
    public float pressScale = 1.0f;
    public final ValueAnimator pressAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
    public float pressedScale = 1.0f;
    public final ValueAnimator releaseAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
    public boolean showLineBg = true;
    public boolean showRoundRectBg = false;
    public static final PathInterpolator interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);

    // Keeps the color and scales the alpha down to 30% for the disabled state.
    public static int dimColor(int color) {
        // Example: an opaque colour has alpha 255, and 255 * 0.3 = 76.5 truncates to 76, so only
        // the top byte changes.
        return (color & 16777215) | (((int) (Color.alpha(color) * 0.3f)) << 24);
    }

    public final void init() {
        // Falls back to 13.0 when the ROM version cannot be read.
        float romVersion = 13.0f;
        try {
            // Any failure, including a missing class or a null result, leaves 13.0 and enables
            // animations.
            romVersion = ((Float) Class.forName("android.os.FtBuild").getMethod("getRomVersion", new Class[0]).invoke(null, new Object[0])).floatValue();
        } catch (Exception e) {
        }
        this.animEnabled = romVersion >= 13.0f;
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // Example at density 3: the outline is 9 px at rest and 6 px fully pressed, and the
        // corners are 90 px.
        float maxWidth = 3.0f * density;
        this.lineMaxWidth = maxWidth;
        this.currentLineWidth = maxWidth;
        this.lineMinWidth = density * 2.0f;
        float cornerSize = density * 30.0f;
        this.defaultCornerSize = cornerSize;
        this.cornerRadius = cornerSize;
        this.paint.setColor(this.bgLineColor);
        this.pressAnimator.setDuration(200L);
        this.pressAnimator.setInterpolator(interpolator);
        this.pressAnimator.addUpdateListener(this.updateListener);
        this.releaseAnimator.setDuration(250L);
        this.releaseAnimator.setInterpolator(interpolator);
        this.releaseAnimator.addUpdateListener(this.updateListener);
        // No background drawable, so only the shapes painted in onDraw show behind the text.
        setBackground(null);
    }

    public void setBgLineColor(int color) {
        this.bgLineColor = color;
        applyState();
        this.customColorSet = true;
    }

    public int getBgLineColor() {
        return this.bgLineColor;
    }

    public void setLineMaxWidth(float width) {
        this.lineMaxWidth = width;
        applyState();
    }

    public float getLineMaxWidth() {
        return this.lineMaxWidth;
    }

    public void setLineMinWidth(float width) {
        this.lineMinWidth = width;
        applyState();
    }

    public void setDefaultCornerSize(float size) {
        this.cornerRadius = size;
        this.defaultCornerSize = size;
        // Changes the base radius immediately; a theme fillet may replace cornerRadius again the
        // next time the view becomes visible.
        invalidate();
    }

    public float getLineMinWidth() {
        return this.lineMinWidth;
    }

    public void setShowLineBg(boolean show) {
        this.showLineBg = show;
        applyState();
    }

    public void setShowRoundRectBg(boolean show) {
        this.showRoundRectBg = show;
        applyState();
    }

    public void setBgColor(int color) {
        this.bgColor = color;
        applyState();
    }

    public int getBgColor() {
        return this.bgColor;
    }

    public final void applyState() {
        // Example: max 9, min 6 and fraction 0.5 give 9 - 3 * 0.5 = 7.5 px.
        this.currentLineWidth = this.lineMaxWidth - ((this.lineMaxWidth - this.lineMinWidth) * this.animFraction);
        float pressed = this.pressedScale;
        // The scale comes from pressedScale and the inverted fraction through the blend helper.
        this.pressScale = android.support.v4.media.CommonUtils.blend(1.0f, pressed, 1.0f - this.animFraction, pressed);
        // The pivot is reset to the centre on every update so the button shrinks toward its middle
        // even after a resize; integer division drops half a pixel on odd sizes.
        setPivotX(getWidth() / 2);
        setPivotY(getHeight() / 2);
        setScaleX(this.pressScale);
        setScaleY(this.pressScale);
        invalidate();
    }

    @Override // android.widget.TextView, android.view.View
    public final void onDraw(Canvas canvas) {
        // Both shapes are inset by half the widest stroke so the outline stays inside the bounds
        // even at rest; for example, a 9 px stroke gives a 4.5 px inset.
        float inset = this.lineMaxWidth / 2.0f;
        if (this.showRoundRectBg) {
            this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
            int fillColor = this.bgColor;
            if (!isEnabled()) {
                fillColor = dimColor(fillColor);
            }
            this.paint.setColor(fillColor);
            canvas.drawRoundRect(inset, inset, getWidth() - inset, getHeight() - inset, this.cornerRadius, this.cornerRadius, this.paint);
        }
        if (this.showLineBg) {
            // The text follows the outline colour and is dimmed the same way when disabled.
            setTextColor(isEnabled() ? this.bgLineColor : dimColor(this.bgLineColor));
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setColor(isEnabled() ? this.bgLineColor : dimColor(this.bgLineColor));
            this.paint.setStrokeWidth(this.currentLineWidth);
            canvas.drawRoundRect(inset, inset, getWidth() - inset, getHeight() - inset, this.cornerRadius, this.cornerRadius, this.paint);
        }
        // Drawn last so the text sits on top of the shapes.
        super.onDraw(canvas);
    }

    @Override // android.widget.TextView, android.view.View
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example: on a 1080 px screen the threshold is 723.6 px, so a 600 px wide button presses
        // to 0.9 and a 900 px one to 0.95; the value is kept per instance and read by applyState.
        this.pressedScale = ((float) getWidth()) < ((float) getResources().getDisplayMetrics().widthPixels) * 0.67f ? 0.9f : 0.95f;
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (isEnabled() && (this.animEnabled || this.touchEnabled)) {
                    animateRelease();
                }
            }
        } else if (isEnabled() && (this.animEnabled || this.touchEnabled)) {
            animatePress();
        }
        return super.onTouchEvent(event);
    }

    @Override // android.view.View
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Theme values are looked up only as the view becomes visible, so they are read again each
        // time it is shown.
        if (visibility == VISIBLE && this.themeAware) {
            int filletLevel = -1;
            if (!this.customColorSet) {
                // getIdentifier returns 0 when the resource is absent; a theme colour equal to
                // white is ignored and the current outline colour is kept.
                int colorId = getResources().getIdentifier("theme_custom_primary_color", "color", "vivo");
                if (colorId != 0) {
                    int color = getResources().getColor(colorId);
                    if (color != Color.WHITE) {
                        this.bgLineColor = color;
                        setTextColor(!isEnabled() ? dimColor(color) : color);
                    }
                }
            }
            int filletId = getResources().getIdentifier("theme_custom_fillet", "dimen", "vivo");
            if (filletId != 0) {
                // The theme corner size is read in pixels, the same unit as defaultCornerSize.
                int themeFillet = getResources().getDimensionPixelSize(filletId);
                try {
                    Class<?> managerClass = Class.forName("com.vivo.framework.themeicon.ThemeIconManager");
                    Method getInstance = managerClass.getDeclaredMethod("getInstance", new Class[0]);
                    getInstance.setAccessible(true);
                    Object manager = getInstance.invoke(managerClass, new Object[0]);
                    Method getFilletLevel = manager.getClass().getDeclaredMethod("getSystemFilletLevel", new Class[0]);
                    getFilletLevel.setAccessible(true);
                    // If reflection fails, filletLevel keeps -1, which falls through to the comparison
                    // below.
                    filletLevel = ((Integer) getFilletLevel.invoke(manager, new Object[0])).intValue();
                } catch (Exception e) {
                }
                float fillet = themeFillet;
                float defaultCorner = this.defaultCornerSize;
                // Case trace with defaultCorner 90: level 0 always takes the theme fillet; level
                // -1 or 1 keeps 90; level 2 or more takes a theme fillet of 120 but keeps 90 for a
                // fillet of 60.
                if ((fillet <= defaultCorner || filletLevel <= 1) && filletLevel != 0) {
                    this.cornerRadius = defaultCorner;
                } else {
                    this.cornerRadius = fillet;
                }
            }
            invalidate();
        }
    }

    public void animatePress() {
        ValueAnimator valueAnimator = this.releaseAnimator;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            // Stops the release so it no longer writes animFraction while the press runs.
            this.releaseAnimator.cancel();
        }
        if (this.pressAnimator != null) {
            // Starts the press part way through, at an elapsed fraction equal to animFraction,
            // instead of from rest.
            this.pressAnimator.setCurrentFraction(this.animFraction);
            this.pressAnimator.start();
        }
    }

    public void animateRelease() {
        ValueAnimator valueAnimator = this.pressAnimator;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            this.pressAnimator.cancel();
        }
        if (this.releaseAnimator != null) {
            // The release runs its value from 1 to 0, so it starts at the complement; for example,
            // animFraction 0.7 starts it at elapsed fraction 0.3.
            this.releaseAnimator.setCurrentFraction(1.0f - this.animFraction);
            this.releaseAnimator.start();
        }
    }

    /**
     * Writes the animated value into animFraction and reapplies the state; both animators share
     * it.
     */
    public final ValueAnimator.AnimatorUpdateListener updateListener;
    public AnimRoundRectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.themeAware = true;
        // Assigned before init, which registers this listener on both animators; the other
        // constructors follow the same order.
        this.updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                AnimRoundRectButton.this.animFraction = (Float) valueAnimator.getAnimatedValue();
                AnimRoundRectButton.this.applyState();
            }
        };
        this.touchEnabled = true;
        init();
    }

    public AnimRoundRectButton(Context context) {
        super(context);
        this.themeAware = true;
        this.updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                AnimRoundRectButton.this.animFraction = (Float) valueAnimator.getAnimatedValue();
                AnimRoundRectButton.this.applyState();
            }
        };
        this.touchEnabled = true;
        init();
    }

    public AnimRoundRectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.themeAware = true;
        this.updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                AnimRoundRectButton.this.animFraction = (Float) valueAnimator.getAnimatedValue();
                AnimRoundRectButton.this.applyState();
            }
        };
        this.touchEnabled = true;
        init();
    }
}
