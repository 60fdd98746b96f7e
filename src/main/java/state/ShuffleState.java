package state;

import java.util.Random;

/**
 * Random source for picking a play position, and the last position it picked (-1 before the
 * first pick).
 */
public final class ShuffleState {
    /**
     * Each instance has its own Random, made with the default seed.
     */
    public final Random random = new Random();
    public int lastIndex = -1;
}
