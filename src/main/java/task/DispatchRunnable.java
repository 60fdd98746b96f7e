package task;

/**
 * Step posted to the main thread after a play error was dispatched. kind tells the step; the
 * callers post kind 2, which has no main-thread work of its own left here (the failure toast is
 * PlaybackFailureNotifier's).
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;

    public DispatchRunnable(int kind) {
        this.kind = kind;
    }

    /**
     * Empty for every kind, so posting it costs one main-thread message and nothing else.
     */
    @Override
    public void run() {
    }
}
