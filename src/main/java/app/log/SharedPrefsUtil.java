/*
 * Saves editor changes asynchronously with apply, falling back to a blocking commit if apply
 * throws. Exceptions from commit propagate.
 */
package app.log;

import android.content.SharedPreferences;

public final class SharedPrefsUtil {

    public static void applyOrCommit(SharedPreferences.Editor spEditor) {
        try {
            spEditor.apply();
        } catch (Exception e) {
            PlayerLog.error("SPUtils", "SPUtils apply Exception");
            spEditor.commit();
        }
    }
}
