package app.init;

/**
 * The player module; PlayLogicContext reads its state while starting the play logic.
 */
public final class PlayerModule {

    public static final class Holder {
        /** Started: the module has no setup of its own to run. */
        public static final int STATE = 1;
    }
}
