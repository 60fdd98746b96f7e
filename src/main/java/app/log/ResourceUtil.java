/*
 * Resolves drawables and strings by resource id against the app context. It treats 0 and -1 as no
 * resource and turns lookup failures into null or an empty string.
 */
package app.log;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import kotlin.reflect.AppUtils;

public final class ResourceUtil {
    public static Drawable getDrawableOrNull(int iconId) {
        boolean drawableAvailable = iconId != 0 && iconId != -1;
        if (!drawableAvailable) {
            return null;
        }
        Drawable drawable = null;
        try {
            // A missing or invalid id throws here, and the catch makes the method return null
            // instead.
            drawable = ContextCompat.getDrawable(AppUtils.getAppContext(), iconId);
        } catch (Exception ex) {
            // do nothing
        }
        return drawable;
    }

    public static String getStringOrEmpty(int stringId) {
        boolean stringAvailable = stringId != 0 && stringId != -1;
        if (!stringAvailable) {
            return "";
        }

        String text = "";
        try {
            text = AppUtils.getAppContext().getString(stringId);
        } catch (Exception ex) {
            // do nothing
        }

        return text;
    }
}
