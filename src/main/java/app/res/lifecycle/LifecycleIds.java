/*
 * Holds one view id, set in the static block, so reads initialize this class rather than being
 * inlined.
 */
package app.res.lifecycle;

public final class LifecycleIds {
    public static final int view_tree_lifecycle_owner;

    static {
        view_tree_lifecycle_owner = 2131231245;
    }
}
