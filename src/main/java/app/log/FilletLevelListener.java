/*
 * Receives system icon corner-radius level changes and writes each new level into the manager that
 * created it.
 */
package app.log;

import vivo.app.themeicon.SystemFilletListener;

public final class FilletLevelListener extends SystemFilletListener {
    public final MusicThemeIconManager manager;

    public FilletLevelListener(MusicThemeIconManager manager) {
        super();
        this.manager = manager;
    }

    public final void onSystemFilletChanged(int filletLevel, int themeIconId) {
        this.manager.systemFilletLevel = filletLevel;
        // Logs the level plus one, the same offset the manager's constructor logs.
        PlayerLog.info("MusicThemeIconManager", "system icon radius changed. level = " + (filletLevel + 1) + "; fillet = " + themeIconId);
    }
}
