package pms;

/**
 * Permission constants read by MainActivity.pmsRejectForever before it builds the settings dialog.
 */
public final class PmsConstants {
    /**
     * Static and not final, so it holds whichever value was assigned last; 0 until then.
     */
    public static int code;
}
