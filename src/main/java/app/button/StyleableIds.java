package app.button;

public final class StyleableIds {
    /**
     * Each constant is an index into the matching array below, so it must equal the position of
     * its attribute in that array; reordering an array without updating these breaks attribute
     * reads.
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
     * The framework android attributes come first in VButton because the array is kept in
     * ascending ID order, which is why these indices (0 to 6) do not follow the declaration order.
     */
    public static final int VButton_android_enabled = 0;
    public static final int VButton_android_includeFontPadding = 6;
    public static final int VButton_android_maxLines = 5;
    public static final int VButton_android_maxWidth = 3;
    public static final int VButton_android_text = 4;
    public static final int VButton_android_textColor = 2;
    public static final int VButton_android_textSize = 1;
    public static final int VButton_drawType = 7;
    public static final int VButton_enableAnim = 8;
    public static final int VButton_fillColor = 9;
    public static final int VButton_fillet = 10;
    public static final int VButton_followColor = 11;
    public static final int VButton_followFillet = 12;
    public static final int VButton_fontWeight = 13;
    public static final int VButton_icon = 14;
    public static final int VButton_isDialogButton = 15;
    public static final int VButton_isInterceptFastClick = 16;
    public static final int VButton_isInterceptStateColorComp = 17;
    public static final int VButton_scaleX = 18;
    public static final int VButton_scaleY = 19;
    public static final int VButton_stateButtonDefaultAnim = 20;
    public static final int VButton_stateButtonDefaultColor = 21;
    public static final int VButton_stateButtonDefaultSelected = 22;
    public static final int VButton_stateButtonDefaultTextColor = 23;
    public static final int VButton_stateButtonSelectedColor = 24;
    public static final int VButton_stateButtonSelectedTextColor = 25;
    public static final int VButton_strokeColor = 26;
    public static final int VButton_strokeScaleWidth = 27;
    public static final int VButton_strokeWidth = 28;
    public static final int VButton_vButtonAnimType = 29;
    public static final int VButton_vbuttonIconMargin = 30;
    public static final int VButton_vfollowColorAlpha = 31;
    public static final int VButton_vlimitFontSize = 32;
    /**
     * Arrays are passed to obtainStyledAttributes; their order defines the index constants above.
     */
    public static final int[] AnimLayout;
    public static final int[] ShadowLayout;
    public static final int[] VButton;

    static {
        int[] animLayoutAttrs = new int[]{2130903092,2130903099,2130903341,2130903346,2130903476,2130903477,2130903486,2130903548,2130903674,2130903675,2130904054,2130904055,2130904089,2130904158,2130904159,2130904160,2130904161,2130904163};
        AnimLayout = animLayoutAttrs;
        int[] shadowLayoutAttrs = new int[]{2130904085,2130904086,2130904087,2130904088,2130904090,2130904091,2130904092,2130904093,2130904094,2130904095,2130904097,2130904098};
        ShadowLayout = shadowLayoutAttrs;
        // Sorted ascending; the first seven entries are framework attribute IDs, the rest app
        // attributes. Adding an entry shifts every later index constant.
        int[] vButtonAttrs = new int[]{16842766,16842901,16842904,16843039,16843087,16843091,16843103,2130903460,2130903486,2130903543,2130903547,2130903583,2130903584,2130903604,2130903640,2130903676,2130903678,2130903679,2130904054,2130904055,2130904143,2130904144,2130904145,2130904146,2130904147,2130904148,2130904159,2130904162,2130904163,2130904356,2130904358,2130904361,2130904367};
        VButton = vButtonAttrs;
    }
}
