/*
 * Asks a scroll view's fast-scroller helper to refresh its scrollbar, doing nothing when the view
 * has no helper.
 */
package app.dialog;

import com.torviria.widget.dialog.VCustomScrollView;

public final class ScrollRunnable implements Runnable {
	public final VCustomScrollView scrollView;

	public ScrollRunnable(VCustomScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public final void run() {
		if (this.scrollView.scrollerHelper != null) {
			this.scrollView.scrollerHelper.refreshScroll();
		}

	}
}
