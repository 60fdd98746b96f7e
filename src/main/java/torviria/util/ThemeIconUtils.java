/*
 * Keeps a process-wide snapshot of the system color scheme and corner rounding read from
 * ThemeIconManager. It routes a caller's theming through a callback chosen by ROM version and
 * night mode. initListeners must run before the static fields mean anything. On ROM 13 and above
 * it fills them once through refreshSystemColors, then registers listeners that overwrite them on
 * each change: ROM 14 uses a color list, ROM 13 a primary and a secondary color. applySystemColor
 * calls initListeners, then calls exactly one callback method, or none when the callback is null.
 */
package torviria.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.RemoteException;

import com.vivo.framework.themeicon.ThemeIconManager;

import java.util.Arrays;

import vivo.app.themeicon.SystemColorListener;
import vivo.app.themeicon.SystemColorWheelListener;
import vivo.app.themeicon.SystemFilletListener;

public final class ThemeIconUtils {

    /**
     * 判断是否为默认色彩表
     *
     * @param colorList 色值数组
     * @return 是默认色彩表 true
     */
    public static boolean isDefaultColorList(int[] colorList) {
        // Requires at least 15 entries, the same length applySystemColor demands, and checks for
        // opaque white at index 1.
        return (colorList != null && colorList.length >= 15) && colorList[1] == 0xFFFFFFFF;
    }

    /**
     * 颜色变暗 (RGB * 0.9)
     */
    public static int darkenColor(int color) {
        // Each color channel is multiplied by 0.9 and truncated, and alpha is kept. For example,
        // red 0x57 (87) becomes 78.
        return Color.argb(
            Color.alpha(color),
            (int) (Color.red(color) * 0.9f),
            (int) (Color.green(color) * 0.9f),
            (int) (Color.blue(color) * 0.9f)
        );
    }

    /**
     * 获取默认主题色，夜间模式下变暗
     */
    public static int getDefaultSystemColor(Context context) {
        // Reads night mode from the context's configuration, so the context must be non-null.
        return SYSTEM_COLOR_NIGHT_ADAPT && isNightMode(context) ? darkenColor(SYSTEM_COLOR_DEFAULT) : SYSTEM_COLOR_DEFAULT;
    }

    /**
     * Every method defaults to a no-op, so an implementer overrides only the paths it handles.
     */
    public interface ThemeIconCallback {
        default void onNoSystemColor() {}
        default void setSystemColorByDayModeRom14(int[] colorList) {}
        default void setSystemColorNightModeRom14(int[] colorList) {}
        default void setSystemColorRom13AndLess(float mergedRomVersion) {}
    }

    /**
     * 根据系统色彩回调设置颜色
     */
    public static void applySystemColor(Context context,
                                 boolean applyColor,
                                 ThemeIconCallback callback) {
        // Registration is attempted even when the callback is null. initListeners returns at once
        // after its first success, and always returns at once below ROM 13.
        initListeners();
        if (callback == null) {
            return;
        }
        // Color is applied only when applyColor is true; a false value takes the onNoSystemColor
        // path.
        if (context != null && applyColor) {
            initListeners();
            // 系统有色彩
            if (sSystemColorMode >= 1) {
                // This uses the merged version, so an app that declares -1 in its meta-data always
                // takes the ROM 14 path, even on an older device.
                final float mergedRomVersion = RomVersionUtils.getMergedRomVersion(context);
                // ROM13及以下
                if (mergedRomVersion < 14.0f) {
                    callback.setSystemColorRom13AndLess(mergedRomVersion);
                    return;
                }
                initListeners();
                // The list is read into a local first, so a listener swapping the array mid-way
                // cannot split the length check from the callback argument.
                int[] colorList = sSystemColorList;
                // A list shorter than 15, or one never fetched (for example, below ROM 14), goes
                // to the ROM 13 callback with the same merged version.
                if (colorList != null && colorList.length >= 15) {
                    if (isNightMode(context)) {
                        callback.setSystemColorNightModeRom14(colorList);
                    } else {
                        callback.setSystemColorByDayModeRom14(colorList);
                    }
                } else {// 容错
                    callback.setSystemColorRom13AndLess(mergedRomVersion);
                }
            } else {
                callback.onNoSystemColor();
            }
        } else {
            callback.onNoSystemColor();
        }
    }

    // 系统色彩多巴胺色彩模式
    public static int sSystemColorMode = -1;

    // ROM13使用primary色彩
    public static int sSystemPrimaryColor = -1;
    // ROM13使用secondary色彩
    public static int sSystemSecondaryColor = -1;

    // ROM14使用的色彩表
    public static int[] sSystemColorList;

    // 系统圆角模式
    public static int sSystemFilletLevel = -1;
    // 系统圆角大小
    public static int sSystemFillet = -1;

    public static boolean sThemeIconEnabled = true;

    private static final String TAG = "VThemeIconUtils";

    /**
     * Set only after every listener registers without error. A failure leaves it false, so the
     * next initListeners call refreshes and registers again.
     */
    public static boolean sIsListenerRegistered = false;

    // 默认主题色
    public static final int SYSTEM_COLOR_DEFAULT = Color.parseColor("#579CF8");

    // 夜间模式下是否将默认主题色变暗
    public static final boolean SYSTEM_COLOR_NIGHT_ADAPT = true;

    /**
     * Does nothing below ROM 13, including when the version lookup failed and returned 0.
     */
    public static void initListeners() {
        final float romVersion = RomVersionUtils.getRomVersion();
        if (sIsListenerRegistered ||
            romVersion < 13.0F) {
            return;
        }
        try {
            RomVersionUtils.logDebugTag(TAG, "init start");

            // Seeds the fields before listening, so values exist even if no change event ever
            // arrives.
            refreshSystemColors();

            ThemeIconManager iconManager = ThemeIconManager.getInstance();

            if (romVersion >= 14.0F) {
                iconManager.registerSystemColorWheelChangeListener(new SystemColorWheelListener() {
                    @Override
                    public void onSystemColorWheelChanged(int systemColorMode, int[] systemColorList) throws RemoteException {

                        RomVersionUtils.logDebugTag(TAG, "onSystemColorChanged mode = "
                                + systemColorMode + ", colorList = " + Arrays.toString(systemColorList));

                        sSystemColorMode = systemColorMode;
                        sSystemColorList = systemColorList;
                    }
                });
            } else {
                iconManager.registerSystemColorChangeListener(new SystemColorListener() {
                    @Override
                    public void onSystemColorChanged(int systemColorMode, int primaryColor, int secondaryColor) {
                        RomVersionUtils.logDebugTag(TAG, "onSystemColorChanged mode = "
                                + systemColorMode + ", primaryColor = " + primaryColor + ", secondaryColor = " + secondaryColor);

                        sSystemColorMode = systemColorMode;
                        sSystemPrimaryColor = primaryColor;
                        sSystemSecondaryColor = secondaryColor;
                    }
                });
            }
            // Corner rounding is tracked on both ROM 13 and ROM 14.
            iconManager.registerSystemFilletChangeListener(new SystemFilletListener() {
                @Override
                public void onSystemFilletChanged(int fillLevel, int fillet) {
                    RomVersionUtils.logDebugTag(TAG, "onSystemFilletChanged level = " + fillLevel + ", fillet = " + fillet);

                    sSystemFilletLevel = fillLevel;
                    sSystemFillet = fillet;
                }
            });

            sIsListenerRegistered = true;

            RomVersionUtils.logDebugTag(TAG, "init end");

        } catch (Throwable t) {
            // Throwable is caught so that missing framework classes, which surface as errors
            // rather than exceptions, are only logged.
            RomVersionUtils.logErrorTag(TAG, t.toString());
        }
    }

    public static void refreshSystemColors() {
        final float romVersion = RomVersionUtils.getRomVersion();
        if (romVersion < 13.0F) {
            return;
        }
        try {
            RomVersionUtils.logDebugTag(TAG, "resetThemeIconResource start");

            ThemeIconManager themeIconManager = ThemeIconManager.getInstance();

            sSystemColorMode = themeIconManager.getSystemColorMode();
            RomVersionUtils.logDebugTag(TAG, "sSystemColorMode = " + sSystemColorMode);

            // On ROM 14 and above only the list is refreshed, and the primary and secondary fields
            // keep their previous values. Below ROM 14 it is the other way round.
            if (romVersion >= 14.0F) {
                sSystemColorList = themeIconManager.getSystemColorWheelIntArray();
                RomVersionUtils.logDebugTag(TAG, "sSystemColorList = " + Arrays.toString(sSystemColorList));
            } else {
                sSystemPrimaryColor = themeIconManager.getSystemPrimaryColor();
                sSystemSecondaryColor = themeIconManager.getSystemSecondaryColor();
                RomVersionUtils.logDebugTag(TAG, "sPrimaryColor = " + sSystemPrimaryColor + ", sSecondaryColor = " + sSystemSecondaryColor);
            }

            sSystemFilletLevel = themeIconManager.getSystemFilletLevel();
            sSystemFillet = themeIconManager.getSystemFillet();

            RomVersionUtils.logDebugTag(TAG, "sSystemFilletLevel = " + sSystemFilletLevel + ", sSystemFillet = " + sSystemFillet);

            RomVersionUtils.logDebugTag(TAG, "resetThemeIconResource end");

        } catch (Throwable t) {
            RomVersionUtils.logErrorTag(TAG, t.toString());
        }
    }

    public static boolean isNightMode(Context context) {
        final Resources res = context.getResources();
        // Masks uiMode down to its night bits. Only UI_MODE_NIGHT_YES counts as night; undefined
        // is treated as day.
        int currentNightMode = res.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_YES:
                return true;
            case Configuration.UI_MODE_NIGHT_NO:
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
            default:
                break;
        }
        return false;
    }

}
