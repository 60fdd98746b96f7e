/*
 * Copies seven dimension resource ids from R into constants with the same names.
 */
package com.vivo.vivoblurview;

import com.vivo.base.player.R;

/**
 * Dimension resource ids of LinearMenuView.
 */
public final class DimenRes {
    /**
     * Item spacing and the start and end padding ids of the bar.
     */
    public static final int linearmenuview_item_space = R.dimen.linearmenuview_item_space;
    public static final int linearmenuview_padding_start = R.dimen.linearmenuview_padding_start;
    public static final int linearmenuview_padding_end = R.dimen.linearmenuview_padding_end;
    /**
     * Each is only an int handle; the size itself is read from resources at run time, for example
     * with getDimensionPixelSize.
     */
    public static final int linearmenuview_pop_item_maxWidth = R.dimen.linearmenuview_pop_item_maxWidth;
    public static final int linearmenuview_pop_item_minWidth = R.dimen.linearmenuview_pop_item_minWidth;
    public static final int linearmenuview_pop_verticalOffset = R.dimen.linearmenuview_pop_verticalOffset;
    public static final int linearmenuview_pop_horizontalOffset = R.dimen.linearmenuview_pop_horizontalOffset;
}
