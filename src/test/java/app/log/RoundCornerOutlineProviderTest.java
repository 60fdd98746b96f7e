/*
 * Checks two theming paths on a device whose FtBuild reports ROM version 14 through the Rom14Build
 * shadow. The first is the corner radius RoundCornerOutlineProvider writes into an Outline, which
 * scales with the system fillet level and is capped by the view's size. The second is a system
 * colour wheel delivered to the ROM 14 day-mode callback of ThemeIconUtils. setUp clears the
 * cached theming singleton and the cached ROM versions, so each test reads them again under the
 * shadow. It then restores fillet level 1.
 */
package app.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Outline;
import android.os.FtBuild;
import android.view.View;

import com.vivo.framework.themeicon.ThemeIconManager;

import org.junit.Before;
import com.vivo.base.player.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import torviria.util.NightModeUtils;
import torviria.util.RomVersionUtils;
import torviria.util.ThemeIconUtils;

/** Runs on a ROM 14 device: the build info answers 14, the theming service is the stand-in. */
@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class, shadows = RoundCornerOutlineProviderTest.Rom14Build.class)
public class RoundCornerOutlineProviderTest {

    @Implements(FtBuild.class)
    public static class Rom14Build {
        @Implementation
        protected static float getRomVersion() {
            return 14.0f;
        }
    }

    @Before
    public void setUp() {
        // The singleton and the two cached ROM versions are cleared, so the next read goes back to
        // the shadowed build instead of a value left by another test.
        MusicThemeIconManager.instance = null;
        NightModeUtils.romVersion = -1f;
        RomVersionUtils.sMergedRomVersion = -1f;
        // Level 1 is the baseline under which the provider's own radius is used unchanged.
        ThemeIconManager.getInstance().setSystemFillet(1, 24);
    }

    /**
     * Reads the radius by letting the provider fill a fresh Outline for the view, as the framework
     * would when clipping.
     */
    private static float radius(RoundCornerOutlineProvider provider, View view) {
        Outline outline = new Outline();
        provider.getOutline(view, outline);
        return outline.getRadius();
    }

    @Test
    public void radiusFollowsSystemFilletLevel() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 200, 200);
        RoundCornerOutlineProvider provider = new RoundCornerOutlineProvider(20);
        // At level 1 the requested 20 px comes back as 20.
        assertEquals(20f, radius(provider, view), 0.01f);

        ThemeIconManager.getInstance().setSystemFillet(3, 48);
        // At level 3 the radius is scaled by 1.96: 20 × 1.96 = 39.2.
        assertEquals(20f * 1.96f, radius(provider, view), 0.01f);

        // Levels past the last table entry keep the largest radius; half the short side caps it.
        ThemeIconManager.getInstance().setSystemFillet(6, 48);
        view.layout(0, 0, 200, 30);
        assertEquals(15f, radius(provider, view), 0.01f);
    }

    @Test
    public void systemColourWheelReachesDayModeCallback() {
        // Only the first two of the 15 entries are set; the rest stay zero.
        int[] colors = new int[15];
        colors[1] = 0xFFFFFFFF;
        colors[0] = 0xFF112233;
        ThemeIconUtils.initListeners();
        ThemeIconManager.getInstance().setSystemColorWheel(1, colors);
        // A one-element array holds the callback's result, because the anonymous class can only
        // capture effectively final locals.
        final int[][] seen = new int[1][];
        ThemeIconUtils.applySystemColor(RuntimeEnvironment.getApplication(), true, new ThemeIconUtils.ThemeIconCallback() {
            @Override
            public void setSystemColorByDayModeRom14(int[] colorList) {
                seen[0] = colorList;
            }
        });
        // assertArrayEquals compares contents, so the callback need not receive the same array
        // object.
        assertArrayEquals(colors, seen[0]);
    }
}
