/*
 * Central logger that prefixes every tag with BasePlayer/ and forwards to VLog at each level. It
 * also holds debug flags read once from system properties at class load. Every write first checks
 * the guard's log config and swallows any exception, so logging never throws into callers.
 */
package app.log;

import android.os.Build;

import java.util.Objects;

import player.logging.VLogGuard;
import vivo.util.VLog;

public final class PlayerLog {
    public static final boolean debugPlay;
    public static final boolean debugMusic;
    public static final boolean logCtrlEnabled;
    public static Thread.UncaughtExceptionHandler uncaughtExceptionHandler;

    static {
        if (!"1".equals(SystemPropertyUtil.getStringProperty("debug.playdata", "0"))) {
            "eng".equals(Build.TYPE);
        }
        // Each debug flag is true when its property is 1 or the build type is eng, and stays fixed
        // for the process lifetime.
        debugPlay = "1".equals(SystemPropertyUtil.getStringProperty("debug.play", "0")) || "eng".equals(Build.TYPE);
        debugMusic = "1".equals(SystemPropertyUtil.getStringProperty("debug.music", "0")) || "eng".equals(Build.TYPE);
        // Log control is on only for the exact value yes.
        logCtrlEnabled = "yes".equals(SystemPropertyUtil.getStringProperty("persist.sys.log.ctrl", "no"));
        uncaughtExceptionHandler = null;
    }

    /**
     * Catching Exception also drops failures thrown by VLog itself, not only the missing-config
     * case.
     */
    public static void debug(String tag, String msg) {
        VLogGuard guard = VLogGuard.getInstance();
        String fullTag = "BasePlayer/" + tag;
        try {
            // nothing is logged while no log config is set
            Objects.requireNonNull(guard.logConfig);
            VLog.d(fullTag, msg);
        } catch (Exception e) {
        }
    }

    public static void info(String tag, String msg) {
        VLogGuard guard = VLogGuard.getInstance();
        String fullTag = "BasePlayer/" + tag;
        try {
            Objects.requireNonNull(guard.logConfig);
            VLog.i(fullTag, msg);
        } catch (Exception e) {
        }
    }

    public static void error(String tag, String msg) {
        VLogGuard guard = VLogGuard.getInstance();
        String fullTag = "BasePlayer/" + tag;
        try {
            Objects.requireNonNull(guard.logConfig);
            VLog.e(fullTag, msg);
        } catch (Exception e) {
        }
    }

    /**
     * Same as error, but passes the throwable so its stack trace is logged too.
     */
    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        VLogGuard guard = VLogGuard.getInstance();
        String fullTag = "BasePlayer/" + tag;
        try {
            Objects.requireNonNull(guard.logConfig);
            VLog.e(fullTag, msg, throwable);
        } catch (Exception e) {
        }
    }

    /**
     * startTime must come from System.currentTimeMillis. The logged cost is the elapsed wall-clock
     * milliseconds, e.g. a start 12 ms ago logs costs:12ms.
     */
    public static void logDispatchCost(long startTime) {
        debug("FixedHandlerThread", "dispatchMessage() --> costs:" + (System.currentTimeMillis() - startTime) + "ms");
    }

    public static void verbose(String tag, String msg) {
        VLogGuard guard = VLogGuard.getInstance();
        String fullTag = "BasePlayer/" + tag;
        try {
            Objects.requireNonNull(guard.logConfig);
            VLog.v(fullTag, msg);
        } catch (Exception e) {
        }
    }

    public static void warn(String tag, String msg) {
        VLogGuard guard = VLogGuard.getInstance();
        String fullTag = "BasePlayer/" + tag;
        try {
            Objects.requireNonNull(guard.logConfig);
            VLog.w(fullTag, msg);
        } catch (Exception e) {
        }
    }
}
