/*
 * Dialog button built on AnimRoundRectButton that styles itself in one of two modes through
 * setRoundCornerType, which every constructor calls. Round-corner mode uses a bold or weight-70
 * typeface, an outlined background and the positive colour, and lets press animations run only
 * while enabled. The other mode uses sans-serif-medium, no outline, the negative colour and no
 * press animation. The weight-70 typeface is looked up by the first round-corner button and kept
 * in TypefaceHelper's shared fields for later buttons.
 */
package com.vivo.base.player.base.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import app.log.DensityUtil;
import app.log.TypefaceHelper;

import com.vivo.base.player.R;
import com.vivo.base.player.base.manager.AppContextProvider;
import com.vivo.vivowidget.AnimRoundRectButton;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 音乐Dialog按钮，当前仅实现了Roundcorner required
 */

public class MusicDialogButton extends AnimRoundRectButton {
    /**
     * Default true; field initializers run after the superclass constructor returns, so each
     * constructor passes true to setRoundCornerType.
     */
    public boolean roundCorner = true;
    public int colorResId = R.color.dialog_btn_positive;

    public MusicDialogButton(Context context) {
        super(context);
        setRoundCornerType(roundCorner);
    }

    public MusicDialogButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRoundCornerType(roundCorner);
        setRoundCornerType(roundCorner);
    }

    public MusicDialogButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRoundCornerType(roundCorner);
        setRoundCornerType(roundCorner);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // In round-corner mode the enabled flag also gates press animation, and the same colour is
        // reapplied whether enabling or disabling.
        if (roundCorner) {
            animEnabled = enabled;
            int color = ContextCompat.getColor(AppContextProvider.getContext(), colorResId);
            setBgLineColor(color);
            setTextColor(color);
        }
        super.setEnabled(enabled);
    }

    @Override
    public final void animatePress() {
        // animEnabled becomes true only through setEnabled(true) in round-corner mode, so flat and
        // disabled buttons skip the press animation.
        if (animEnabled) {
            super.animatePress();
        }
    }

    @Override
    public final void animateRelease() {
        if (animEnabled) {
            super.animateRelease();
        }
    }

    /**
     * 设置Roundcorner type.
     */
    public void setRoundCornerType(boolean roundCorner) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        AppContextProvider.getContext();
        // One dp rounded to pixels as bottom padding: at density 2.75, 2.75 + 0.5 = 3.25 truncates
        // to 3 px.
        int padding = (int) (DensityUtil.getDensity() * 1.0F + 0.5F);
        setPadding(0, 0, 0, padding);
        this.roundCorner = roundCorner;
        if (roundCorner) {
            int fontWeight = 70;
            // Without the font reported by isVivoFontInstalled the button uses plain bold.
            // Otherwise the first button looks up weight 70, falls back to bold if none is found,
            // caches the result with lazy set, and later buttons reuse the cache.
            if (!TypefaceHelper.isVivoFontInstalled()) {
                setTypeface(Typeface.DEFAULT_BOLD);
            } else if (TypefaceHelper.cacheTypeface == null && !TypefaceHelper.lazy) {
                Typeface requiredTypeface = TypefaceHelper.getTypefaceByWeight(fontWeight);
                if (requiredTypeface == null) {
                    requiredTypeface = Typeface.DEFAULT_BOLD;
                }
                TypefaceHelper.cacheTypeface = requiredTypeface;
                TypefaceHelper.lazy = true;
                setTypeface(TypefaceHelper.cacheTypeface);
            } else {
                setTypeface(TypefaceHelper.cacheTypeface);
            }
            setShowLineBg(true);
            setEnabled(true);
        } else {
            ConcurrentHashMap<String, Typeface> typefaceCache = TypefaceHelper.typefaceCache;
            setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            // Turned off here directly because setEnabled only touches animEnabled in round-corner
            // mode.
            animEnabled = false;
            setShowLineBg(false);
            colorResId = R.color.dialog_btn_negative;
            int color = ContextCompat.getColor(AppContextProvider.getContext(), colorResId);
            setBgLineColor(color);
            setTextColor(color);
        }
    }

    /**
     * Sets the style of the text, including font, size, and color.
     *
     * @see #setTypeface(Typeface)
     * @see #setTextSize(float)
     * @see #setTextColor(int)
     * @see #setTextAppearance(int)
     */
    @Override
    public final void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);
    }

    @Override
    public void setTextAppearance(int resid) {
        setTextAppearance(getContext(), resid);
    }

    @Override
    public void setTextColor(int textColor) {
        super.setTextColor(textColor);
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }
}
