/*
 * Runnable that mainHandler executes to deliver one foreground or background change to one
 * listener.
 */
package com.vivo.base.player.base.manager;

public final class ActivityStateRunnable implements Runnable {
    public final int action;

    public final ActivityStackManager manager;

    public final ActivityStateListener listener;

    public ActivityStateRunnable(ActivityStackManager manager, ActivityStateListener listener, int action) {
        this.action = action;
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Action 0 calls onForeground; any other value, such as the 1 dispatch uses, calls
        // onBackground.
        switch (this.action) {
            case 0:
                // A null listener makes the run a no-op rather than throwing.
                if (this.listener != null) {
                    this.listener.onForeground();
                }
                return;
            default:
                if (this.listener != null) {
                    this.listener.onBackground();
                }
        }
    }
}
