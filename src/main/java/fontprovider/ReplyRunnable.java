package fontprovider;

import android.os.Handler;

import androidx.core.util.Consumer;

import java.util.concurrent.Callable;

/**
 * Runs the callable on the executor's thread and posts its result (null if it threw) to the
 * consumer on the handler.
 */
public final class ReplyRunnable<T> implements Runnable {
    public final Handler handler;
    public final Callable<T> callable;
    public final Consumer<T> consumer;

    public ReplyRunnable(Handler handler, Callable<T> callable, Consumer<T> consumer) {
        this.handler = handler;
        this.callable = callable;
        this.consumer = consumer;
    }

    @Override
    public void run() {
        T value;
        try {
            // Only Exception is caught. The consumer then gets null, which CallbackEntry turns
            // into a load error.
            value = callable.call();
        } catch (Exception e) {
            value = null;
        }
        final T result = value;
        // The consumer always runs on the handler's thread, never on the executor's.
        handler.post(() -> consumer.accept(result));
    }
}
