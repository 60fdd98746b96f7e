package app.storage;

/**
 * Holds a single default index, reachable through a lazily created holder instance.
 */
public final class Defaults {

    public static final int DEFAULT_INDEX = 0;

    public static final class SingletonHolder {

        public static final Defaults INSTANCE = new Defaults();

    }

    public static Defaults getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The default index is a constant, so there is nothing to write.
     */
    public void save() {
    }

}
