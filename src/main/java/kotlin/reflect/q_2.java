package kotlin.reflect;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Process;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.base.manager.AppContextProvider;
import com.vivo.base.player.base.mvvm.single.safebean.SafeIntent;
import com.vivo.base.player.common.playlogic.common.entities.RemoteBaseSong;
import com.vivo.base.player.common.playlogic.common.requestpool.BaseRequestPool;
import com.vivo.base.player.common.playlogic.common.requestpool.LocalSongRequestPool;
import com.vivo.base.player.playoutmusic.LocalTrack;

import app.playout.DeepLinkLauncher;
import app.playout.GlobalSearchLauncher;
import app.playout.MusicLauncher;

import java.io.Closeable;
import java.io.File;
import java.util.Collection;
import java.util.List;

/**
 * The app's short-named static helpers.
 */
public final class q_2 {

    /** Is empty: null or "". */
    public static boolean z(CharSequence text) {
        return CompatUtils.isEmpty(text);
    }

    /** Is not empty. */
    public static boolean C(CharSequence text) {
        return !CompatUtils.isEmpty(text);
    }

    /** Null-safe equals. */
    public static boolean l(Object a, Object b) {
        return CompatUtils.isEqual(a, b);
    }

    /** Null-safe equals. */
    public static boolean n(Object a, Object b) {
        return CompatUtils.isEqual(a, b);
    }

    /** Null or empty. */
    public static boolean A(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Whether the app's process is not in the foreground. */
    public static boolean A(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager == null ? null : activityManager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    public static boolean d(Activity activity) {
        return CompatUtils.isActivityValid(activity);
    }

    /** The application context. */
    public static Context s() {
        return AppContextProvider.getAppContext();
    }

    /** The app's private SharedPreferences of the given name. */
    public static SharedPreferences t(String name) {
        return s().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Path of the app's directory of the given name, created when missing. */
    public static String q(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The text, or "" for null. */
    public static String r(String text) {
        return text == null ? "" : text;
    }

    public static void h(Closeable... closeables) {
        CompatUtils.closeQuietly(closeables);
    }

    /** Dp to whole pixels, rounded. */
    public static int j(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** The track of the current play-out launch, shown until the player's own song takes over. */
    public static MusicSongBean c;

    /** The launcher of the last play-out launch, or null when its intent gave none. */
    public static MusicLauncher d;

    /**
     * The launcher for an intent from another app: an ACTION_VIEW of a file:// or content:// URI
     * is a local file, one of another URI with a "from" query a deep link, an ACTION_SEARCH a
     * global search; null for anything else.
     */
    public static MusicLauncher i(Activity activity, Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        if (Intent.ACTION_SEARCH.equals(action)) {
            return new GlobalSearchLauncher(activity, safeIntent, 0);
        }
        Uri uri = safeIntent.getData();
        if (!Intent.ACTION_VIEW.equals(action) || uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme()) || "content".equals(uri.getScheme())) {
            return new LocalTrack(activity, safeIntent);
        }
        if (uri.isHierarchical() && uri.getQueryParameter("from") != null) {
            return new DeepLinkLauncher(activity, safeIntent);
        }
        return null;
    }

    /** The request pool that fetches a song for the player: the local-file pool, the one pool this player has. */
    public static BaseRequestPool u(RemoteBaseSong song) {
        return (BaseRequestPool) LocalSongRequestPool.FACTORY.get();
    }
}
