/*
 * Tracks the state for dragging and sliding a dialog window, and animates the window's y position
 * from a FlingAnimation, frame by frame. frameCallback advances the slider by the seconds elapsed
 * since startTime. It writes the resulting y into windowParams directly on the handler's thread,
 * or otherwise posts it to SlideHandler. It keeps re-posting itself until the slider finishes or y
 * equals startWindowY. handler must be set whenever slider is, because the callback uses it
 * without a null check.
 */
package app.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

import fling.FlingAnimation;
import torviria.util.RomVersionUtils;

@TargetApi(30)
public final class DialogSlideHelper {
	public final Dialog dialog;
	public final Context context;
	public Window window = null;
	/**
	 * Gates every write to the window attributes; while false, both the frame path and
	 * SlideHandler compute y but change nothing.
	 */
	public boolean isAttributesEnabled = false;
	public boolean cancelable = true;
	public boolean isDragging = false;
	public float touchStartX = 0.0F;
	public float touchStartY = 0.0F;
	public float touchHistoryY = 0.0F;
	public int downWindowY = 0;
	public WindowManager.LayoutParams windowParams = null;
	/**
	 * When the animated y lands exactly on this value, the callback stops re-posting even if the
	 * slider is not finished.
	 */
	public int startWindowY = 0;
	public float startDimAmount = 0.0F;
	public long startTime = 0L;
	public Choreographer choreographer = null;
	public boolean consumeEvents = false;
	public DialogSlideHelper.SlideHandler handler = null;
	public long showTime = 0L;
	public boolean followDown = false;
	public boolean canceledOnTouchOutside = false;
	public VelocityTracker velocityTracker;
	public FlingAnimation slider;
	public int maxSlideHeight = -1;
	public boolean movedUp = false;
	public int releaseSpeed = 0;
	public final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
		public void doFrame(long frameTimeNanos) {
			if (slider != null) {
				long currentTime = System.currentTimeMillis();
				// Elapsed time is in wall-clock seconds: startTime 1000 ms and now 1250 ms gives
				// update(0.25).
				slider.update((float)(currentTime - startTime) / 1000.0F);
				int curY = (int)slider.position.value;
				RomVersionUtils.logDebugTag("VDialog/VDialogSlideHelper", "doFrame curY:" + curY);
				// setAttributes runs only on the handler's looper thread; from any other thread y
				// travels as msg.arg1 instead.
				if (Looper.myLooper() == handler.getLooper()) {
					if (windowParams != null && isAttributesEnabled) {
						windowParams.y = curY;
						window.setAttributes(windowParams);
					}
				} else {
					RomVersionUtils.logDebugTag("VDialog/VDialogSlideHelper", "post doFrameCallback to UI thread");
					Message msg = Message.obtain();
					msg.arg1 = curY;
					handler.sendMessage(msg);
				}

				if (!slider.isFinished()) {
					if (curY != startWindowY) {
						choreographer.postFrameCallback(this);
					}

				}
			}
		}
	};

	public DialogSlideHelper(final Dialog dialog, final Context context) {
		this.dialog = dialog;
		this.context = context;
		// The window is captured once here; isOutsideTouch and all y writes use this instance.
		this.window = dialog.getWindow();
	}

	/**
	 * Widens the decor view's bounds by the window touch slop, e.g. slop 16 and width 1000: x =
	 * -10 is inside, x = 1020 is outside.
	 */
	public final boolean isOutsideTouch(Context context, MotionEvent e) {
		int x = (int)e.getX();
		int y = (int)e.getY();
		int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		View decorView = this.window.getDecorView();
		return x < -slop || y < -slop || x > decorView.getWidth() + slop || y > decorView.getHeight() + slop;
	}

	/**
	 * Holds the helper weakly so a queued y message does not keep it reachable; once collected,
	 * messages are dropped.
	 */
	public static final class SlideHandler extends Handler {
		public final WeakReference slideRef;

		/**
		 * The no-argument Handler constructor binds to the calling thread's Looper, so create this
		 * on the thread that owns the window.
		 */
		public SlideHandler(DialogSlideHelper helper) {
			this.slideRef = new WeakReference(helper);
		}

		public void handleMessage(Message msg) {
			DialogSlideHelper helper = (DialogSlideHelper)this.slideRef.get();
			if (helper == null) {
				return;
			}

			int curY = msg.arg1;
			if (helper.windowParams != null && helper.isAttributesEnabled) {
				helper.windowParams.y = curY;
				helper.window.setAttributes(helper.windowParams);
			}

			super.handleMessage(msg);
		}
	}
}
