package refresh;

/**
 * Callbacks of a refresh header or load-more footer as NestedScrollRefreshLoadMoreLayout drives
 * it: prepare when a pull starts, move while it follows the offset, release when the finger lifts
 * past the threshold, complete once it is back at rest, reset when a pull is undone.
 */
public interface LayoutPrepareListener {

    void onPrepare();

    void onReset();

    void onRelease();

    /**
     * onComplete, onMove, onStart and onFinish default to no-ops; an implementer must supply only
     * onPrepare, onReset and onRelease.
     */
    default void onComplete() {
    }

    /**
     * @param offset       current offset of the header or footer
     * @param pastMaxOffset whether the offset is beyond the max offset (dampened)
     * @param fromFling    whether a fling, not a finger, moved it
     * @param shouldUpdate whether the view should redraw for the new offset
     */
    default void onMove(int offset, boolean pastMaxOffset, boolean fromFling, boolean shouldUpdate) {
    }

    default void onStart() {
    }

    default void onFinish() {
    }
}
