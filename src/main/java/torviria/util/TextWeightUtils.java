/*
 * Picks a Typeface for a numeric weight. The result is either the platform default or bold face,
 * or a variable fallback font built with wght and opsz variation settings. applyTextWeight and
 * getTypefaceForWeight first test isVivoFontActive, which requires ROM 14 or later and reads the
 * symlink target of the font path. On that branch, mapWeightToTypeface snaps the weight to a
 * multiple of ten before createTypeface runs. createTypeface checks the symlink target again, may
 * scale the weight by the system font size ratio, and then calls buildFallbackTypeface, whose
 * loadTypeface caches each path and settings pair. Failures to read the symlink are swallowed and
 * count as no match.
 */
package torviria.util;

import android.graphics.Typeface;
import android.os.Build;
import android.system.Os;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.concurrent.ConcurrentHashMap;

public final class TextWeightUtils {

    /**
     *  通过缓存获取Typeface。
     */ 
    public static final ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();
    
    /**
     * VivoFont.ttf的路径
     */
    public static final String vivoFontPath = Build.VERSION.SDK_INT > Build.VERSION_CODES.R ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";
    
    /**
     * 获取默认字号
     */
    public static final int defaultFontSize = RomVersionUtils.getSystemPropertyInt(550, "persist.vivo.defaultsize");
    
    /**
     * 是否使用VivoFont.ttf字体
     */
    public static final boolean useVivoFont = true;
    
    /**
     * 是否按系统字号缩放
     */
    public static final boolean allowFontSizeScale = true;
    
    /**
     * 将字重参数映射为分级后的字重数值
     * 
     * @param weight 字符粗细参数
     */
    public static int mapWeightToGrade(int weight) {
        // Buckets are ten wide. For example, 20 or less gives 35, 45 gives 65, and anything above
        // 70 gives 95.
        if (weight <= 20) {
            return 35;
        } else if (weight <= 30) {
            return 45;
        } else if (weight <= 40) {
            return 55;
        } else if (weight <= 50) {
            return 65;
        } else if (weight <= 60) {
            return 75;
        } else if (weight <= 70) {
            return 85;
        } else {
            return 95;
        }
    }
    
    /**
     * Clamps the weight to the range 10 to 80 in tens. 25 or less gives 10 and anything above 85
     * gives 80. Otherwise integer division truncates: 57 gives (5 - 1) * 10 = 40, and 85 gives 70.
     */
    private static int mapWeightToTypeface(int weight) {
        if (weight <= 25) {
            return 10;
        } else if (weight > 85) {
            return 80;
        } else {
            return (weight / 10 - 1) * 10;
        }
    }
    
    /**
     * 根据字重参数获取对应的Typeface
     * 
     * @param weight 字重参数
     */
    public static Typeface getTypefaceForWeight(int weight) {
        if (isVivoFontActive()) {
            int finalWeight = mapWeightToTypeface(weight);
            // isVivoFontActive is evaluated again here. While it still holds, the snapped weight
            // goes to createTypeface with a font size of 0, so only the wght axis is set.
            return isVivoFontActive() ? createTypeface(finalWeight, 0, useVivoFont, allowFontSizeScale)
                    : getTypefaceForWeight(mapWeightToGrade(finalWeight));
        }
        // Without the active font, the raw weight is passed through without snapping.
        return createTypeface(weight, 0, useVivoFont, allowFontSizeScale);
    }
    
    /**
     * 按字重和字号生成字体变体配置：wght 取字重*10，opsz 限制在10~22之间；无配置时使用默认字体。
     * 
     * @param finalWeight  字重粗细
     * @param fontSize 字体字号
     */
    public static Typeface buildFallbackTypeface(int finalWeight, int fontSize) {
        // A weight of 0 or below drops the wght axis. For example, 40 gives 'wght' 400.
        final String weightSetting = finalWeight > 0 ? "'wght' " + finalWeight * 10 : "";
        String settings = weightSetting;
        if (fontSize > 0) {
            // Clamps the size to the range 10 to 22, so 8 becomes 10 and 30 becomes 22. A size of
            // 0 or below omits opsz. Weight 40 with size 16 gives 'wght' 400,'opsz' 16.
            fontSize = fontSize >= 10 ? fontSize > 22 ? 22 : fontSize : 10;
            settings = TextUtils.isEmpty(weightSetting) ? settings + "'opsz' " + fontSize : settings + ",'opsz' " + fontSize;
        }
        // With neither axis set, a different font file is loaded with no variation settings.
        if (settings.isEmpty()) {
            return loadTypeface("system/fonts/HYLiLiangHeiJ.ttf", "");
        }
        return loadTypeface("system/fonts/DroidSansFallbackMonster.ttf", settings);
    }
    

    /**
     * 生成支持字体插值配置的 Typeface 对象
     *
     * @param weight 字重参数，按系统字号缩放时随字号比例调整
     * @param fontSize 当前字号，用于opsz参数
     * @return 配置好字重和字号的 Typeface 实例
     */
    public static Typeface createTypeface(int weight, int fontSize, boolean inuseVivoFont, boolean bFontSizeScale) {
        String vivoFontRealPath = vivoFontPath;
        if (inuseVivoFont) {
            boolean bFontSymLink = false;
            try {
                // Os.readlink throws if the path is missing or is not a symlink. The flag then
                // stays false, and the method returns Typeface.DEFAULT unless the second marker
                // matches.
                bFontSymLink = Os.readlink(vivoFontRealPath).contains("DroidSansFallbackBBK");
            } catch (Exception e) {
            }
            if (!bFontSymLink) {
                try {
                    bFontSymLink = Os.readlink(vivoFontRealPath).contains("vivo\u65d7\u9ed1");
                } catch (Exception e) {
                }
                if (!bFontSymLink) {
                    return Typeface.DEFAULT;
                }
            }
            // Every call in this file passes allowFontSizeScale as true, so the weight is always
            // scaled here. For example, weight 40 with a current size of 660 and a default of 550
            // gives (int)(40 * 1.2) = 48, and later 'wght' 480.
            if (bFontSizeScale || (RomVersionUtils.getRomVersion() >= 14.0F)) {
                int currentSize = RomVersionUtils.getSystemPropertyInt(defaultFontSize, "persist.system.vivo.fontsize");
                weight = (int) (weight * (currentSize * 1.0f / defaultFontSize));
            }
            return buildFallbackTypeface(weight, fontSize);
        }
        return buildFallbackTypeface(weight, fontSize);
    }
    
    /**
     * 加载指定路径的 Typeface
     * @param path 字体文件路径
     * @param variationSettings 字体变体配置
     * @return 对应的 Typeface 实例
     */
    public static Typeface loadTypeface(String path, String variationSettings) {
        String cacheKey = path + variationSettings;
        if (typefaceCache.containsKey(cacheKey)) {
            return typefaceCache.get(cacheKey);
        }
        try {
            Typeface typeface;
            if (!variationSettings.isEmpty()) {
                typeface = new Typeface.Builder(path)
                    .setFontVariationSettings(variationSettings)
                    .build();
            } else {
                typeface = new Typeface.Builder(path)
                    .build();
            }
            // An exception returns null without caching. applyTextWeight replaces a null result
            // with DEFAULT or DEFAULT_BOLD.
            typefaceCache.put(cacheKey, typeface);
            return typeface;
        } catch (Exception e) {
            RomVersionUtils.logDebugTag("TextWeightUtils", "getTypeface exception: " + e.getMessage());
            return null;
        }
    }
    
    /**
     * ROM14及以上且VivoFont未指向vivo旗黑字体时返回true
     */
    public static boolean isVivoFontActive() {
        // Below ROM 14 this is always false. That includes the 0 returned when the version lookup
        // failed.
        if (RomVersionUtils.getRomVersion() < 14.0F) {
            return false;
        }
        boolean bFontSymLink = false;
        try {
            bFontSymLink = Os.readlink(vivoFontPath).contains("vivo\u65d7\u9ed1");
        } catch (Exception e) {
        }
        // A missing or unreadable link counts as active, because the flag stays false.
        return !bFontSymLink;
    }

    /**
     * 根据字重参数动态设置TextView的字体。
     * 
     * @param textView 需要处理的TextView
     * @param weight 字重参数
     */
    public static void applyTextWeight(TextView textView, int weight) {
        if (isVivoFontActive()) {
            int finalWeight = mapWeightToTypeface(weight);
            // COMPLEX_UNIT_PX returns the pixel size unchanged, so fontSize is just the text size
            // rounded. For example, 42.6 px gives 43, which buildFallbackTypeface later clamps to
            // 22 for opsz.
            int fontSize = textView == null ? 0 : Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize(), textView.getResources().getDisplayMetrics()));

            if (!isVivoFontActive()) {
                applyTextWeight(textView, mapWeightToGrade(finalWeight));
            } else if (textView != null) {
                boolean isVivoFont = false;
                try {
                    isVivoFont = Os.readlink(vivoFontPath).contains("DroidSansFallbackBBK");
                } catch (Exception e) {
                }
                // If the link target lacks the first marker, only the platform default or bold
                // face is applied, with 50 on the snapped weight as the threshold.
                if (!isVivoFont) {
                    if (finalWeight >= 50) {
                        textView.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        textView.setTypeface(Typeface.DEFAULT);
                    }
                } else {
                    Typeface typeface;
                    if (isVivoFontActive()) {
                        typeface = createTypeface(finalWeight, fontSize, useVivoFont, allowFontSizeScale);
                    } else {
                        typeface = getTypefaceForWeight(mapWeightToGrade(finalWeight));
                    }
                    if (typeface == null) {
                        typeface = finalWeight >= 50 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
                    }
                    textView.setTypeface(typeface);
                }
            }
            return;
        }
        // Only without the active font is the typeface picked from the raw weight below.
        if (textView == null) {
            return;
        }
        boolean isVivoFont = false;
        try {
            isVivoFont = Os.readlink(vivoFontPath).contains("DroidSansFallbackBBK");
        } catch (Exception e) {
        }
        if (!isVivoFont) {
            // This threshold is 65 on the raw weight, unlike the 50 on the snapped weight above.
            if (weight >= 65) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                textView.setTypeface(Typeface.DEFAULT);
            }
            return;
        }
        // getTypefaceForWeight checks isVivoFontActive again. Here that is false unless the link
        // changed, so it goes straight to createTypeface with the raw weight.
        Typeface typeface = getTypefaceForWeight(weight);
        if (typeface == null) {
            typeface = weight >= 65 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        }
        textView.setTypeface(typeface);
    }
}
