package worker;

import app.factory.InstanceFactory;

/**
 * The app's one background looper thread, made on first use.
 */
public final class BackgroundWorker extends HandlerWorker {
    /**
     * Each create() builds a new worker and starts a new thread named music-background.
     */
    public static final InstanceFactory FACTORY = new InstanceFactory() {
        @Override
        public final Object create() {
            return new BackgroundWorker();
        }
    };

    public BackgroundWorker() {
        super("music-background");
    }
}
