/*
 * Builds a centred row of an icon and a title and paints a rounded shape behind them from the
 * VButton styled attributes. The constructor creates both children, reads the attributes once and
 * keeps the shape settings in fields that onDraw reads on every draw. setIcon, setText and
 * setTextColor act on the children directly, while setStrokeColor changes a field and asks for a
 * redraw.
 */
package com.torviria.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.button.ButtonStyleIds;
import app.button.ColorIds;
import app.button.StyleableIds;
import app.button.ViewIds;

/**
 * A button of an icon and a title on a rounded shape: draw type 0 draws no shape, 1 a filled one,
 * 2 an outline in the stroke colour.
 */
public class VButton extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shape = new RectF();
    private int drawType;
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;
    private float fillet;

    public VButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // A LinearLayout, like other view groups, skips onDraw unless this flag is cleared, so
        // without it no shape would be painted.
        setWillNotDraw(false);
        iconView = new ImageView(context);
        iconView.setId(ViewIds.vbutton_icon);
        // The icon stays hidden until a drawable is set, so a button with only a title shows
        // nothing beside it.
        iconView.setVisibility(GONE);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setId(ViewIds.vbutton_title);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.VButton, 0, ButtonStyleIds.VButton);
        drawType = a.getInt(StyleableIds.VButton_drawType, 0);
        fillColor = a.getColor(StyleableIds.VButton_fillColor, context.getColor(ColorIds.torviria_button_fill_color_rom13_0));
        strokeColor = a.getColor(StyleableIds.VButton_strokeColor, context.getColor(ColorIds.torviria_button_stroke_color_rom13_0));
        // The defaults scale with density: at density 3 the stroke is 3 px and the corner radius
        // 36 px.
        strokeWidth = a.getDimension(StyleableIds.VButton_strokeWidth, density);
        fillet = a.getDimension(StyleableIds.VButton_fillet, 12 * density);
        titleView.setText(a.getText(StyleableIds.VButton_android_text));
        ColorStateList textColor = a.getColorStateList(StyleableIds.VButton_android_textColor);
        if (textColor != null) {
            titleView.setTextColor(textColor);
        }
        if (a.hasValue(StyleableIds.VButton_android_textSize)) {
            // getDimension already returns pixels, so the size is set in px; the plain setTextSize
            // would read the number as sp and scale it a second time.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(StyleableIds.VButton_android_textSize, 0));
        }
        ((MarginLayoutParams) titleView.getLayoutParams()).leftMargin = a.getDimensionPixelSize(StyleableIds.VButton_vbuttonIconMargin, 0);
        Drawable icon = a.getDrawable(StyleableIds.VButton_icon);
        a.recycle();
        if (icon != null) {
            setIcon(icon);
        }
    }

    public void setText(CharSequence text) {
        titleView.setText(text);
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
        // A null drawable hides the icon again, which also takes it out of the row's layout.
        iconView.setVisibility(icon == null ? GONE : VISIBLE);
    }

    public int getDrawType() {
        return drawType;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }

    public int getCurrentTextColor() {
        return titleView.getCurrentTextColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawType == 1 || drawType == 2) {
            // An outline is inset by half its stroke because a stroke is centred on its path: a
            // 100 px wide button with a 2 px stroke gets the rectangle from 1 to 99, so the whole
            // line stays inside the view.
            float inset = drawType == 2 ? strokeWidth / 2.0F : 0.0F;
            shape.set(inset, inset, getWidth() - inset, getHeight() - inset);
            paint.setStyle(drawType == 2 ? Paint.Style.STROKE : Paint.Style.FILL);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(drawType == 2 ? strokeColor : fillColor);
            canvas.drawRoundRect(shape, fillet, fillet, paint);
        }
        // The shape is painted before super.onDraw, so it lies under whatever the layout draws,
        // and the children are drawn on top of it afterwards.
        super.onDraw(canvas);
    }
}
