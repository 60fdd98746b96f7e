/*
 * Provides two cached lookups. One resolves resource ids by name and type within a fixed package.
 * The other reports whether the app opted into the whole-theme style. Both caches are plain static
 * fields with no synchronization. isWholeThemeStyle reads the manifest meta-data only once per
 * process. After that, each call reads the theme_style system setting fresh.
 */
package torviria.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.HashMap;

import vivo.util.VLog;

public final class GlobalThemeUtils {

    /**
     * Keys are the name, then the type, then the package name. For example, name "title" with type
     * "color" gives "titlecolor" followed by the package. Only ids above zero are stored, so a
     * lookup that misses is retried on every call.
     */
    public static final HashMap<String, Integer> resourceIdCache = new HashMap<>();

	// 是否适配全局主题，以及是否已读取该配置
	public static boolean globalThemeAdapted = false;
	public static boolean globalThemeChecked = false;

    /**
     * 从缓存获取资源ID，未命中时通过getIdentifier获取并放入缓存。
     * 
     * @param context context
     * @param name name
     * @param defType defType
     * @return resId
     */
    public static int getResourceId(Context context, String name, String defType) {
            // A null context or an empty name returns 0, the same value getIdentifier gives for a
            // missing resource.
            if (context == null || TextUtils.isEmpty(name)) {
                return 0;
            }

            int resId = 0;
            StringBuilder tempKeyBuilder = new StringBuilder(name);
            tempKeyBuilder.append(defType).append("vivo");
            if (resourceIdCache.containsKey(tempKeyBuilder.toString())) {
                resId = resourceIdCache.get(tempKeyBuilder.toString());
            } else {
                String pkgName = "vivo";
                resId = context.getResources().getIdentifier(name,  defType, pkgName);
                if (resId > 0) {
                        resourceIdCache.put(tempKeyBuilder.toString(), resId);
                }
            }
            // 使用完后清空StringBuilder
            tempKeyBuilder.setLength(0);
            return resId;
    }

    /**
     * 是否采用全局主题(whole)
     */
    public static boolean isWholeThemeStyle(Context context) {
        final boolean isAdaptedGlobalTheme;
        // globalThemeChecked is set before the read. A failed or absent meta-data lookup is
        // therefore never retried, and globalThemeAdapted stays false.
        if (globalThemeChecked) {
            isAdaptedGlobalTheme = globalThemeAdapted;
        } else {
            globalThemeChecked = true;
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                final Bundle bundle = appInfo.metaData;
                if (bundle != null) {
                    final Object adaptSetting = bundle.get("torviria.version.globaltheme");
                    if (adaptSetting != null) {
                        // The cast assumes a boolean meta-data value. Any other type throws
                        // ClassCastException, which the catch below logs, and adaptation stays
                        // off.
                        final boolean adapted = (boolean) adaptSetting;
                        if (adapted) {
                            globalThemeAdapted = true;
                        }
                    }
                }
            } catch (Exception e) {
                VLog.e("TorviRiaDebug/".concat("VGlobalThemeUtils"), "isAdaptedGlobalTheme error = ", e);
            }

            RomVersionUtils.logInfo("init isAdaptedGlobalTheme : " + globalThemeAdapted);
            isAdaptedGlobalTheme = globalThemeAdapted;
        }
        boolean isWhole = false;
        // Without the opt-in, the system setting is never consulted, so the result is false
        // whatever theme_style holds.
        if(isAdaptedGlobalTheme) {
            String themeStyle = Settings.System.getString(context.getContentResolver(), "theme_style");
            if("whole".equals(themeStyle)) {
                isWhole = true;
            }
        }
        return isWhole;
    }
}
