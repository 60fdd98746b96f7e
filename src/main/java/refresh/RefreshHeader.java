package refresh;

/**
 * A refresh header: told when the layout starts refreshing.
 */
public interface RefreshHeader {

    default void onRefresh() {
    }

    /**
     * Both methods default to no-ops; a header overrides only the ones it needs.
     */
    default void onStateChanged(int newState, boolean hasEnabledRefresh, boolean isFingerReleased,
            boolean isOverThreshold) {
    }
}
