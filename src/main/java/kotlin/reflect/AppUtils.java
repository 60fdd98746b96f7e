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
 * The app's small static helpers.
 */
public final class AppUtils {

    /** Is empty: null or "". */
    public static boolean isEmpty(CharSequence text) {
        return CompatUtils.isEmpty(text);
    }

    /** Is not empty. */
    public static boolean isNotEmpty(CharSequence text) {
        return !CompatUtils.isEmpty(text);
    }

    /** Null-safe equals. */
    public static boolean isEqual(Object a, Object b) {
        return CompatUtils.isEqual(a, b);
    }

    /** Null or empty. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Whether the app's process is not in the foreground. */
    public static boolean isInBackground(Context context) {
        // Missing ActivityManager, a null process list or an unlisted pid all count as background.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager == null ? null : activityManager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    // Only IMPORTANCE_FOREGROUND counts as foreground. A visible process or one
                    // with a foreground service reports background.
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    public static boolean isActivityValid(Activity activity) {
        return CompatUtils.isActivityValid(activity);
    }

    /** The application context. */
    public static Context getAppContext() {
        return AppContextProvider.getAppContext();
    }

    /** The app's private SharedPreferences of the given name. */
    public static SharedPreferences getPreferences(String name) {
        return getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Path of the app's directory of the given name, created when missing. */
    public static String getAppDir(Context context, String name) {
        // Null when external storage is unavailable, in which case the internal files dir is used
        // instead.
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The text, or "" for null. */
    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static void closeQuietly(Closeable... closeables) {
        CompatUtils.closeQuietly(closeables);
    }

    /** Dp to whole pixels, rounded. */
    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds half up: 3 dp at density 1.5 is 4.5 + 0.5 = 5 px.
        // Uses the system density, not a context's.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** The track of the current play-out launch, shown until the player's own song takes over. */
    public static MusicSongBean playOutSong;

    /** The launcher of the last play-out launch, or null when its intent gave none. */
    public static MusicLauncher playOutLauncher;

    /**
     * The launcher for an intent from another app: an ACTION_VIEW of a file:// or content:// URI
     * is a local file, one of another URI with a "from" query a deep link, an ACTION_SEARCH a
     * global search; null for anything else.
     */
    public static MusicLauncher createLauncher(Activity activity, Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        // Checked before the data, so a search intent with no URI still gets a launcher.
        if (Intent.ACTION_SEARCH.equals(action)) {
            return new GlobalSearchLauncher(activity, safeIntent, 0);
        }
        Uri uri = safeIntent.getData();
        if (!Intent.ACTION_VIEW.equals(action) || uri == null) {
            return null;
        }
        // The scheme compare is case-sensitive, and file and content URIs win over any "from"
        // query.
        if ("file".equals(uri.getScheme()) || "content".equals(uri.getScheme())) {
            return new LocalTrack(activity, safeIntent);
        }
        // isHierarchical comes first because getQueryParameter throws on opaque URIs. An empty
        // "from=" still counts.
        if (uri.isHierarchical() && uri.getQueryParameter("from") != null) {
            return new DeepLinkLauncher(activity, safeIntent);
        }
        return null;
    }

    /** The request pool that fetches a song for the player: the local-file pool, the one pool this player has. */
    public static BaseRequestPool getRequestPool(RemoteBaseSong song) {
        // The song is not consulted; every song gets the pool from LocalSongRequestPool.FACTORY.
        return (BaseRequestPool) LocalSongRequestPool.FACTORY.get();
    }
}
