/*
 * Supplies display-density helpers. One builds a Configuration pinned to the device's initial
 * display density, scaling the font size up when the user's font scale exceeds a limit. The others
 * convert dp to pixels using a density cached once from the app context.
 */
package app.log;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.Display;

import com.vivo.base.player.base.manager.AppContextProvider;

import java.lang.reflect.Method;

public final class DensityUtil {
    /**
     * Cached display density, null until getDensity first reads it and never refreshed after that.
     */
    public static Float density;

    public static Configuration getDefaultConfiguration() {
        Configuration defConfig = new Configuration();
        int defaultDensity = -1;
        try {
            Class<?> windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerService = windowManagerGlobal.getMethod("getWindowManagerService");
            getWindowManagerService.setAccessible(true);
            Object wms = getWindowManagerService.invoke(windowManagerGlobal);
            Method getInitialDisplayDensity = wms.getClass().getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensity.setAccessible(true);
            // Reflection reaches a hidden window-manager call. On any failure defaultDensity stays
            // -1 and the returned Configuration is left unmodified.
            defaultDensity = (int) getInitialDisplayDensity.invoke(wms, Display.DEFAULT_DISPLAY);
        } catch (Exception e) {
            PlayerLog.error("DensityUtil", "getDefaultDisplayDensity," + e);
        }
        if (defaultDensity != -1 && defConfig.densityDpi != defaultDensity) {
            defConfig.densityDpi = defaultDensity;
            // Ratio of the current system density to the initial one, e.g. 480 over 440 gives
            // about 1.09. A ratio at or above 1 means the current density is at least the initial
            // one.
            float densityRatio = Resources.getSystem().getConfiguration().densityDpi / (float) defConfig.densityDpi;
            if (defConfig.densityDpi != 0 && densityRatio >= 1 && defConfig.densityDpi == defaultDensity) {
                float systemFontScale = Resources.getSystem().getConfiguration().fontScale;
                float maxFontScale;
                try {
                    String maxFontScaleValue = FontSizeUtils.getMaxFontScaleProperty();
                    if (maxFontScaleValue != null) {
                        maxFontScale = Float.parseFloat(maxFontScaleValue);
                    } else {
                        maxFontScale = 1.55f;
                    }
                } catch (Exception e) {
                    PlayerLog.error("FontSizeUtils", "getMaxFontWithoutConsiderDisplaySize error=" + e.getMessage());
                    maxFontScale = 1.55f;
                }
                // Only a font scale above the limit is enlarged, by the density ratio: a system
                // scale of 1.88 with a ratio of 1.09 becomes about 2.05.
                if (systemFontScale > maxFontScale) {
                    if (defConfig.fontScale == (float) 0 || defConfig.fontScale == Resources.getSystem().getConfiguration().fontScale) {
                        defConfig.fontScale = Resources.getSystem().getConfiguration().fontScale * densityRatio;
                    }
                }
            }
        }
        return defConfig;
    }

    public static int dpToPx(int dp) {
        AppContextProvider.getContext();
        float density = getDensity();
        // Adding 0.5 before truncating rounds to nearest for positive values, e.g. 10 dp at
        // density 2.75 gives 27.5 + 0.5, so 28 px.
        return (int) ((dp * density) + 0.5f);
    }

    public static float getDensity() {
        if (density == null) {
            density = AppContextProvider.getContext().getResources().getDisplayMetrics().density;
        }
        return density;
    }
}
