/*
 * Chooses typefaces for a requested font weight and caches them. getTypefaceByWeight picks a path
 * by ROM version. On ROM 14 and above it asks the platform Typeface for a vendor weight through
 * reflection, but only when the vendor font link is present or a legacy default-font setting
 * equals 1. Below ROM 14 it builds a variable typeface from a system font file with a 'wght' axis.
 * Reflected typefaces are cached in a HashMap keyed by family plus weight. File-built ones are
 * cached in a ConcurrentHashMap keyed by path plus settings.
 */
package app.log;

import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.system.ErrnoException;
import android.system.Os;
import android.widget.TextView;

import com.vivo.base.player.base.manager.AppContextProvider;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 字重工具：通过Typeface.Builder.setFontVariationSettings(String)设置可变字重
 */
public final class TypefaceHelper {
    public static final String fontNameStr = "DroidSansFallbackBBK";
    /**
     * This is the symlink checked by isVivoFontInstalled. Devices newer than Android R keep it
     * under a different directory.
     */
    public static final String vivoFontInstallPathStr =
            Build.VERSION.SDK_INT > Build.VERSION_CODES.R ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";
    public static final ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();
    public static Typeface cacheTypeface = null;
    public static boolean lazy = false;
    public static Typeface boldTypeface = null;
    public static boolean boldTypefaceReady = false;
    public static final HashMap<String, Typeface> vivoTypefaces = new HashMap<>();

    public static Typeface getVivoTypeface(final int weight, final String fontFamily) {
        // The key joins family and weight, for example "default75". The family only separates
        // cache entries, because the reflected call receives only the weight.
        String key = fontFamily + weight;
        PlayerLog.debug("TextWeightUtils", "get typeface: " + key);
        if (vivoTypefaces.containsKey(key)) {
            PlayerLog.info("TextWeightUtils",
                    "mVivoTypefaces containsKey key:" + key + ", mVivoTypefaces size:" + vivoTypefaces.size());
            return vivoTypefaces.get(key);
        } else {
            try {
                Class<?> clazz = Class.forName("android.graphics.Typeface");
                Method method = clazz.getDeclaredMethod("getVivoTypeface", int.class);
                if (method != null) {
                    method.setAccessible(true);
                    // The Class object is passed as the receiver. A null or non-Typeface result is
                    // not cached and falls through to Typeface.DEFAULT, so the reflective lookup
                    // repeats on the next call.
                    Object result = method.invoke(clazz, weight);
                    if (result instanceof Typeface) {
                        Typeface tf = (Typeface) result;
                        vivoTypefaces.put(key, tf);
                        return tf;
                    }
                }
            } catch (Exception e) {
                PlayerLog.errorWithThrowable("TextWeightUtils", "getVivoTypeface error :", e);
                return Typeface.DEFAULT;
            }
        }
        return Typeface.DEFAULT;
    }

    /**
     * 设置字体权重
     * Typeface.DEFAULT：常规
     * 厂商字体已安装时：厂商字重 细/常规/粗
     * setFontVariationSettings: ROM14以下使用
     */
    public static Typeface getTypefaceByWeight(final int weight) {
        if (SystemPropertyUtil.isRomVersionAtLeast14()) {
            if (isVivoFontInstalled()) {
                return getVivoTypeface(weight, "default");
            } else {
                // A stored value of 1 selects the vivoqihei cache key. A missing setting reads as
                // 0 and leads to Typeface.DEFAULT.
                int curDef = Settings.Global.getInt(AppContextProvider.getContext().getContentResolver(), "cur_old_def_font_type", 0);
                if (curDef == 1) {
                    return getVivoTypeface(weight, "vivoqihei");
                }
            }
            return Typeface.DEFAULT;
        }

        return getVariableTypeface(weight);
    }

    /**
     * weight为0时使用默认字体，否则按weight * 10设置wght轴
     */
    public static Typeface getVariableTypeface(final int weight) {
        if (weight == 0) {
            return getMonsterTypeface("");
        }
        // The weight is scaled by ten, so a weight of 75 becomes the setting "'wght' 750".
        return getMonsterTypeface("'wght' " + weight * 10);
    }

    public static Typeface getMonsterTypeface(final String fontVariationSettings) {
        if (fontVariationSettings.isEmpty()) {
            return loadTypeface("system/fonts/HYLiLiangHeiJ.ttf", "");
        } else {
            return loadTypeface("system/fonts/DroidSansFallbackMonster.ttf", fontVariationSettings);
        }
    }

    /**
     * 为TextView设置加粗字体，加粗字体只计算一次
     */
    public static void applyBoldTypeface(final TextView textView) {
        if (textView != null) {
            if (!isVivoFontInstalled()) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                return;
            }
            // The bold typeface is computed once, and later calls reuse it even if the font state
            // changes. If loading returns null, for example after a failed file load below ROM 14,
            // DEFAULT_BOLD is stored instead.
            if (boldTypeface == null && !boldTypefaceReady) {
                boldTypeface = getTypefaceByWeight(75);
                if (boldTypeface == null) {
                    boldTypeface = Typeface.DEFAULT_BOLD;
                }
                boldTypefaceReady = true;
            }
            textView.setTypeface(boldTypeface);
        }
    }

    /**
     * 按字体路径和可变字重设置加载字体并缓存，失败时返回null
     */
    public static Typeface loadTypeface(String name, String fontVariationSettings) {
        Typeface typeface;
        // The key is the path followed by the settings, for example
        // "system/fonts/DroidSansFallbackMonster.ttf'wght' 750". Failed loads are not cached, so a
        // failing path is retried on every call.
        String key = String.format("%s%s", name, fontVariationSettings);
        if (typefaceCache.containsKey(key)) {
            return typefaceCache.get(key);
        }
        try {
            if (!fontVariationSettings.isEmpty()) {
                typeface = new Typeface.Builder(name).setFontVariationSettings(fontVariationSettings).build();
            } else {
                typeface = new Typeface.Builder(name).build();
            }
            typefaceCache.put(key, typeface);
        } catch (Exception e) {
            typeface = null;
            PlayerLog.debug("TextWeightUtils", "getTypeface exception: " + e.getMessage());
        }
        return typeface;
    }

    /**
     * 厂商字体是否安装
     */
    public static boolean isVivoFontInstalled() {
        String fontPath = "";
        try {
            // readlink returns the symlink's target. If it throws, the path stays empty and the
            // method returns false, which is also the result when the target lacks the font name.
            fontPath = Os.readlink(vivoFontInstallPathStr);
            PlayerLog.debug("TextWeightUtils", "Font Path: " + fontPath);
        } catch (ErrnoException e) {
            e.printStackTrace();
        }
        return fontPath.contains(fontNameStr);
    }
}
