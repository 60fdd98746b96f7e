package com.vivo.vivoblurview;

import com.vivo.base.player.R;

/**
 * Interpolator resource ids of AnimButton's press and release.
 */
public final class Dimens {
    /**
     * These are interpolator ids, not dimensions, despite the class name.
     */
    public static final int vigour_button_touch_up_interpolator = R.interpolator.vigour_button_touch_up_interpolator;
    public static final int vigour_button_touch_down_interpolator = R.interpolator.vigour_button_touch_down_interpolator;
}
