/*
 * Thin static wrappers over TextUtils and Objects, plus quiet closing, a lookup of the activity
 * behind a context, and an activity state check.
 */
package kotlin.reflect;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;
import java.util.Objects;

/**
 * Null-safe helpers for strings, objects, streams and activities.
 */
public final class CompatUtils {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Same test as isEmpty: true for null or for a sequence of length zero.
     */
    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /** Closes each non-null closeable, ignoring failures. */
    public static void closeQuietly(Closeable... closeables) {
        // Only IOException is caught, so one close that fails that way does not stop the remaining
        // closeables from being closed.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The activity behind a context, unwrapping context wrappers; null if there is none. */
    public static Activity findActivity(Context context) {
        // Follows base contexts down the chain until an Activity appears; reaching a context that
        // is not a ContextWrapper ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isActivityValid(Activity activity) {
        // Null, finishing and destroyed activities all count as invalid.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
