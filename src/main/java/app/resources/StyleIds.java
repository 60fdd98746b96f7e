/*
 * Int constants for notification text appearances (base, info, second line, time, title), two
 * notification action widget styles and a coordinator layout widget style.
 */
package app.resources;

/**
 * Resource IDs for styles.
 */
public final class StyleIds {
    /**
     * These static final literals are inlined into other classes, so a changed value reaches them
     * only after they are recompiled.
     */
    public static final int TextAppearance_Compat_Notification = 2131624402;
    public static final int TextAppearance_Compat_Notification_Info = 2131624403;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131624405;
    public static final int TextAppearance_Compat_Notification_Time = 2131624408;
    public static final int TextAppearance_Compat_Notification_Title = 2131624410;
    public static final int Widget_Compat_NotificationActionContainer = 2131624818;
    public static final int Widget_Compat_NotificationActionText = 2131624819;
    public static final int Widget_Support_CoordinatorLayout = 2131625097;
}
