/*
 * Reports the device form factor by reflectively calling a static getDeviceType on
 * android.util.FtDeviceInfo and comparing the string it returns with a fixed label. The three
 * checks share the sReflectionOn flag. The first exception in any of them clears it, and from then
 * on every check returns false without trying reflection again.
 */
package torviria.util;

import java.lang.reflect.Method;

/**
 * 设备类型工具类
 */
public final class FtDeviceTypeUtils {

	/**
	 * Shared switch for all three checks. It is public and mutable, so a caller can also set it to
	 * false to make every check report false.
	 */
	public static boolean sReflectionOn = true;
	
	/**
	 * 判断是否为foldable类型折叠屏
	 * @return true 折叠屏设备
	 */
	public static boolean isFoldable() {
		if (!sReflectionOn) {
			return false;
		}
		try {
			Class<?> clsFtDeviceInfo = Class.forName("android.util.FtDeviceInfo");
			Method getDeviceType = clsFtDeviceInfo.getDeclaredMethod("getDeviceType");
			getDeviceType.setAccessible(true);
			// invoke(null) works only because getDeviceType is static. A result that is not a
			// String makes the cast throw, which lands in the catch below.
			String deviceType = (String) getDeviceType.invoke(null);
			// The literal is on the left of equals, so a null device type yields false rather than
			// a NullPointerException.
			return "foldable".equals(deviceType);
		} catch (Exception e) {
			sReflectionOn = false;
			RomVersionUtils.logError(e.getMessage());
		}

		return false;
	}

	/**
	 * 判断是否为flip类型设备
	 * @return true flip设备
	 */
	public static boolean isFlip() {
		if (!sReflectionOn) {
			return false;
		}
		try {
			Class<?> clsFtDeviceInfo = Class.forName("android.util.FtDeviceInfo");
			Method getDeviceType = clsFtDeviceInfo.getDeclaredMethod("getDeviceType");
			getDeviceType.setAccessible(true);
			String deviceType = (String) getDeviceType.invoke(null);
			return "flip".equals(deviceType);
		} catch (Exception e) {
			sReflectionOn = false;
			RomVersionUtils.logError(e.getMessage());
		}

		return false;
	}
	
	/**
	 * 是否为平板
	 */
	public static boolean isTablet() {
		if (!sReflectionOn) {
			return false;
		}
		try {
			Class<?> classFtDeviceInfo = Class.forName("android.util.FtDeviceInfo");
			Method methodGetDeviceType = classFtDeviceInfo.getDeclaredMethod("getDeviceType");
			methodGetDeviceType.setAccessible(true);
			String strDeviceType = (String) methodGetDeviceType.invoke(null);
			return "tablet".equals(strDeviceType);
		} catch (Exception e) {
			sReflectionOn = false;
			RomVersionUtils.logError(e.getMessage());
		}

		return false;
	}
}
