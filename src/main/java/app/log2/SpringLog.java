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
        // Logging is on for eng and branddebug builds; other builds need both the springkit debug
        // property set to "true" and log control set to "yes".
        boolean isDebugSpring = false;
        String str = "persist.debug.springkit";
        if (SystemPropertyUtil.getStringProperty(str, "false").equals("true")) {
            isDebugSpring = true;
        }

        boolean isEng = Build.TYPE.equals("eng");

        String type = Build.TYPE;
        int debugging = !isEng && !type.equals("branddebug")? 0: 1;

        enabled = false;
        try {
            String str2 = "persist.sys.log.ctrl";
            boolean ctrlYes = SystemPropertyUtil.getStringProperty(str2, "no").equals("yes");
            if (debugging != 0) {
                enabled = true;
            } else if (ctrlYes && isDebugSpring) {
                enabled = true;
            } else {
                enabled = false;
            }
        } catch (Exception e) {
            logError("", e.getMessage());
        }
    }

    /**
     * Errors are always logged, whether or not logging is enabled.
     */
    public static void logError(String str, String str2) {
        Log.e("SpringKit-".concat(str), str2);
    }

    public static void logInfo(String str, String str2) {
        if (enabled) {
            Log.i("SpringKit-".concat(str), str2);
        }
    }

    public static void logVerbose(String str, String str2) {
        if (enabled) {
            Log.v("SpringKit-".concat(str), str2);
        }
    }

}
