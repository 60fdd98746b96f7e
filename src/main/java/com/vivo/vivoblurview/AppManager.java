/*
 * Copies twelve colour resource ids from the app's R class into constants with the same names.
 */
package com.vivo.vivoblurview;

import com.vivo.base.player.R;

/**
 * Colour resource ids of BbkMoveBoolButton's switch.
 */
public final class AppManager {
    /**
     * Background, thumb and ring each get a begin and an end colour id.
     */
    public static final int vigour_switch_bg_begin_color = R.color.vigour_switch_bg_begin_color;
    public static final int vigour_switch_bg_end_color = R.color.vigour_switch_bg_end_color;
    public static final int vigour_switch_thumb_begin_color = R.color.vigour_switch_thumb_begin_color;
    public static final int vigour_switch_thumb_end_color = R.color.vigour_switch_thumb_end_color;
    public static final int vigour_switch_ring_begin_color = R.color.vigour_switch_ring_begin_color;
    public static final int vigour_switch_ring_end_color = R.color.vigour_switch_ring_end_color;
    /**
     * The same six ids again with a _dark suffix, each naming the R colour that carries that
     * suffix.
     */
    public static final int vigour_switch_bg_begin_color_dark = R.color.vigour_switch_bg_begin_color_dark;
    public static final int vigour_switch_bg_end_color_dark = R.color.vigour_switch_bg_end_color_dark;
    public static final int vigour_switch_thumb_begin_color_dark = R.color.vigour_switch_thumb_begin_color_dark;
    public static final int vigour_switch_thumb_end_color_dark = R.color.vigour_switch_thumb_end_color_dark;
    public static final int vigour_switch_ring_begin_color_dark = R.color.vigour_switch_ring_begin_color_dark;
    public static final int vigour_switch_ring_end_color_dark = R.color.vigour_switch_ring_end_color_dark;
}
