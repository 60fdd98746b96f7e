package component;

import app.factory.InstanceFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The component class registered for each target id; MusicApplication fills it at start.
 */
public final class ComponentRegistry {

    public static final InstanceFactory instanceFactory = new InstanceFactory() {
        @Override
        public final Object create() {
            return new ComponentRegistry();
        }
    };

    /**
     * Maps target id to component class, for example 2 to PlaybackComponent. An unregistered id
     * gives null.
     */
    public final Map<Integer, Class<?>> targetToComponent = new HashMap<>();
}
