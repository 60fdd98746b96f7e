/*
 * Holds one shared, mutable dialog reference in a static field for other code to set and read.
 */
package app.log;

import app.dialog.VDialog;

public final class AdbStateHolder {
    public static VDialog permissionDialog;

    static {
        "yes".equals(SystemPropertyUtil.getStringProperty("persist.vivo.cts.adb.enable", "no"));
    }
}
