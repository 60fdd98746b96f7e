/*
 * Index constants and attribute-id arrays for reading three styleables, AnimLayout, ShadowLayout
 * and VButton. When Android's obtainStyledAttributes is given one of these arrays, it returns a
 * TypedArray whose slot i holds the attribute at array[i]. The matching NAME_attr constant is that
 * slot, so each index constant and its array must stay in step. AnimLayout and ShadowLayout keep
 * literal indices and literal id arrays in this class. Every VButton index, and the VButton array
 * itself, is read from com.vivo.base.player.R.styleable instead.
 */
package app.button;

public final class StyleableIds {
    /**
     * AnimLayout indices run from 0 to 17, one per entry of the 18-element AnimLayout array; for
     * example AnimLayout_scaleX = 10 selects AnimLayout[10], which is 2130904054. Inserting an id
     * in the middle of that array shifts every later index by one, and each of those constants
     * must then be updated.
     */
    public static final int AnimLayout_alpahEnd = 0;
    public static final int AnimLayout_animType = 1;
    public static final int AnimLayout_cornerFillet = 2;
    public static final int AnimLayout_cornerRadius = 3;
    public static final int AnimLayout_durationDown = 4;
    public static final int AnimLayout_durationUp = 5;
    public static final int AnimLayout_enableAnim = 6;
    public static final int AnimLayout_filletEnable = 7;
    public static final int AnimLayout_interpolatorDown = 8;
    public static final int AnimLayout_interpolatorUp = 9;
    public static final int AnimLayout_scaleX = 10;
    public static final int AnimLayout_scaleY = 11;
    public static final int AnimLayout_shadowColorEnd = 12;
    public static final int AnimLayout_strokeAnimEnable = 13;
    public static final int AnimLayout_strokeColor = 14;
    public static final int AnimLayout_strokeEnable = 15;
    public static final int AnimLayout_strokeEndWidth = 16;
    public static final int AnimLayout_strokeWidth = 17;
    /**
     * ShadowLayout indices restart at 0 because they address a separate array, the 12-entry
     * ShadowLayout array, with indices running from 0 to 11.
     */
    public static final int ShadowLayout_shadowBackColor = 0;
    public static final int ShadowLayout_shadowBackColorClicked = 1;
    public static final int ShadowLayout_shadowBottomShow = 2;
    public static final int ShadowLayout_shadowColor = 3;
    public static final int ShadowLayout_shadowCornerRadius = 4;
    public static final int ShadowLayout_shadowDx = 5;
    public static final int ShadowLayout_shadowDy = 6;
    public static final int ShadowLayout_shadowLeftShow = 7;
    public static final int ShadowLayout_shadowLimit = 8;
    public static final int ShadowLayout_shadowRightShow = 9;
    public static final int ShadowLayout_shadowTopShow = 10;
    public static final int ShadowLayout_shadowmIsIntercept = 11;
    /**
     * Unlike the literals above, each VButton index is taken from the other R class. It therefore
     * lines up with the VButton array assigned in the static block, since that array comes from
     * the same place.
     */
    public static final int VButton_android_enabled = com.vivo.base.player.R.styleable.VButton_android_enabled;
    public static final int VButton_android_includeFontPadding = com.vivo.base.player.R.styleable.VButton_android_includeFontPadding;
    public static final int VButton_android_maxLines = com.vivo.base.player.R.styleable.VButton_android_maxLines;
    public static final int VButton_android_maxWidth = com.vivo.base.player.R.styleable.VButton_android_maxWidth;
    public static final int VButton_android_text = com.vivo.base.player.R.styleable.VButton_android_text;
    public static final int VButton_android_textColor = com.vivo.base.player.R.styleable.VButton_android_textColor;
    public static final int VButton_android_textSize = com.vivo.base.player.R.styleable.VButton_android_textSize;
    public static final int VButton_drawType = com.vivo.base.player.R.styleable.VButton_drawType;
    public static final int VButton_enableAnim = com.vivo.base.player.R.styleable.VButton_enableAnim;
    public static final int VButton_fillColor = com.vivo.base.player.R.styleable.VButton_fillColor;
    public static final int VButton_fillet = com.vivo.base.player.R.styleable.VButton_fillet;
    public static final int VButton_followColor = com.vivo.base.player.R.styleable.VButton_followColor;
    public static final int VButton_followFillet = com.vivo.base.player.R.styleable.VButton_followFillet;
    public static final int VButton_fontWeight = com.vivo.base.player.R.styleable.VButton_fontWeight;
    public static final int VButton_icon = com.vivo.base.player.R.styleable.VButton_icon;
    public static final int VButton_isDialogButton = com.vivo.base.player.R.styleable.VButton_isDialogButton;
    public static final int VButton_isInterceptFastClick = com.vivo.base.player.R.styleable.VButton_isInterceptFastClick;
    public static final int VButton_isInterceptStateColorComp = com.vivo.base.player.R.styleable.VButton_isInterceptStateColorComp;
    public static final int VButton_scaleX = com.vivo.base.player.R.styleable.VButton_scaleX;
    public static final int VButton_scaleY = com.vivo.base.player.R.styleable.VButton_scaleY;
    public static final int VButton_stateButtonDefaultAnim = com.vivo.base.player.R.styleable.VButton_stateButtonDefaultAnim;
    public static final int VButton_stateButtonDefaultColor = com.vivo.base.player.R.styleable.VButton_stateButtonDefaultColor;
    public static final int VButton_stateButtonDefaultSelected = com.vivo.base.player.R.styleable.VButton_stateButtonDefaultSelected;
    public static final int VButton_stateButtonDefaultTextColor = com.vivo.base.player.R.styleable.VButton_stateButtonDefaultTextColor;
    public static final int VButton_stateButtonSelectedColor = com.vivo.base.player.R.styleable.VButton_stateButtonSelectedColor;
    public static final int VButton_stateButtonSelectedTextColor = com.vivo.base.player.R.styleable.VButton_stateButtonSelectedTextColor;
    public static final int VButton_strokeColor = com.vivo.base.player.R.styleable.VButton_strokeColor;
    public static final int VButton_strokeScaleWidth = com.vivo.base.player.R.styleable.VButton_strokeScaleWidth;
    public static final int VButton_strokeWidth = com.vivo.base.player.R.styleable.VButton_strokeWidth;
    public static final int VButton_vButtonAnimType = com.vivo.base.player.R.styleable.VButton_vButtonAnimType;
    public static final int VButton_vbuttonIconMargin = com.vivo.base.player.R.styleable.VButton_vbuttonIconMargin;
    public static final int VButton_vfollowColorAlpha = com.vivo.base.player.R.styleable.VButton_vfollowColorAlpha;
    public static final int VButton_vlimitFontSize = com.vivo.base.player.R.styleable.VButton_vlimitFontSize;
    /**
     * Assigned once in the static initializer below. Each array pairs with the index constants of
     * the same prefix.
     */
    public static final int[] AnimLayout;
    public static final int[] ShadowLayout;
    public static final int[] VButton;

    static {
        // Eighteen ids in ascending order, one for each AnimLayout_ index from 0 to 17.
        int[] animLayoutAttrs = new int[]{2130903092,2130903099,2130903341,2130903346,2130903476,2130903477,2130903486,2130903548,2130903674,2130903675,2130904054,2130904055,2130904089,2130904158,2130904159,2130904160,2130904161,2130904163};
        AnimLayout = animLayoutAttrs;
        // Twelve ids for indices 0 to 11; for example ShadowLayout_shadowCornerRadius = 4 picks
        // 2130904090.
        int[] shadowLayoutAttrs = new int[]{2130904085,2130904086,2130904087,2130904088,2130904090,2130904091,2130904092,2130904093,2130904094,2130904095,2130904097,2130904098};
        ShadowLayout = shadowLayoutAttrs;
        // Attribute ids can't be pinned, so VButton's array and indices are aapt's, read by name.
        int[] vButtonAttrs = com.vivo.base.player.R.styleable.VButton;
        VButton = vButtonAttrs;
    }
}
