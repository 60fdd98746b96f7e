package task;

import com.vivo.base.player.playviews.DragControlView;

/**
 * The runnable DragControlView posts 1.5 s after a release: it takes back the translucency that a
 * capture set. Each constructor of the view gives its own kind; all kinds do the same.
 */
public final class DelayedTask implements Runnable {
    public final DragControlView view;
    public final int kind;

    public DelayedTask(DragControlView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    /**
     * kind is stored but not read here; every kind runs restoreTranslucent on the same view.
     */
    @Override
    public final void run() {
        DragControlView.restoreTranslucent(view);
    }
}
