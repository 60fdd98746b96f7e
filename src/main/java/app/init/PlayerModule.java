package app.init;

/**
 * The player module; PlayLogicContext reads its state while it starts the play logic.
 */
public final class PlayerModule {

    /**
     * STATE is a compile-time constant: the classes that read it inline its value and need
     * rebuilding when it changes.
     */
    public static final class Holder {
        /** The module is ready as soon as it is loaded: it has no setup of its own. */
        public static final int STATE = 1;
    }
}
