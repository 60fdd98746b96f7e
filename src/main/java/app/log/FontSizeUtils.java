/*
 * Loads the system's font-scale level table from a system property, falling back to a built-in
 * seven-step table. At class load it finds which 1-based level the app's current font scale falls
 * in. Static initializers run in order, so defaultFontScaleLevels fills the cached table before
 * the static block reads it.
 */
package app.log;

import com.vivo.base.player.base.manager.AppContextProvider;

import java.lang.reflect.Method;

public final class FontSizeUtils {
    public static final float[] defaultFontScaleLevels = getFontScaleLevels();
    public static float[] fontScaleLevels;
    public static int fontScaleLevel;

    static {
        float fontScale = AppContextProvider.getContext().getResources().getConfiguration().fontScale;
        float[] levels = getFontScaleLevels();
        boolean matched = false;
        int index = 0;
        // 1-based level of the first entry above the current scale, 3 if none
        while (true) {
            if (index >= levels.length) {
                break;
            }

            float scale = levels[index];
            index += 1;
            // The 0.001 tolerance absorbs float error. With the built-in table, a scale of 1.0
            // passes 0.8 and 0.9 and matches 1.0, giving level 3.
            if (fontScale < scale + 0.001f) {
                matched = true;
                break;
            }
        }
        if (!matched) {
            index = 3;
        }
        fontScaleLevel = index;
        // The level is capped at 7 and then turned into a 0-based array index.
        if (index > 7) {
            index = 7;
        }
        index = index - 1;
        try {
            if (fontScaleLevels != null) {
                float levelFontScale = fontScaleLevels[index];
            }
        } catch (Exception exception) {
        }
    }

    public static float[] getFontScaleLevels() {
        if (fontScaleLevels != null) {
            return fontScaleLevels;
        }

        try {
            String sysLevel = SystemPropertyUtil.getStringProperty("persist.vivo.font_size_level", "");
            PlayerLog.debug("FontSizeUtils", "getSysLevel: " + sysLevel);

            if (sysLevel != null) {
                // Entries are semicolon-separated floats. Any entry that fails to parse throws,
                // and the catch falls back to the built-in table.
                String[] arrayLevel = sysLevel.split(";");
                fontScaleLevels = new float[arrayLevel.length];
                for (int i = 0; i < arrayLevel.length; i++) {
                    fontScaleLevels[i] = Float.parseFloat(arrayLevel[i]);
                }
                return fontScaleLevels;
            }
        } catch (Exception e) {
            PlayerLog.error("FontSizeUtils", "getSysLevel error=" + e.getMessage());
        }

        fontScaleLevels = new float[]{0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f};
        return fontScaleLevels;
    }

    public static String getMaxFontScaleProperty() {
        String maxFontScale = null;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getDeclaredMethod("get", String.class);
            getMethod.setAccessible(true);
            // Reads the raw property via reflection, and null is returned when the lookup fails.
            maxFontScale = (String) getMethod.invoke(null, "persist.vivo.max_font_without_consider_display_size");
        } catch (Exception e) {
            PlayerLog.error("FontSizeUtils", "getSystemProperties exception, e = " + e.getMessage());
        }

        return maxFontScale;
    }
}
