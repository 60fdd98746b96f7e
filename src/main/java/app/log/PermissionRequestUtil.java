/*
 * Permission checks that lean towards reporting access as granted: empty names, a missing or
 * failing app-ops service and unexpected exceptions all yield true. Bluetooth-connect is judged
 * through app-ops on newer releases. The rationale helper reports whether any of several
 * permissions needs an explanation.
 */
package app.log;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.vivo.base.player.base.manager.AppContextProvider;

import kotlin.reflect.AppUtils;

public final class PermissionRequestUtil {
    /**
     * True when the integer system property is set to anything but 0. An unset or unreadable
     * property reads as 0.
     */
    public static final boolean strictAuthorityMode = SystemPropertyUtil.getIntProperty(0, "vendor.vivo.strict.authority.mode") != 0;

    /**
     * Checks the bluetooth-connect app op for this process's uid and package. Only MODE_ALLOWED
     * counts as allowed, so ignored, errored or default modes return false.
     */
    public static boolean isBluetoothConnectAllowed() {
        int mode;
        try {
            AppOpsManager appOpsMgr = (AppOpsManager) AppContextProvider.getContext().getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsMgr == null) {
                PlayerLog.debug("PermissionRequestUtil", "judgePms: appOpsMgr is null ");
                return true;
            }
            mode = appOpsMgr.checkOpNoThrow("android:bluetooth_connect", Process.myUid(), AppContextProvider.getContext().getPackageName());
            PlayerLog.debug("PermissionRequestUtil", "judgePms: android:bluetooth_connect mode = " + (mode == AppOpsManager.MODE_ALLOWED));
        } catch (Exception e) {
            PlayerLog.error("PermissionRequestUtil", "judgePms 1: " + e.toString());
            PlayerLog.debug("PermissionRequestUtil", "judgePms ,  android:bluetooth_connect : Exception , return true");
            return true;
        }

        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean checkPermission(Context context, String permission) {
        boolean permGranted = true;
        if (AppUtils.isEmpty(permission)) {
            PlayerLog.debug("PermissionRequestUtil", "judgePms 11 ,  " + permission + " : " + permGranted);
            return true;
        }

        if (permission.equals(Manifest.permission.BLUETOOTH_CONNECT)) {
            PlayerLog.debug("PermissionRequestUtil", "judgePms: judgePms BLUETOOTH_CONNECT return");
            // On API 30 and earlier this runtime permission doesn't exist, so it is treated as
            // granted.
            return Build.VERSION.SDK_INT <= Build.VERSION_CODES.R ? true : isBluetoothConnectAllowed();
        }

        try {
            if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // A read-storage query is answered by checking the write-storage permission
                // instead.
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }

            permGranted = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            PlayerLog.debug("PermissionRequestUtil", "judgePms 22 ,  " + permission + " : " + permGranted);
            return permGranted;
        } catch (Exception e) {
            PlayerLog.error("PermissionRequestUtil", "judgePms 2: " + e.toString());
            PlayerLog.debug("PermissionRequestUtil", "judgePms ,  " + permission + " : Exception , return " + permGranted);
        }

        // Reached only after an exception, where permGranted still holds its initial true.
        return permGranted;
    }

    public static boolean shouldShowPermissionRationale(Activity activity, String... permissions) {
        boolean result = false;
        // Null or empty input returns false. Otherwise the first permission needing a rationale
        // ends the scan.
        if (permissions == null || permissions.length == 0) {
            return false;
        }

        for (String perm : permissions) {
            if (activity.shouldShowRequestPermissionRationale(perm)) {
                result = true;
                break;
            }
        }

        return result;
    }
}
