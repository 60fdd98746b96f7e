/*
 * Holds integer drawable resource ids as constants. All but abc_vector_test are compile-time
 * constants and get copied into the code that reads them. abc_vector_test is set in the static
 * block, so it is not a constant expression and each read goes through this class, initializing it
 * first.
 */
package app.res;

public final class DrawableIds {
    public static final int abc_vector_test;
    public static final int notification_action_background = 2131165743;
    public static final int notification_bg = 2131165744;
    public static final int notification_bg_low = 2131165745;
    public static final int notification_bg_low_normal = 2131165746;
    public static final int notification_bg_low_pressed = 2131165747;
    public static final int notification_bg_normal = 2131165748;
    public static final int notification_bg_normal_pressed = 2131165749;
    public static final int notification_icon_background = 2131165750;
    public static final int notification_template_icon_bg = 2131165751;
    public static final int notification_template_icon_low_bg = 2131165752;
    public static final int notification_tile_bg = 2131165753;
    public static final int notify_panel_notification_icon_bg = 2131165756;

    static {
        abc_vector_test = 2131165627;
    }
}
