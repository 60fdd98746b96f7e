/*
 * Color-wheel listener that keeps MusicThemeIconManager's static colors in step with the system.
 * The new colors are stored only when the ROM version is at least 14 and system color mode is on;
 * otherwise the field is cleared to null.
 */
package app.log;

import com.vivo.framework.themeicon.ThemeIconManager;

import java.util.Arrays;

import vivo.app.themeicon.SystemColorWheelListener;

public final class SystemColorChangeListener extends SystemColorWheelListener {

    public final void onSystemColorWheelChanged(int previousColor, int[] colorsArray) {
        boolean enableSystemColor = false;
        if (SystemPropertyUtil.isRomVersionAtLeast14()) {
            try {
                try {
                    enableSystemColor = ThemeIconManager.getInstance().isEnableSystemColorMode();
                } catch (NoClassDefFoundError | NoSuchMethodError e) {
                    PlayerLog.error("MusicThemeIconManager", "isSysTemColorOpen error " + e);
                } catch (Exception e) {
                    PlayerLog.error("MusicThemeIconManager", "isSysTemColorOpen exception " + e);
                }
            } catch (Throwable ignored) {
            }
        }
        if (enableSystemColor) {
            MusicThemeIconManager.systemColors = colorsArray;
        } else {
            MusicThemeIconManager.systemColors = null;
        }
        PlayerLog.debug("MusicThemeIconManager", "initSystemColorListener mSystemColors changed " + Arrays.toString(MusicThemeIconManager.systemColors));
    }
}
