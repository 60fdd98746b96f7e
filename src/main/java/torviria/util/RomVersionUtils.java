/*
 * Gathers logging helpers, a reflective reader for integer system properties, and two cached ROM
 * version lookups. getRomVersion calls a static getRomVersion on android.os.FtBuild and keeps the
 * result in NightModeUtils.romVersion. getMergedRomVersion combines that value with a version
 * declared in the app's manifest meta-data and caches the result in sMergedRomVersion. Both caches
 * are static fields with no locking.
 */
package torviria.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Method;

import vivo.util.VLog;

public final class RomVersionUtils {

	/**
	 * -1 means the value has not been computed yet. Once it is set, the manifest is never read
	 * again.
	 */
	public static float sMergedRomVersion = -1f;

    public static void logDebug(String msg) {
		// The tag names the class and method found at stack depth 3. Calling this helper through
		// another wrapper therefore shifts which frame is reported.
		StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
		String tag = caller.getClassName() + "#" + caller.getMethodName() + "--> ";
		VLog.d("TorviRiaDebug", tag + msg);
	}

	public static void logDebugTag(String tag, String msg) {
		VLog.d("TorviRiaDebug/".concat(tag), msg);
	}

	public static void logError(String msg) {
		StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
		String tag = caller.getClassName() + "#" + caller.getMethodName() + "--> ";
		VLog.e("TorviRiaDebug", tag + msg);
	}

	public static void logErrorTag(String tag, String msg) {
		VLog.e("TorviRiaDebug/".concat(tag), msg);
	}

	public static void logInfo(String msg) {
        StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
        String tag = caller.getClassName() + "#" + caller.getMethodName() + "--> ";
        VLog.i("TorviRiaDebug", tag + msg);
    }

	public static Class systemPropertiesClass;
	public static Method getIntMethod;

	@SuppressLint("PrivateApi")
	public static int getSystemPropertyInt(int def, String key) {
		int defValue = def;
		try {
			if (getIntMethod == null) {
				systemPropertiesClass = Class.forName("android.os.SystemProperties");
				getIntMethod = systemPropertiesClass.getDeclaredMethod("getInt", String.class, int.class);
			}
			// invoke is given the Class as its target, which is ignored because getInt is static.
			defValue = (int) getIntMethod.invoke(systemPropertiesClass, key, defValue);
		} catch (Exception e) {
			logDebugTag("SystemProperties", "get(<int>), e = " + e);
		}
		return defValue;
	}

	public static float getRomVersion() {
		try {
			final float romVersion = NightModeUtils.romVersion;
			// Any value above -1 counts as cached, including the 0 stored after a failure, so a
			// failed lookup is never retried.
			if (romVersion > -1.0F) {
				return romVersion;
			}
			if (NightModeUtils.romVersionMethod == null) {
				final Class<?> buildClass = Class.forName("android.os.FtBuild");
				NightModeUtils.romVersionMethod = buildClass.getDeclaredMethod("getRomVersion");
			}
			// A null return makes the unboxing on the next line throw. That also lands in the
			// catch and yields 0.
			final Float invokeVersion = (Float) NightModeUtils.romVersionMethod.invoke(null);
			NightModeUtils.romVersion = invokeVersion;
			return invokeVersion;
		} catch (Exception e) {
			RomVersionUtils.logErrorTag("ReflectionUtils", "getRomVersion failed: " + e.toString());
			NightModeUtils.romVersion = 0.0f;
			return 0.0f;
		}
	}
    
    /**
	 * 获取设备的原生ROM版本和代码依赖声明的ROM版本之间的最大值
	 */
	public static float getMergedRomVersion(Context context) {
		if (sMergedRomVersion != -1.0F) {
			return sMergedRomVersion;
		}
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			final Bundle bundle = appInfo.metaData;
			if (bundle != null) {
				final Object romVersionValue = bundle.get("torviria.version.limit");
				if (romVersionValue != null) {
                    String romVersion = romVersionValue.toString();
					if (!TextUtils.isEmpty(romVersion)) {
						// A value that is not numeric throws NumberFormatException, so the code
						// falls through to the catch and then to the plain ROM version.
						float declaredVersion = Float.parseFloat(romVersion);
						// A declared -1 becomes Float.MAX_VALUE, so every version comparison
						// against it passes. Otherwise the larger value wins: declared 13.0 on a
						// device reporting 12.5 gives 13.0.
						if (declaredVersion == -1.0F) {
                            sMergedRomVersion = Float.MAX_VALUE;
                        } else {
                            sMergedRomVersion = Math.max(Float.parseFloat(romVersion), getRomVersion());
                        }
                        logInfo("getMergedRomVersion sMergedRomVersion : " + sMergedRomVersion);
						return sMergedRomVersion;
					}
				}
			}
		} catch (Exception e) {
            VLog.e("TorviRiaDebug/".concat("VRomVersionUtils"), "getMergedRomVersion error = ", e);
		}
		// set default value
        sMergedRomVersion = getRomVersion();
		return sMergedRomVersion;
	}
}
