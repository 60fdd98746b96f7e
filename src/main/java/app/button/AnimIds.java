/*
 * Int constants for four animation ids: fab down and up, and touch-down and touch-up
 * interpolators.
 */
package app.button;

public final class AnimIds {
    public static final int torviria_anim_fab_down_rom14_0 = 2130772022;
    public static final int torviria_anim_fab_up_rom14_0 = 2130772023;
    public static final int torviria_anim_touch_down_interpolator_rom13_0 = 2130772024;
    public static final int torviria_anim_touch_up_interpolator_rom13_0 = 2130772025;
}
