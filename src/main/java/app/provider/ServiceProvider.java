package app.provider;

import app.player.PlayLogicContext;

import java.util.concurrent.Callable;

/**
 * A callable class that returns the shared {@link PlayLogicContext} instance.
 *
 */
public final class ServiceProvider
    implements Callable {

    @Override // java.util.concurrent.Callable
    public final Object call()  {

        // Returns the shared instance, which INSTANCE_FACTORY creates on first use.
        return PlayLogicContext.INSTANCE_FACTORY.get();
    }
}
