/*
 * Decides once, when the class loads, whether SpringKit info and verbose messages reach the
 * Android log, and offers three helpers that prefix each tag with "SpringKit-". Errors are logged
 * whatever the flag says; info and verbose only while enabled is true.
 */
package app.log2;

import android.os.Build;
import android.util.Log;

import app.log.SystemPropertyUtil;

/**
 * SpringKit日志类
 */
public final class SpringLog {

    public static boolean enabled = false;

    static {
        boolean isDebugSpring = false;
        String debugKey = "persist.debug.springkit";
        if (SystemPropertyUtil.getStringProperty(debugKey, "false").equals("true")) {
            isDebugSpring = true;
        }

        boolean isEng = Build.TYPE.equals("eng");

        String type = Build.TYPE;
        // debugging is 1 for the eng and branddebug build types and 0 for every other type.
        int debugging = !isEng && !type.equals("branddebug")? 0: 1;

        enabled = false;
        try {
            String logCtrlKey = "persist.sys.log.ctrl";
            boolean ctrlYes = SystemPropertyUtil.getStringProperty(logCtrlKey, "no").equals("yes");
            // A debug build turns logging on by itself; any other build needs both the log control
            // property equal to yes and the springkit debug property equal to true.
            if (debugging != 0) {
                enabled = true;
            } else if (ctrlYes && isDebugSpring) {
                enabled = true;
            } else {
                enabled = false;
            }
        } catch (Exception e) {
            // If reading the control property throws, enabled keeps the false set just above and
            // the failure goes out at error level with an empty tag suffix.
            logError("", e.getMessage());
        }
    }

    public static void logError(String tag, String msg) {
        Log.e("SpringKit-".concat(tag), msg);
    }

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            Log.i("SpringKit-".concat(tag), msg);
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (enabled) {
            Log.v("SpringKit-".concat(tag), msg);
        }
    }

}
