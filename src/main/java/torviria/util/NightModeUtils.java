/*
 * Turns off a view's night-mode handling by reflectively calling View.setNightMode with 0, caching
 * the Method after the first lookup. The class also holds the ROM version cache fields that
 * RomVersionUtils.getRomVersion reads and writes.
 */
package torviria.util;

import android.view.View;

import java.lang.reflect.Method;

/**
 * View夜晚模式调整相关工具类
 */
public final class NightModeUtils {

    /**
     *  当前ROM的版本号
     */
    public static float romVersion = -1.0F;

    public static Method romVersionMethod;

    public static Method setNightModeMethod;

	/**
	 * 关闭View夜晚模式
	 *
	 * @param view 需要处理的View
	 */
	public static void setNightMode(View view) {
		try {
			if (setNightModeMethod == null) {
				Class<?> clazz = Class.forName("android.view.View");
				setNightModeMethod = clazz.getDeclaredMethod("setNightMode", int.class);
				setNightModeMethod.setAccessible(true);
			}
			// Any failure here is only logged. That includes a null view, for which invoking an
			// instance method throws.
			setNightModeMethod.invoke(view, 0);
		} catch (Exception e) {
			RomVersionUtils.logError(e.toString());
		}
	}

}
