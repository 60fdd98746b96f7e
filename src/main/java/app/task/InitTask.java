package app.task;

/**
 * Init step posted to the main thread once the storage roots are read; kind 1 is the storage
 * init, which has nothing left to do after the roots are read.
 */
public final class InitTask implements Runnable {
    /**
     * Only recorded; run ignores it and does nothing for any kind.
     */
    public final int kind;

    public InitTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
