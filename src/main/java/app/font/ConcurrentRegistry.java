/*
 * Public base class with a no-argument constructor; FontRegistry extends it.
 */
package app.font;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentRegistry {

    public ConcurrentRegistry() {
        new ConcurrentHashMap<>();
    }
}
