package refresh;

/**
 * A load-more footer: told when the layout starts loading more.
 */
public interface LoadMoreHeader {

    default void onLoadMore() {
    }

    /**
     * Both methods default to no-ops; a footer overrides only the ones it needs.
     */
    default void onStateChanged(int newState, boolean hasEnabledLoadMore, boolean isFingerReleased,
            boolean isOverThreshold) {
    }
}
