package x1;

import android.view.View;

import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;

import app.log2.SpringLog;

/**
 * Scroll-change listener of the layout's content view: logs each content scroll with the layout's
 * offset and status, the trace to read alongside the layout's own nested-scroll logs.
 */
public final class ScrollChangeListener implements View.OnScrollChangeListener {
    public final NestedScrollRefreshLoadMoreLayout layout;

    public ScrollChangeListener(NestedScrollRefreshLoadMoreLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Only reads moveDistance and getCurrentStatus and changes no state, so it can run on
        // every content scroll.
        SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "content scrolled to " + scrollX + ", "
                + scrollY + " from " + oldScrollX + ", " + oldScrollY + ", moveDistance: "
                + layout.moveDistance + ", status: " + layout.getCurrentStatus());
    }
}
