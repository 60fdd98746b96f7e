/*
 * Copies two styleable attribute arrays from R, together with the index constants into them. Each
 * int is a position in its array, not an attribute id. A TypedArray from obtainStyledAttributes
 * with AnimButton is read at AnimButton_X_SCALE and the other AnimButton indexes.
 */
package com.vivo.vivoblurview;

import com.vivo.base.player.R;

/**
 * Attribute arrays of AnimButton and LinearMenuView and the index of each attribute in them.
 */
public final class StyleableRes {
    /**
     * The field points to R's own array, not a copy, so writing into it would also change
     * R.styleable.AnimButton.
     */
    public static final int[] AnimButton = R.styleable.AnimButton;
    /**
     * Seven indexes into AnimButton, valid only with a TypedArray obtained for that array.
     */
    public static final int AnimButton_X_SCALE = R.styleable.AnimButton_X_SCALE;
    public static final int AnimButton_Y_SCALE = R.styleable.AnimButton_Y_SCALE;
    public static final int AnimButton_UP_INTERPOLATOR = R.styleable.AnimButton_UP_INTERPOLATOR;
    public static final int AnimButton_DOWN_INTERPOLATOR = R.styleable.AnimButton_DOWN_INTERPOLATOR;
    public static final int AnimButton_UP_DURATION = R.styleable.AnimButton_UP_DURATION;
    public static final int AnimButton_DOWN_DURATION = R.styleable.AnimButton_DOWN_DURATION;
    public static final int AnimButton_END_TINT_COLOR = R.styleable.AnimButton_END_TINT_COLOR;

    /**
     * The LinearMenuView indexes are valid only against this array; using them with AnimButton's
     * TypedArray reads the wrong attribute.
     */
    public static final int[] LinearMenuView = R.styleable.LinearMenuView;
    public static final int LinearMenuView_icon_only_itemLayout = R.styleable.LinearMenuView_icon_only_itemLayout;
    public static final int LinearMenuView_title_buttom_itemLayout = R.styleable.LinearMenuView_title_buttom_itemLayout;
    public static final int LinearMenuView_title_right_itemLayout = R.styleable.LinearMenuView_title_right_itemLayout;
    public static final int LinearMenuView_itemSpace = R.styleable.LinearMenuView_itemSpace;
    public static final int LinearMenuView_paddingStart = R.styleable.LinearMenuView_paddingStart;
    public static final int LinearMenuView_paddingEnd = R.styleable.LinearMenuView_paddingEnd;
    public static final int LinearMenuView_iconmore = R.styleable.LinearMenuView_iconmore;
    /**
     * Popup attributes, read at these indexes: width bounds, the two offsets and the item text
     * appearance.
     */
    public static final int LinearMenuView_pop_maxPopWidth = R.styleable.LinearMenuView_pop_maxPopWidth;
    public static final int LinearMenuView_pop_minPopWidth = R.styleable.LinearMenuView_pop_minPopWidth;
    public static final int LinearMenuView_pop_verticalOffset = R.styleable.LinearMenuView_pop_verticalOffset;
    public static final int LinearMenuView_pop_horizontalOffset = R.styleable.LinearMenuView_pop_horizontalOffset;
    public static final int LinearMenuView_pop_itemTextAppearance = R.styleable.LinearMenuView_pop_itemTextAppearance;
}
