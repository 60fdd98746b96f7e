/*
 * Classifies the device as phone, tablet or foldable once, caching the type string and two derived
 * flags in static fields. It then uses the foldable flag plus the screen's aspect ratio to decide
 * whether the screen is near square. isTablet and isNearSquareScreen fill their flag from
 * getDeviceType while it is still null.
 */
package app.log;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.FtDeviceInfo;
import android.view.WindowManager;

import com.vivo.base.player.base.manager.AppContextProvider;

import kotlin.reflect.AppUtils;

public final class DeviceTypeUtil {
    public static String deviceType;
    public static Boolean tabletFlag;
    public static Boolean foldableFlag;

    public static String getDeviceType() {
        if (deviceType != null) {
            return deviceType;
        }

        // Phone is the fallback when the device-info API is missing at runtime and its class or
        // method fails to link.
        deviceType = "phone";
        try {
            deviceType = FtDeviceInfo.getDeviceType();
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            // ignore
        }

        // Any manufacturer other than the one compared here is classed as tablet, overriding
        // whatever the device-info API returned.
        if (!"vivo".equals(Build.MANUFACTURER)) {
            deviceType = "tablet";
        }

        AppUtils.isEqual("phone", deviceType);
        tabletFlag = AppUtils.isEqual("tablet", deviceType);
        foldableFlag = AppUtils.isEqual("foldable", deviceType);

        return deviceType;
    }

    public static boolean isNearSquareScreen(Activity activity) {
        Boolean foldable = foldableFlag;
        if (foldable != null) {
            foldable.booleanValue();
        } else {
            foldable = AppUtils.isEqual("foldable", getDeviceType());
            foldableFlag = foldable;
        }
        if (!foldable) {
            return false;
        }
        // With an activity, the maximum window bounds give the size. Without one, the real metrics
        // of the default display are used.
        Rect bounds = null;
        int height = 0;
        if (activity != null) {
            bounds = activity.getWindowManager().getMaximumWindowMetrics().getBounds();
        }
        if (bounds != null) {
            height = bounds.height();
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) AppContextProvider.getContext().getSystemService("window")).getDefaultDisplay()
                    .getRealMetrics(displayMetrics);
            height = displayMetrics.heightPixels;
        }
        float floatHeight = (float) height;
        if (activity != null) {
            bounds = activity.getWindowManager().getMaximumWindowMetrics().getBounds();
        }
        int width;
        if (bounds != null) {
            width = bounds.width();
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) AppContextProvider.getContext().getSystemService("window")).getDefaultDisplay()
                    .getRealMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
        }
        float floatWidth = (float) width;
        // Long side over short side, so orientation doesn't matter. 2160 by 1856 gives about 1.16
        // and counts as near square, while 2520 by 1080 gives 2.33 and doesn't.
        float whRatio = (floatHeight > floatWidth) ? (floatHeight / floatWidth) : (floatWidth / floatHeight);
        return whRatio < 1.8f;
    }

    public static boolean isTablet() {
        Boolean tablet = tabletFlag;
        if (tablet != null) {
            return tablet.booleanValue();
        } else {
            tablet = AppUtils.isEqual("tablet", getDeviceType());
            tabletFlag = tablet;
        }
        return tablet.booleanValue();
    }
}
