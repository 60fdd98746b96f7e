package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;

import app.widget.attrs.NestedScrollAttrs;
import scroller.SpringBackScroller;

/**
 * Nested scrolling parent that moves its children along its orientation by the scroll its nested
 * child leaves unconsumed at an edge, with growing resistance. mMoveDistance is that offset:
 * positive pulls past the top or left edge, negative past the bottom or right edge. Scrolling back
 * takes the offset first; a fling the child cannot finish at an edge bounces on the spring.
 */
public class NestedScrollLayout extends LinearLayout implements NestedScrollingParent {
    public final NestedScrollingParentHelper mNestedScrollingParentHelper;
    public final SpringBackScroller mScroller;
    public final int[] mNestedScrollConsumed = new int[2];
    public float mMoveDistance;
    // Set while mScroller moves the offset (spring back or over-fling); otherwise a running
    // scroller tracks the child's fling
    public boolean mIsSpringBackRunning;
    public boolean mTopOverScrollEnable = true;
    public boolean mBottomOverScrollEnable = true;
    public boolean mLeftOverScrollEnable = true;
    public boolean mRightOverScrollEnable = true;
    public boolean mTouchEnable = true;
    /**
     * When set, the parent is asked not to intercept from down until up or cancel.
     */
    public boolean mDisallowInterceptEnable;
    public View mTarget;
    /**
     * The scroller position at the previous frame of a tracked fling; the difference gives that
     * frame's step and direction.
     */
    public int mLastFlingPosition;

    public NestedScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, NestedScrollAttrs.NestedScrollLayout, defStyleAttr, 0);
        mDisallowInterceptEnable = array.getBoolean(NestedScrollAttrs.NestedScrollLayout_disallowintercept_enable, false);
        mTouchEnable = array.getBoolean(NestedScrollAttrs.NestedScrollLayout_touch_enable, true);
        array.recycle();
        mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        mScroller = new SpringBackScroller(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mTouchEnable) {
            // With touch off every event is swallowed here and the children never see it.
            return true;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // The finger takes over the offset from wherever a spring or fling left it
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            mIsSpringBackRunning = false;
        }
        if (mDisallowInterceptEnable && getParent() != null
                && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            // True on down and false on up or cancel, so the request ends with the gesture.
            getParent().requestDisallowInterceptTouchEvent(action == MotionEvent.ACTION_DOWN);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        // Kept for computeScroll's test of whether the child can still scroll.
        mTarget = target;
        mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        boolean vertical = getOrientation() == LinearLayout.VERTICAL;
        int unconsumed = vertical ? dyUnconsumed : dxUnconsumed;
        // Nothing left over means the child did not reach an edge on this axis.
        if (unconsumed == 0) {
            return;
        }
        // Negative unconsumed scrolls past the top or left, which pushes the offset positive.
        boolean enabled = unconsumed < 0
                ? (vertical ? mTopOverScrollEnable : mLeftOverScrollEnable)
                : (vertical ? mBottomOverScrollEnable : mRightOverScrollEnable);
        if (enabled) {
            // Resistance grows with the offset: r = |offset| / own length, the step is divided by
            // (r + 1)^1.2 + 2.5r, so at rest it passes unchanged.
            int length = vertical ? getHeight() : getWidth();
            // An unlaid view has length 0, and r is taken as 0 to avoid dividing by zero.
            float r = length == 0 ? 0 : Math.abs(mMoveDistance) / length;
            // Example: offset at half the length gives r 0.5 and a divisor of about 1.63 + 1.25 =
            // 2.88, so a 30 px step moves the offset about 10 px.
            setMoveDistance(mMoveDistance - unconsumed / ((float) Math.pow(r + 1, 1.2) + 2.5f * r));
        }
    }

    /**
     * While the children are displaced, a scroll back toward rest moves the offset first, at most
     * down to 0, and reports what it took in consumed.
     */
    public void handleNestedPreScroll(int dx, int dy, int[] consumed) {
        boolean vertical = getOrientation() == LinearLayout.VERTICAL;
        int delta = vertical ? dy : dx;
        // Only a scroll toward 0 is taken; one that pulls further passes on to the child.
        if ((mMoveDistance > 0 && delta > 0) || (mMoveDistance < 0 && delta < 0)) {
            int taken;
            // Example: at offset 40, dy 60 takes 40 and leaves 20 for the child, while dy 15 takes
            // 15 and leaves 25. The fraction of a non-whole offset is reset but not reported.
            if (Math.abs(delta) >= Math.abs(mMoveDistance)) {
                taken = (int) mMoveDistance;
                setMoveDistance(0);
            } else {
                taken = delta;
                setMoveDistance(mMoveDistance - delta);
            }
            // Index 1 is y and index 0 is x, matching the orientation.
            consumed[vertical ? 1 : 0] = taken;
        }
    }

    /**
     * Follows the child's fling with mScroller so that computeScroll sees when the child reaches
     * an edge and can carry the remaining velocity into an over-fling.
     */
    public void startFling(float velocityX, float velocityY) {
        // Restarted at 0 so the first frame's step is measured from the fling's start.
        mLastFlingPosition = 0;
        if (getOrientation() == LinearLayout.VERTICAL) {
            mScroller.fling(0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            mScroller.fling((int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        // Drives computeScroll on the next frame.
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // A finished scroller ends spring mode, and no further frame is requested.
        if (!mScroller.computeScrollOffset()) {
            mIsSpringBackRunning = false;
            return;
        }
        boolean vertical = getOrientation() == LinearLayout.VERTICAL;
        SpringBackScroller.AxisScroller axis = vertical ? mScroller.scrollerY : mScroller.scrollerX;
        if (mIsSpringBackRunning) {
            // In spring mode the scroller's position is the offset itself.
            setMoveDistance(axis.currentPosition);
        } else if (mTarget != null) {
            // A negative step means the child scrolls toward its start.
            int delta = axis.currentPosition - mLastFlingPosition;
            mLastFlingPosition = axis.currentPosition;
            boolean atStart = vertical ? !mTarget.canScrollVertically(-1) : !mTarget.canScrollHorizontally(-1);
            boolean atEnd = vertical ? !mTarget.canScrollVertically(1) : !mTarget.canScrollHorizontally(1);
            boolean startEnabled = vertical ? mTopOverScrollEnable : mLeftOverScrollEnable;
            boolean endEnabled = vertical ? mBottomOverScrollEnable : mRightOverScrollEnable;
            // At an edge whose over-scroll is off, tracking goes on until the scroller ends.
            if ((delta < 0 && atStart && startEnabled) || (delta > 0 && atEnd && endEnabled)) {
                // The child hit an edge: its scroll velocity, negated, throws the offset out
                mIsSpringBackRunning = true;
                int velocity = -(int) axis.currentVelocity;
                if (vertical) {
                    mScroller.overFlingY(0, velocity);
                } else {
                    mScroller.overFlingX(0, velocity);
                }
            }
        }
        // Frames keep coming while the scroller runs, in either mode.
        postInvalidateOnAnimation();
    }

    /**
     * Moves the children by translation only, along Y when vertical and X otherwise; layout and
     * the children's own scroll are untouched.
     */
    public void setMoveDistance(float distance) {
        mMoveDistance = distance;
        boolean vertical = getOrientation() == LinearLayout.VERTICAL;
        for (int i = 0; i < getChildCount(); i++) {
            if (vertical) {
                getChildAt(i).setTranslationY(distance);
            } else {
                getChildAt(i).setTranslationX(distance);
            }
        }
    }
}
