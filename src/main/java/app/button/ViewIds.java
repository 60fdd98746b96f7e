/*
 * Int id constants for views named fill, none, stroke, vbutton_icon and vbutton_title.
 */
package app.button;

public final class ViewIds {
    public static final int fill = 2131230923;
    public static final int none = 2131231063;
    public static final int stroke = 2131231174;
    public static final int vbutton_icon = 2131231242;
    public static final int vbutton_title = 2131231243;
}
