package app.task;

/**
 * Step posted to the main thread when the music type's policy refuses a skip. kind tells the
 * step; the callers post kind 2, which has no main-thread work of its own left here.
 */
public final class ResultTask implements Runnable {
    /**
     * Only recorded; run does nothing for any kind, including the posted kind 2.
     */
    public final int kind;

    public ResultTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
