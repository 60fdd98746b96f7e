/*
 * Copies four style resource ids from R into constants with the same names.
 */
package com.vivo.vivoblurview;

import com.vivo.base.player.R;

/**
 * Default styles of the widgets.
 */
public final class StyleRes {
    /**
     * Widget_LinearMenuView keeps R's underscore, the form aapt gives a style name written with
     * dots.
     */
    public static final int AnimButton = R.style.AnimButton;
    public static final int MoveBoolButtonStyle = R.style.MoveBoolButtonStyle;
    public static final int Widget_LinearMenuView = R.style.Widget_LinearMenuView;
    public static final int LinearMenuView_Pop_Title = R.style.LinearMenuView_Pop_Title;
}
