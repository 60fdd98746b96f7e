/*
 * Reads Android system properties through reflection on the hidden SystemProperties class,
 * returning the caller's default on any failure. It also reports whether the ROM version is at
 * least 14.
 */
package app.log;

import android.os.FtBuild;

import java.lang.reflect.Method;

public final class SystemPropertyUtil {
    public static int getIntProperty(int defaultValue, String key) {
        int value = defaultValue;
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getDeclaredMethod("getInt", String.class, int.class);
            // getInt is static, so the class object passed as the receiver is ignored.
            value = (int) method.invoke(spClz, key, defaultValue);
        } catch (Exception e) {
            PlayerLog.debug("SystemProperties", "get(<int>), e = " + e);
        }

        return value;
    }

    public static String getStringProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getDeclaredMethod("get", String.class, String.class);
            value = (String) method.invoke(spClz, key, defaultValue);
        } catch (Exception e) {
            PlayerLog.debug("SystemProperties", "get(<String>), e = " + e);
        }

        return value;
    }

    public static boolean isRomVersionAtLeast14() {
        try {
            return FtBuild.getRomVersion() >= 14.0f;
        } catch (Throwable e) {
            // do nothing
        }

        return false;
    }
}
