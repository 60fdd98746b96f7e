package app.factory;

/**
 * Lazy singleton holder: the instance is made by {@link #create()} on the first {@link #get()}
 * and the same one is returned from then on.
 */
public abstract class InstanceFactory<T> {
    private volatile T instance;

    /**
     * A null result is not cached, so create() runs again on the next get().
     */
    public abstract T create();

    public final T get() {
        T result = instance;
        if (result == null) {
            synchronized (this) {
                // Checked again under the lock, since another thread may have created it in the
                // meantime.
                result = instance;
                if (result == null) {
                    result = create();
                    instance = result;
                }
            }
        }
        return result;
    }
}
