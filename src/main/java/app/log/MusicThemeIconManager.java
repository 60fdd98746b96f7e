/*
 * Hooks the app into the system theme-icon service. It reads the current icon corner-radius level
 * and the system color-wheel colors, and registers listeners that keep both up to date. The colors
 * live in a static field that SystemColorChangeListener also overwrites.
 */
package app.log;

import android.annotation.SuppressLint;

import com.vivo.framework.themeicon.ThemeIconManager;

import java.util.Arrays;

import torviria.util.ThemeIconUtils;

@SuppressLint({"SecDev_Quality_DR_43"})
public final class MusicThemeIconManager {

    public static volatile MusicThemeIconManager instance = null;

    public static int[] systemColors;

    public int systemFilletLevel = -1;
    public final float[] filletRadii = {0.33f, 1.0f, 1.4f, 1.96f};

    public MusicThemeIconManager() {
        // Below ROM version 14, theme icons are switched off globally and no listeners are
        // registered, leaving the level at -1.
        if (!SystemPropertyUtil.isRomVersionAtLeast14()) {
            ThemeIconUtils.sThemeIconEnabled = false;
            return;
        }

        try {
            this.systemFilletLevel = ThemeIconManager.getInstance().getSystemFilletLevel();
            PlayerLog.info("MusicThemeIconManager", "level = " + (this.systemFilletLevel + 1));
            ThemeIconManager.getInstance().registerSystemFilletChangeListener(new FilletLevelListener(this));
        } catch (NoClassDefFoundError | NoSuchMethodError e) {
            PlayerLog.error("MusicThemeIconManager", "initSysteFilletListener error " + e);
        } catch (Exception e) {
            PlayerLog.error("MusicThemeIconManager", "initSysteFilletListener exception " + e);
        }
        // This is a separate try block, so a failure in fillet setup doesn't skip color setup and
        // vice versa. Each block catches missing-API linkage errors as well as exceptions.
        try {
            ThemeIconManager.getInstance().registerSystemColorWheelChangeListener(new SystemColorChangeListener());
            MusicThemeIconManager.systemColors = ThemeIconManager.getInstance().getSystemColorWheelIntArray();
            PlayerLog.debug("MusicThemeIconManager", "initSystemColorListener mSystemColors " + Arrays.toString(MusicThemeIconManager.systemColors));
        } catch (NoClassDefFoundError | NoSuchMethodError e) {
            PlayerLog.error("MusicThemeIconManager", "initSystemColorListener error " + e);
        } catch (Exception e) {
            PlayerLog.error("MusicThemeIconManager", "initSystemColorListener exception " + e);
        }
    }
}
