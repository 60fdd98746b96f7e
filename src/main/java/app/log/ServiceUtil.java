/*
 * Starts a foreground service through a wrapper of the given context, and does nothing for a null
 * context.
 */
package app.log;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

public final class ServiceUtil {
    /**
     * 安全启动前台服务
     *
     * @param context 上下文对象
     * @param intent  服务对应的intent
     */
    public static void startForegroundServiceSafely(Context context, Intent intent) {
        if (context != null) {
            ContextWrapper contextWrapper = new ContextWrapper(context);
            try {
                contextWrapper.startForegroundService(intent);
            } catch (Exception e) {
                PlayerLog.debug("ServiceUtils", "startService Exception:" + e);
            }
        }
    }
}
