/*
 * Loads drawables through AppCompat's ResourceManagerInternal, a restricted API, which is why the
 * class suppresses the RestrictedAPI lint check. LOCK is a shared monitor object created when the
 * class loads.
 */
package app.resource;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class DrawableResources {

    public static final Object LOCK;

    static {
        new ThreadLocal<>();
        new WeakHashMap<>(0);
        LOCK = new Object();
    }

    public static Drawable loadDrawable(final Context context, final int resId) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }

}
