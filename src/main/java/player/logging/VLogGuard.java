/*
 * Provides a VLogGuard through its factory's get method; it carries an AppContextProvider that
 * PlayerLogger touches before each debug print.
 */
package player.logging;

import com.vivo.base.player.base.manager.AppContextProvider;

import app.factory.InstanceFactory;

public final class VLogGuard {
    public static final InstanceFactory FACTORY = new InstanceFactory() {
        @Override
        public final Object create() {
            return new VLogGuard();
        }
    };
    public final AppContextProvider logConfig = new AppContextProvider();

    public static VLogGuard getInstance() {
        return (VLogGuard) FACTORY.get();
    }
}
