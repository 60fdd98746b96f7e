package config;

import app.factory.InstanceFactory;

/**
 * The app's configuration; ConfigHolder keeps the one in use, MusicApplication installs
 * DefaultConfig at start.
 */
public interface ConfigManager {

    /**
     * Each create() gives a new holder whose config stays null until one is installed.
     */
    final class ConfigHolder {
        public static final InstanceFactory instanceFactory = new InstanceFactory() {
            @Override
            public final Object create() {
                return new ConfigHolder();
            }
        };

        public ConfigManager config;
    }

    final class DefaultConfig implements ConfigManager {
    }
}
