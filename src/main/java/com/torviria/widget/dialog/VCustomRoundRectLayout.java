package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import app.dialog.DialogDimens;

import torviria.util.RomVersionUtils;
import torviria.util.ThemeIconUtils;

/**
 * The dialog's panel, clipped to a rounded rectangle. From ROM 14 the radius follows the system
 * fillet level (0 to 3), capped at the maximum level; earlier ROMs use the single ROM 13.5 radius.
 */
public class VCustomRoundRectLayout extends LinearLayout {
    private static final int[] LEVEL_RADII = {
        DialogDimens.torviria_dialog_corner_radius_level_1_rom14_0,
        DialogDimens.torviria_dialog_corner_radius_level_2_rom14_0,
        DialogDimens.torviria_dialog_corner_radius_level_3_rom14_0,
        DialogDimens.torviria_dialog_corner_radius_level_4_rom14_0,
    };
    /**
     * Defaults to the highest index, 3, so the system level is used uncapped.
     */
    private int maxFilletLevel = LEVEL_RADII.length - 1;
    private float radius;

    public VCustomRoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // radius is read at each outline query, so every change to it needs
                // invalidateOutline.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Clips the children to the rounded outline as well.
        setClipToOutline(true);
        updateRadius();
    }

    public void setMaxFilletLevel(int level) {
        // Clamped to 0..3: -5 gives 0, 9 gives 3.
        maxFilletLevel = Math.max(0, Math.min(level, LEVEL_RADII.length - 1));
        updateRadius();
    }

    /** Called on a configuration change, when the radius dimens may have changed. */
    public void handleConfigurationChange(Configuration configuration) {
        updateRadius();
    }

    private void updateRadius() {
        int level = ThemeIconUtils.sSystemFilletLevel;
        // A negative system level also falls back to the ROM 13.5 radius. Example: system level 3
        // with max level 1 uses the level-2 dimen.
        int id = RomVersionUtils.getMergedRomVersion(getContext()) >= 14.0F && level >= 0
                ? LEVEL_RADII[Math.min(level, maxFilletLevel)] : DialogDimens.torviria_dialog_corner_radius_rom13_5;
        radius = getResources().getDimension(id);
        invalidateOutline();
    }
}
