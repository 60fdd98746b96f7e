/*
 * Runs a task on the main thread, immediately when the caller is already there and otherwise by
 * posting it to a shared main-looper Handler.
 */
package app.log;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadPoster {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable) {
        boolean isOnMainThread = Looper.myLooper() == Looper.getMainLooper();
        if (isOnMainThread) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }


}
