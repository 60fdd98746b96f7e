/*
 * Reports screen and window sizes in pixels, preferring window metrics from an activity and
 * falling back to the default display when no activity is available. The methods that take a
 * Context use the current window bounds of the activity found from that context, and fall back to
 * the display size from getSize. The max-window methods read the resumed activity from
 * ActivityStackManager's weak reference instead. They use that activity's maximum window bounds
 * and fall back to the real display metrics of the app context.
 */
package app.log;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.vivo.base.player.base.manager.ActivityStackManager;
import com.vivo.base.player.base.manager.AppContextProvider;

import java.lang.ref.Reference;

import kotlin.reflect.CompatUtils;

public final class ScreenSizeUtils {

    /**
     * Returns the current window width when the context resolves to a valid activity, else the
     * default display width. The context must be able to return the window service.
     */
    public static int getScreenWidth(Context context) {
        int screenWidth;
        Activity activity = CompatUtils.findActivity(context);
        Rect bounds = CompatUtils.isActivityValid(activity) ? activity.getWindowManager().getCurrentWindowMetrics().getBounds() : null;
        if (bounds != null) {
            screenWidth = bounds.width();
        } else {
            Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            screenWidth = point.x;
        }
        return screenWidth;
    }

    public static int getMaxWindowHeight() {
        Rect bounds;
        ActivityStackManager activityStackManager = ActivityStackManager.InstanceHolder.INSTANCE;
        // The reference is weak, so a cleared or never-set reference yields null and sends the
        // call to the display fallback instead of the activity's maximum window bounds.
        Reference<?> weakReference = activityStackManager.resumedActivityRef;
        Activity activity = weakReference == null ? null : (Activity) weakReference.get();
        if (activity != null) {
            bounds = activity.getWindowManager().getMaximumWindowMetrics().getBounds();
        } else {
            bounds = null;
        }
        if (bounds != null) {
            return bounds.height();
        }
        // getRealMetrics reports the full display size, so this fallback can be larger than the
        // getSize value used by getScreenWidth and getScreenHeight.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) AppContextProvider.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Mirrors getMaxWindowHeight, returning the width of the maximum window bounds or else the
     * real display width.
     */
    public static int getMaxWindowWidth() {
        Rect bounds;
        ActivityStackManager activityStackManager = ActivityStackManager.InstanceHolder.INSTANCE;
        Reference<?> weakReference = activityStackManager.resumedActivityRef;
        Activity activity = weakReference == null ? null : (Activity) weakReference.get();
        if (activity != null) {
            bounds = activity.getWindowManager().getMaximumWindowMetrics().getBounds();
        } else {
            bounds = null;
        }
        if (bounds != null) {
            return bounds.width();
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) AppContextProvider.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        int screenHeight;
        Activity activity = CompatUtils.findActivity(context);
        // Same sources as getScreenWidth: the current window bounds of a valid activity, else the
        // default display size.
        Rect bounds = CompatUtils.isActivityValid(activity) ? activity.getWindowManager().getCurrentWindowMetrics().getBounds() : null;
        if (bounds != null) {
            screenHeight = bounds.height();
        } else {
            Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            screenHeight = point.y;
        }
        return screenHeight;
    }
}
