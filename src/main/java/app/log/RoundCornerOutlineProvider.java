/*
 * Supplies a rounded-rectangle outline and turns on clipping to it, so the view is drawn with
 * rounded corners. The radius is scaled by a per-level factor from the shared
 * MusicThemeIconManager singleton, which is created lazily with double-checked locking.
 */
package app.log;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundCornerOutlineProvider extends ViewOutlineProvider {
    public final int maxLevel;
    public final int radius;

    public RoundCornerOutlineProvider(int radius) {
        this.radius = radius;
        this.maxLevel = 4;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        view.setClipToOutline(true);
        if (MusicThemeIconManager.instance == null) {
            synchronized (MusicThemeIconManager.class) {
                if (MusicThemeIconManager.instance == null) {
                    MusicThemeIconManager.instance = new MusicThemeIconManager();
                }
            }
        }
        MusicThemeIconManager musicThemeIconManager = MusicThemeIconManager.instance;
        int baseRadius = this.radius;
        int maxLevel = this.maxLevel;
        float filletRadius = baseRadius;
        // A level of -1 keeps the base radius. Other levels are capped at maxLevel - 1 (3), so a
        // level of 5 uses filletRadii[3], and a negative level such as -2 keeps the base radius.
        if (musicThemeIconManager.systemFilletLevel != -1) {
            int level = Math.min(maxLevel - 1, musicThemeIconManager.systemFilletLevel);
            if (level < 0) {
                filletRadius = baseRadius;
            } else if (level > 3) {
                filletRadius = baseRadius * musicThemeIconManager.filletRadii[3];
            } else {
                filletRadius = baseRadius * musicThemeIconManager.filletRadii[level];
            }
        }
        // Caps the radius at half the shorter side, so a 100x40 view with a scaled radius of 30
        // gets 20, which is a full pill shape.
        float clampedRadius = Math.min(filletRadius, Math.min(view.getHeight(), view.getWidth()) / 2.0f);
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), clampedRadius);
    }
}
