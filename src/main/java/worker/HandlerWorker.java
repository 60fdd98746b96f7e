package worker;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A named looper thread and a handler that posts to it.
 */
public class HandlerWorker {
    public final HandlerThread thread;
    public final Handler handler;

    public HandlerWorker(String name) {
        this.thread = new HandlerThread(name);
        // The thread is started before getLooper, which waits until the thread's looper exists.
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
    }
}
