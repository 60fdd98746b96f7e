/*
 * Lets the user drag a child view straight down, then either slides it back or slides it off the
 * bottom and finishes the attached activity once it reaches the full screen height. Touch
 * interception decides when a downward drag starts and hands the touched child to a
 * ViewDragHelper, which moves it through the callback. onTouchEvent feeds later events to the
 * helper, and computeScroll drives the settle animation. The callback shares the screen height,
 * activity and canDrag state, and a delayed task is posted on release and removed on capture or
 * detach. setActivity must be called before the activity can be finished or the task removed on
 * capture.
 */
package com.vivo.base.player.playviews;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import app.log.PlayerLog;

import task.DelayedTask;

public class DragControlView extends FrameLayout {
   /**
    * Optional; while it is null, capture leaves the delayed task pending and reaching the screen
    * height finishes nothing.
    */
   public Activity activity;
   /**
    * Pointer id recorded on ACTION_DOWN and used to read the same finger's position on
    * ACTION_MOVE.
    */
   public int activePointerId;
   /**
    * Full display height in pixels, read once in init; half of it is the release threshold, and
    * the whole of it is the offset that finishes the activity.
    */
   public int screenHeight;
   /**
    * Topmost visible child under the last ACTION_DOWN, or null; this is the view handed to the
    * helper when a drag starts.
    */
   public View touchedChild = null;
   public float downX = 0.0F;
   public float downY = 0.0F;
   /**
    * Set once a downward move passes touchSlop and reset on every ACTION_DOWN; while it is true,
    * interception keeps returning true.
    */
   public boolean isDragging = false;
   public final boolean debug = PlayerLog.debugMusic;
   /**
    * Main-looper handler, so the delayed task runs on the UI thread.
    */
   public final Handler handler = new Handler(Looper.getMainLooper());
   public int touchSlop;
   public ViewDragHelper dragHelper;
   /**
    * Checked both by tryCaptureView and before the manual capture in onInterceptTouchEvent, since
    * captureChildView does not go through tryCaptureView.
    */
   public boolean canDrag = true;
   /**
    * Posted 1500 ms after each release; removed when a new capture starts with an activity set,
    * and on detach.
    */
   public final DelayedTask dismissRunnable;
   public final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
      @Override
      public final int clampViewPositionVertical(View child, int top, int dy) {
         // Keeps the child from moving above its resting top of 0; with no horizontal clamp, the
         // default callback keeps left at 0, so the child moves only vertically.
         if (top <= 0) {
            top = 0;
         }

         return top;
      }

      @Override
      public final void onViewCaptured(View capturedChild, int pointerId) {
         super.onViewCaptured(capturedChild, pointerId);
         int dragState = DragControlView.this.dragHelper.getViewDragState();
         if (DragControlView.this.activity != null) {
            // Removes a task still pending from an earlier release so it cannot run in the middle
            // of a new drag.
            DragControlView.this.handler.removeCallbacks(DragControlView.this.dismissRunnable);
            DragControlView.makeTranslucent(DragControlView.this);
         }

         if (DragControlView.this.debug) {
            PlayerLog.info("DragControlView", "onViewCaptured(), capturedChild=" + capturedChild + ", activePointerId=" + pointerId);
         }

      }

      @Override
      public final void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
         super.onViewPositionChanged(changedView, left, top, dx, dy);
         if (DragControlView.this.debug) {
            PlayerLog.info("DragControlView", "onViewPositionChanged(), changedView=" + changedView + ", left=" + left + ", top=" + top);
         }

         // This is an exact match, which a slide settling at screenHeight lands on;
         // overridePendingTransition(0, 0) drops the exit animation because the child is already
         // off screen.
         if (top == DragControlView.this.screenHeight && DragControlView.this.activity != null) {
            DragControlView.this.activity.finish();
            DragControlView.this.activity.overridePendingTransition(0, 0);
         }

      }

      @Override
      public final void onViewReleased(View releasedChild, float xvel, float yvel) {
         super.onViewReleased(releasedChild, xvel, yvel);
         if (DragControlView.this.debug) {
            PlayerLog.info("DragControlView", "onViewReleased(), releasedChild=" + releasedChild + ", xvel=" + xvel + ", yvel=" + yvel);
         }

         // Posted on every release, whichever way the child settles.
         DragControlView.this.handler.postDelayed(DragControlView.this.dismissRunnable, 1500L);
         // Slide back unless dragged past half the screen or flung downwards.
         if (releasedChild.getTop() <= DragControlView.this.screenHeight / 2 && !(yvel > 2000.0F && Math.abs(xvel) < yvel)) {
            DragControlView.this.dragHelper.smoothSlideViewTo(releasedChild, 0, 0);
         } else {
            // Reached when the top is past half the height or on a mostly downward fling; e.g.
            // with screenHeight 2400, top 1000 with yvel 3000 and xvel 400 slides here to 2400,
            // while the same top with yvel 500 slides back to 0.
            DragControlView.this.dragHelper.smoothSlideViewTo(releasedChild, 0, DragControlView.this.screenHeight);
         }

         // Starts the computeScroll loop that advances the slide each frame.
         DragControlView.this.invalidate();
      }

      @Override
      public final boolean tryCaptureView(View child, int pointerId) {
         if (DragControlView.this.debug) {
            PlayerLog.info("DragControlView", "tryCaptureView(), view=" + child + ", i=" + pointerId);
         }

         // Only canDrag gates the helper's own capture; any child and pointer are accepted.
         return DragControlView.this.canDrag;
      }
   };

   public DragControlView(Context context) {
      super(context);
      this.dismissRunnable = new DelayedTask(this, 0);
      this.init();
   }

   public DragControlView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.dismissRunnable = new DelayedTask(this, 1);
      this.init();
   }

   public DragControlView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.dismissRunnable = new DelayedTask(this, 2);
      this.init();
   }

   public final void init() {
      this.dragHelper = ViewDragHelper.create(this, this.dragCallback);
      WindowManager windowManager = (WindowManager)this.getContext().getSystemService("window");
      Point size = new Point();
      if (windowManager != null) {
         // getRealSize includes the system bar areas; if no window manager is returned, the size
         // stays 0 and so does screenHeight.
         windowManager.getDefaultDisplay().getRealSize(size);
      }

      this.screenHeight = size.y;
      // Scaled for density; a downward move must exceed it before a drag starts.
      this.touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
   }

   public static void restoreTranslucent(DragControlView view) {
      if (view.activity != null && !view.activity.isFinishing()) {
         view.setTranslucent(false);
      }

   }

   public static void makeTranslucent(DragControlView view) {
      view.setTranslucent(true);
   }

   @Override
   public final void computeScroll() {
      // continueSettling(true) moves the child one step toward the smoothSlideViewTo target and
      // returns true until it arrives; each frame reposts an invalidate so this runs again.
      if (this.dragHelper.continueSettling(true)) {
         ViewCompat.postInvalidateOnAnimation(this);
      }

   }

   @Override
   public final void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Stops a pending delayed task from running after the view has left the window.
      this.handler.removeCallbacks(this.dismissRunnable);
   }

   @Override
   public final boolean onInterceptTouchEvent(MotionEvent event) {
      int action = event.getAction();
      if (action == MotionEvent.ACTION_DOWN) {
         this.isDragging = false;
      }

      // The helper must see every event, ACTION_DOWN included, to track pointers, so it is called
      // before the manual checks below; isDragging keeps interception on for the rest of a started
      // drag.
      boolean intercept = this.dragHelper.shouldInterceptTouchEvent(event) || this.isDragging;

      int currentAction = event.getAction();
      if (currentAction == MotionEvent.ACTION_DOWN) {
         this.activePointerId = event.getPointerId(0);
         int pointerIndex = event.findPointerIndex(this.activePointerId);
         // A missing pointer index yields -1 rather than a lookup with a bad index.
         this.downX = pointerIndex < 0 ? -1.0F : event.getX(pointerIndex);
         pointerIndex = event.findPointerIndex(this.activePointerId);
         this.downY = pointerIndex < 0 ? -1.0F : event.getY(pointerIndex);
         int x = (int)this.downX;
         int y = (int)this.downY;

         // Find the topmost visible child under the touch point.
         View child = null;
         for (int index = this.getChildCount() - 1; index >= 0; --index) {
            // The callback's default getOrderedChildIndex returns the index unchanged, so children
            // are tested from the last drawn down to the first.
            View candidate = this.getChildAt(this.dragCallback.getOrderedChildIndex(index));
            if (candidate.getVisibility() == View.VISIBLE && x >= candidate.getLeft() && x < candidate.getRight() && y >= candidate.getTop() && y < candidate.getBottom()) {
               child = candidate;
               break;
            }
         }

         this.touchedChild = child;
      } else if (currentAction == MotionEvent.ACTION_MOVE) {
         int pointerId = this.activePointerId;
         // With no recorded pointer there is no gesture to measure, so nothing is intercepted.
         if (pointerId == MotionEvent.INVALID_POINTER_ID) {
            return false;
         }

         int pointerIndex = event.findPointerIndex(pointerId);
         // Only downward motion counts, because deltaY is negative when the finger moves up; with
         // touchSlop 24, a down at y 100 and a move to y 130 give deltaY 30, which starts the
         // drag.
         int deltaY = (int)((pointerIndex >= 0 ? event.getY(pointerIndex) : -1.0F) - this.downY);
         if (this.canDrag && !this.isDragging) {
            this.isDragging = deltaY > this.touchSlop;
            if (this.isDragging) {
               // Captures the child found on ACTION_DOWN with the first pointer's id, so the
               // helper moves it from this event on.
               this.dragHelper.captureChildView(this.touchedChild, event.getPointerId(0));
               intercept = true;
            }
         }
      } else if (currentAction == MotionEvent.ACTION_UP || currentAction == MotionEvent.ACTION_CANCEL) {
         // Ends any gesture the helper was tracking, so the next ACTION_DOWN starts fresh.
         this.dragHelper.cancel();
         intercept = false;
      }

      if (this.debug) {
         PlayerLog.info("DragControlView", "onInterceptTouchEvent(), interrupt=" + intercept);
      }

      return super.onInterceptTouchEvent(event) || intercept;
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      // An IllegalArgumentException from the helper is logged instead of crashing, and the event
      // is still reported as consumed.
      try {
         this.dragHelper.processTouchEvent(event);
      } catch (IllegalArgumentException e) {
         PlayerLog.errorWithThrowable("DragControlView", "onTouchEvent IllegalArgumentException:", e);
      }

      // Returning true keeps this view receiving the rest of the gesture.
      return true;
   }

   public void setActivity(Activity activity) {
      this.activity = activity;
   }

   private void setTranslucent(boolean translucent) {
      // Intentionally does nothing.
   }

   @TargetApi(23)
   private void setStatusBarIcon(boolean dark) {
      if (this.activity == null) {
         return;
      }

      View decorView = this.activity.getWindow().getDecorView();
      int visibility = decorView.getSystemUiVisibility();
      if (dark) {
         // The light-status-bar flag is set only when missing so setSystemUiVisibility is not
         // called when nothing changes.
         if ((visibility & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == 0) {
            decorView.setSystemUiVisibility(visibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
         }
      } else if ((visibility & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0) {
         // Clears only that bit, keeping the other visibility flags.
         decorView.setSystemUiVisibility(visibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      }

   }

   public void setCanDrag(boolean canDrag) {
      // Turning it off blocks both the helper's capture and the manual capture on move; a child
      // already captured keeps moving.
      this.canDrag = canDrag;
   }
}
