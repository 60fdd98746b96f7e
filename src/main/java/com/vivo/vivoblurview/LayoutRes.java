/*
 * Copies seven layout resource ids from R into constants with the same names.
 */
package com.vivo.vivoblurview;

import com.vivo.base.player.R;

/**
 * Item layouts of LinearMenuView's bar and overflow popup.
 */
public final class LayoutRes {
    /**
     * The icon_only, title_buttom and title_right item layouts of the bar.
     */
    public static final int linearmenuview_icon_only_item = R.layout.linearmenuview_icon_only_item;
    public static final int linearmenuview_title_buttom_item = R.layout.linearmenuview_title_buttom_item;
    public static final int linearmenuview_title_right_item = R.layout.linearmenuview_title_right_item;
    /**
     * The popup has separate layouts for its first, middle and last items, plus a padding one.
     */
    public static final int linearmenuview_pop_menu_item_first = R.layout.linearmenuview_pop_menu_item_first;
    public static final int linearmenuview_pop_menu_item_mid = R.layout.linearmenuview_pop_menu_item_mid;
    public static final int linearmenuview_pop_menu_item_end = R.layout.linearmenuview_pop_menu_item_end;
    public static final int linearmenuview_pop_menu_item_padding = R.layout.linearmenuview_pop_menu_item_padding;
}
