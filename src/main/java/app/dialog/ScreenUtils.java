package app.dialog;

import android.content.Context;

import app.log.DensityUtil;
import app.log.DeviceTypeUtil;

import torviria.util.FtDeviceTypeUtils;
import torviria.util.GlobalThemeUtils;

/**
 * Device and screen checks of the dialog library.
 */
public final class ScreenUtils {
    public static boolean isGlobalThemeEnabled(Context context) {
        return GlobalThemeUtils.isWholeThemeStyle(context);
    }

    public static boolean isPadDevice(Context context) {
        return DeviceTypeUtil.isTablet();
    }

    public static boolean isFoldScreen(Context context) {
        // A foldable counts here whether it is folded or not; isFoldExpanded adds the size check.
        return FtDeviceTypeUtils.isFoldable();
    }

    /** An unfolded foldable shows a large screen: at least 600 dp on its shorter side. */
    public static boolean isFoldExpanded(Context context) {
        // Read from the current configuration on every call. Example: a shorter side of 673 dp
        // passes, 360 dp fails.
        return isFoldScreen(context) && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int dpToPx(Context context, int dp) {
        return DensityUtil.dpToPx(dp);
    }
}
