/*
 * Adds the NestedScrollingParent2 and NestedScrollingParent3 entry points to NestedScrollLayout,
 * reusing the parent class's scroll state (mMoveDistance, mIsSpringBackRunning, mScroller,
 * mNestedScrollingParentHelper). Each older callback without a type argument forwards to its typed
 * form with TYPE_TOUCH. Pre-scrolls go to handleNestedPreScroll whatever their type. Typed scrolls
 * reach the parent class's five-argument onNestedScroll only for touch. When a nested scroll stops
 * with the layout still offset, a spring back to zero starts, and that running spring back makes
 * onNestedPreFling consume later flings.
 */
package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.ViewCompat;

import app.log2.SpringLog;

public class NestedScrollLayout3 extends NestedScrollLayout implements NestedScrollingParent2, NestedScrollingParent3 {

    public NestedScrollLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollLayout3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getNestedScrollAxes() {
        return mNestedScrollingParentHelper.getNestedScrollAxes();
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // NestedScrollingParent1
    @Override
    public final boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    /**
     * With no offset and no spring back running, a fling toward an edge whose overscroll is
     * disabled returns false before starting anything; for example, in a vertical layout with
     * mTopOverScrollEnable false, velocityY = -3000 returns false at once. Any other such fling
     * starts the layout's own fling.
     */
    @Override
    public final boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        SpringLog.logVerbose("NestedScrollLayout", "onNestedPreFling, velocityX = " + velocityX
                + ", velocityY = " + velocityY + ", moveDistance = " + mMoveDistance);

        if (mMoveDistance == 0 && !mIsSpringBackRunning) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                if (!mTopOverScrollEnable && velocityY < 0) {
                    return false;
                }
                if (!mBottomOverScrollEnable && velocityY > 0) {
                    return false;
                }
            } else {
                if (!mLeftOverScrollEnable && velocityX < 0) {
                    return false;
                }
                if (!mRightOverScrollEnable && velocityX > 0) {
                    return false;
                }
            }
            startFling(velocityX, velocityY);
            // Returning false even after startFling lets the child fling as well, because the
            // fling is reported as not consumed.
            return false;
        }

        // While offset or springing back, the layout consumes the fling so the child does not
        // fling during the bounce.
        return true;
    }

    @Override
    public final void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    // NestedScrollingParent1
    @Override
    public final void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed,
            int dxUnconsumed, int dyUnconsumed) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public final void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public final boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public final void onStopNestedScroll(@NonNull View target) {
        onStopNestedScroll(target, ViewCompat.TYPE_TOUCH);
    }

    // NestedScrollingParent2
    @Override
    public final void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        // Touch and non-touch pre-scrolls get the same handling.
        handleNestedPreScroll(dx, dy, consumed);
    }

    @Override
    public final void onNestedScroll(View target, int dxConsumed, int dyConsumed,
            int dxUnconsumed, int dyUnconsumed, int type) {
        // TYPE_TOUCH is passed whatever type arrived, so the seven-argument form hands every such
        // call to the parent class.
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH, mNestedScrollConsumed);
    }

    @Override
    public final void onNestedScrollAccepted(View child, View target, int axes, int type) {
        // Registers the scroll with the parent class's own three-argument handling first, then
        // with the helper that backs getNestedScrollAxes.
        super.onNestedScrollAccepted(child, target, axes);
        SpringLog.logVerbose("NestedScrollLayout", "onNestedScrollAccepted");
        mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public final boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        SpringLog.logVerbose("NestedScrollLayout", "onStartNestedScroll2");
        // Accepts only scrolls on the layout's own axis; for example, a vertical layout given only
        // SCROLL_AXIS_HORIZONTAL returns false.
        if (getOrientation() == LinearLayout.VERTICAL) {
            return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        } else {
            return (axes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;
        }
    }

    @Override
    public final void onStopNestedScroll(@NonNull View target, int type) {
        SpringLog.logVerbose("NestedScrollLayout", "onStopNestedScroll, mMoveDistance = " + mMoveDistance);
        mNestedScrollingParentHelper.onStopNestedScroll(target, type);
        if (mMoveDistance != 0) {
            // The flag is set before the spring back starts, so a fling arriving during the bounce
            // is consumed by onNestedPreFling.
            mIsSpringBackRunning = true;
            if (getOrientation() == LinearLayout.VERTICAL) {
                // The cast truncates the offset, so 12.7 springs back from 12 to 0.
                mScroller.springBackY((int) mMoveDistance, 0);
            } else {
                mScroller.springBackX((int) mMoveDistance, 0);
            }
            postInvalidateOnAnimation();
        }
    }

    @Override
    public final void onNestedScroll(View target, int dxConsumed, int dyConsumed,
            int dxUnconsumed, int dyUnconsumed, int type,
            int[] consumed) {
        // Scrolls of any other type are ignored here.
        if (type == ViewCompat.TYPE_TOUCH) {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }
    }
}
