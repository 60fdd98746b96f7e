/*
 * Int constants for button color ids: shadow and shadow-back defaults, fill variants with matching
 * text colors, line, stroke and shadow-end colors, a fab shadow color and white.
 */
package app.button;

public final class ColorIds {
    public static final int default_shadow_color = 2131034182;
    public static final int default_shadowback_color = 2131034183;
    /**
     * Each fill variant here (alpha blue, blue, gray) is followed by its text-color id, exactly
     * one higher; the plain fill color has no text pair.
     */
    public static final int torviria_button_fill_alpha_blue_color_rom13_0 = 2131034744;
    public static final int torviria_button_fill_alpha_blue_text_color_rom13_0 = 2131034745;
    public static final int torviria_button_fill_blue_color_rom13_0 = 2131034746;
    public static final int torviria_button_fill_blue_text_color_rom13_0 = 2131034747;
    public static final int torviria_button_fill_color_rom13_0 = 2131034748;
    public static final int torviria_button_fill_gray_color_rom13_0 = 2131034749;
    public static final int torviria_button_fill_gray_text_color_rom13_0 = 2131034750;
    public static final int torviria_button_line_color_rom13_0 = 2131034751;
    public static final int torviria_button_shadow_color_end_rom13_0 = 2131034752;
    /**
     * The one rom14_0 id in this class; every other suffixed id uses rom13_0.
     */
    public static final int torviria_button_state_fill_color_rom14_0 = 2131034753;
    public static final int torviria_button_stroke_color_rom13_0 = 2131034754;
    public static final int torviria_button_vivo_blue_rom13_0 = 2131034755;
    public static final int torviria_fab_shadow_color_rom13_0 = 2131034772;
    public static final int white = 2131034883;
}
