/*
 * Wraps a VFastScroller built for the parent view group, with only the plain scrollbar enabled and
 * no fast-scroll bar or text popup. Every public method is a no-op, or returns false, when
 * scroller is null, which happens if building or casting failed.
 */
package app.dialog;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.torviria.widget.scrollbar.VFastScroller;
import com.torviria.widget.scrollbar.VFastScrollerBuilder;

public final class FastScrollerHelper extends DialogViewWrapper {
	public VFastScroller scroller = null;

	public FastScrollerHelper(ViewGroup parent) {
		super(parent);
		try {
			// A view that is not a VFastScroller throws here and is caught, leaving scroller null.
			this.scroller = (VFastScroller)this.view;
		} catch (Throwable e) {
			// 转换失败时 scroller 保持为 null
		}

	}

	@Override
	public final Object createView(ViewGroup viewGroup) {
		try {
			// Padding starts at zero; setScrollPadding later changes only top and bottom.
			VFastScroller scroller = new VFastScrollerBuilder(viewGroup).setPadding(0, 0, 0, 0).setViewHelper(new FastScrollerHelper.FastScrollerViewHelper()).build();
			scroller.setFastScrollBarEnabled(false);
			scroller.setScrollBarEnabled(true);
			scroller.setTextPopupViewEnabled(false);
			return scroller;
		} catch (Throwable e) {
			return null;
		}
	}

	public final void refreshScroll() {
		if (this.scroller != null) {
			this.scroller.onScrollChanged();
		}

	}

	public final void updateScrollPosition(float proportion) {
		if (this.scroller != null) {
			this.scroller.onScrollChanged(proportion);
		}

	}

	public final boolean handleTouchEvent(MotionEvent event) {
		// Returns false without a scroller, so the caller treats the event as not consumed.
		return this.scroller != null ? this.scroller.onTouchEvent(event) : false;
	}

	public final void setScrollPadding(int top, int bottom) {
		if (this.scroller != null) {
			this.scroller.setPadding(0, top, 0, bottom);
		}

	}

	public final void setScrollbarVisible(boolean visible) {
		if (this.scroller != null) {
			this.scroller.setScrollBarEnabled(visible);
		}

	}

	public static final class FastScrollerViewHelper implements VFastScroller.ViewHelper {
	}
}
