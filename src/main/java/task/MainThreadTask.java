package task;

/**
 * Step posted to the main thread when a song load completes with no song. kind tells the step;
 * the callers post kind 2, which has no main-thread work of its own left here.
 */
public final class MainThreadTask implements Runnable {
    public final int kind;

    public MainThreadTask(int kind) {
        this.kind = kind;
    }

    /**
     * Empty for every kind; running it changes nothing.
     */
    @Override
    public void run() {
    }
}
