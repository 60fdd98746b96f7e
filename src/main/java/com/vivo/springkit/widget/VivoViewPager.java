/*
 * Adds an elastic edge pull to ViewPager on the first page, the last page, or a lone page. Each
 * move step is damped by computeElasticOffset and applied by shifting the pager's own layout
 * rather than scrolling pages. The first pulled step saves the un-pulled layout in
 * mSpringBackBounds. Steps back toward the edge move undamped and snap to the saved bounds once
 * they would cross them. On release the layout is restored at once, and a SpringBackScroller,
 * advanced on each frame of a ValueAnimator, animates translationX from the pulled left back to
 * zero. mScrollerPosition, fed by the page-change listener, decides whether ViewPager still sees
 * moves during a pull.
 */
package com.vivo.springkit.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.log.ScreenSizeUtils;
import app.log2.SpringLog;
import scroller.SpringBackScroller;

import com.vivo.base.player.base.manager.AppContextProvider;

@Deprecated
public class VivoViewPager extends ViewPager {

    /**
     * distance that scales the elastic resistance of an edge drag
     **/
    public int mElasticLimitLeft;

    /**
     * Limit used for leftward and zero deltas; both limits are set to the screen width when the
     * pager is built.
     */
    public int mElasticLimitRight;

    /**
     * position of the first page
     **/
    public static final int DEFAULT_POSITION = 0;

    /**
     * page position
     **/
    public int mCurrentPage = DEFAULT_POSITION;

    /**
     * Set to -1 on release so no pointer is tracked between gestures.
     */
    public int mActivePointerId;

    public int mLastMotionX;

    /**
     * X at the down event; moves subtract it to get the total displacement of the gesture.
     */
    public int mInitialMotionX;

    /**
     * Layout of the pager before the current pull; empty means there is no pull to undo on
     * release.
     */
    public final Rect mSpringBackBounds = new Rect();

    public boolean mIsSpringBackRunning = false;

    public boolean mIsEdgeDragging = false;

    /**
     * True while the pager sits at its saved bounds; an edge pull clears it, and a snap back or a
     * release sets it again.
     */
    public boolean mIsSnappedBack = true;

    public boolean mIsBeingDragged;

    /**
     * Starts in dp and is turned into pixels once by initElasticParams.
     */
    public int mEdgeThreshold = 2;

    /**
     * Terms of the damping formula in computeElasticOffset.
     */
    public final float mElasticStiffness = 2.5f;
    public final float mElasticPower = 1.0f;
    public final float mElasticScale = 1.0f;
    public final float mElasticExponent = 1.2f;

    /**
     * Offset of viewpager page scroll position
     **/
    public float mScrollerPosition = -1;

    /**
     * The animated 0 to 1 value is never read; the animator only supplies frames for
     * mSpringBackUpdateListener.
     */
    public final ValueAnimator mSpringBackAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);

    /**
     * Replaced with a new instance on each release that undoes a pull.
     */
    public SpringBackScroller mSpringBackScroller;

    public VivoViewPager(@NonNull Context context) {
        super(context);
        initElasticParams();
    }

    public VivoViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initElasticParams();
    }

    /**
     * Only onPageScrolled changes state; the other callbacks just log.
     */
    public final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mScrollerPosition = positionOffset;

            SpringLog.logVerbose("VivoViewPager", "onPageScrolled mScrollerPosition=" + mScrollerPosition);
        }

        @Override
        public void onPageSelected(int position) {
            SpringLog.logVerbose("VivoViewPager", "onPageSelected mPagePosition=" + position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            SpringLog.logVerbose("VivoViewPager", "onPageScrollStateChanged state=" + state);
        }
    };


    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {

        // Only a down event changes this class's state here; whether to intercept is decided by
        // ViewPager.
        final int action = ev.getActionMasked();
        SpringLog.logVerbose("VivoViewPager", "onInterceptTouchEvent action=" + action);
        if (action == MotionEvent.ACTION_DOWN) {
            SpringLog.logVerbose("VivoViewPager", "onInterceptTouchEvent ACTION_DOWN");
            mActivePointerId = ev.getPointerId(0);
            mLastMotionX = (int) ev.getX();
            mInitialMotionX = (int) ev.getY();
            mInitialMotionX = mLastMotionX;
            // The page at the down decides whether this gesture can pull the first or the last
            // edge.
            mCurrentPage = getCurrentItem();
            // A down starts no drag, so a page's views get the touch until ViewPager's own check
            // takes a horizontal drag.
            mIsBeingDragged = false;
        }
        return super.onInterceptTouchEvent(ev) || mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN: {
                SpringLog.logVerbose("VivoViewPager", "onInterceptTouchEvent ACTION_POINTER_DOWN");
                final int index = ev.getActionIndex();
                final int id = ev.getPointerId(index);
                final int x = (int) ev.getX(index);
                final int y = (int) ev.getY(index);
                mLastMotionX = x;
                mActivePointerId = id;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // If the tracked pointer is gone from the event, tracking falls back to the first
                // pointer instead of failing.
                int activePointerIndex = ev.findPointerIndex(mActivePointerId);
                if (activePointerIndex == -1) {
                    mActivePointerId = ev.getPointerId(0);
                    activePointerIndex = 0;
                }

                final int currX = (int) ev.getX(activePointerIndex);
                final float delta = (currX - mLastMotionX);
                mLastMotionX = currX;
                // Elastic offset of this step's delta; comparing it with the threshold decides
                // whether the step starts an edge pull. Once a pull is on, every outward step is
                // damped the same way, whatever its size.
                int elasticOffset = (int) computeElasticOffset(delta);
                // Total displacement since the down; on the edge pages it keeps a pull from
                // starting while the finger is on the side it started away from.
                int currentDelta = mLastMotionX - mInitialMotionX;

                if (getAdapter().getCount() == 1) {
                    if (!mIsEdgeDragging) {
                        SpringLog.logVerbose("VivoViewPager", "Single Page");
                    }

                    // A lone page pulls both ways: either the damped step exceeds the threshold,
                    // or a pull is on and the step moves further from the saved left, which is
                    // when (left - bounds.left) and delta share a sign.
                    if (elasticOffset > mEdgeThreshold || elasticOffset < -mEdgeThreshold
                            || !mIsSnappedBack && (getLeft() - mSpringBackBounds.left) * delta > 0) {
                        applyEdgeDrag(delta);
                        mIsEdgeDragging = true;
                    } else if (!mIsSnappedBack) {
                        mIsEdgeDragging = true;
                        if (getLeft() + delta != mSpringBackBounds.left) {
                            layout(getLeft() + (int) delta, getTop(), getRight()
                                    + (int) delta, getBottom());
                        }
                    }
                } else {
                    if (mCurrentPage == DEFAULT_POSITION || mCurrentPage == getAdapter().getCount() - 1) {
                        if (mCurrentPage == DEFAULT_POSITION) {
                            if (!mIsEdgeDragging) {
                                SpringLog.logVerbose("VivoViewPager", "First Page");
                            }

                            // The first page pulls only to the right and only while the finger is
                            // right of its down point.
                            if ((elasticOffset > mEdgeThreshold || !mIsSnappedBack && delta > 0) && currentDelta >= 0) {
                                applyEdgeDrag(delta);
                                mIsEdgeDragging = true;
                            } else if (!mIsSnappedBack) {
                                mIsEdgeDragging = true;
                                // A step that would cross the saved left snaps to the bounds; for
                                // example, left 8 with delta -10 gives -2, below 0, so the layout
                                // resets to the bounds.
                                if ((getLeft() + delta) < mSpringBackBounds.left) {
                                    layout(mSpringBackBounds.left, mSpringBackBounds.top,
                                            mSpringBackBounds.right,
                                            mSpringBackBounds.bottom);
                                    mIsSnappedBack = true;
                                } else {
                                    layout(getLeft() + (int) delta, getTop(), getRight()
                                            + (int) delta, getBottom());
                                }
                            }
                        } else if (mCurrentPage == getAdapter().getCount() - 1) {
                            if (!mIsEdgeDragging) {
                                SpringLog.logVerbose("VivoViewPager", "Last Page");
                            }

                            // Mirror of the first page: the last page pulls only to the left while
                            // the finger is left of its down point.
                            if ((elasticOffset < -mEdgeThreshold || !mIsSnappedBack && delta < 0) && currentDelta <= 0) {
                                applyEdgeDrag(delta);
                                mIsEdgeDragging = true;
                            } else if (!mIsSnappedBack) {
                                mIsEdgeDragging = true;
                                // A step whose right edge would pass the saved right snaps back to
                                // the bounds instead of overshooting.
                                if ((getRight() + delta) > mSpringBackBounds.right) {
                                    layout(mSpringBackBounds.left, mSpringBackBounds.top,
                                            mSpringBackBounds.right, mSpringBackBounds.bottom);
                                    mIsSnappedBack = true;
                                } else {
                                    layout(getLeft() + (int) delta, getTop(), getRight()
                                            + (int) delta, getBottom());
                                }
                            }
                        }
                    } else {
                        if (!mIsEdgeDragging) {
                            SpringLog.logVerbose("VivoViewPager", "Else Page");
                        }
                        // Middle pages never pull, so they are marked as at rest.
                        mIsSnappedBack = true;
                    }
                }
                // While pulled and ViewPager's page offset is 0, the move is consumed, so pages do
                // not scroll during the pull.
                if (mIsEdgeDragging && mScrollerPosition == 0 && !mIsSnappedBack) {
                    return true;
                }
                return super.onTouchEvent(ev);
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Release ends every drag state; a spring back runs only if a pull saved bounds.
                mIsEdgeDragging = false;
                mActivePointerId = -1;
                mIsBeingDragged = false;
                if (!mSpringBackBounds.isEmpty()) {
                    SpringLog.logVerbose("VivoViewPager", "doSpringBack");
                    // A running spring back is stopped first, with its flag cleared and its
                    // listener removed before end(), so the final update that end() dispatches
                    // never reaches the listener.
                    if (mIsSpringBackRunning) {
                        SpringLog.logVerbose("VivoViewPager", "endAnimator");
                        mIsSpringBackRunning = false;
                        mSpringBackAnimator.removeUpdateListener(mSpringBackUpdateListener);
                        mSpringBackAnimator.end();
                    }
                    mIsSpringBackRunning = true;
                    mSpringBackScroller = new SpringBackScroller(getContext());
                    mSpringBackAnimator.setDuration(1500);
                    // The spring starts at the pulled left and runs to 0; the listener then copies
                    // its position into translationX on each frame.
                    mSpringBackScroller.springBackX(getLeft(), 0);
                    mSpringBackAnimator.addUpdateListener(mSpringBackUpdateListener);
                    mSpringBackAnimator.start();

                    // The layout returns to the saved bounds at once, and the clearing below lets
                    // the next pull save fresh bounds.
                    layout(mSpringBackBounds.left, mSpringBackBounds.top, mSpringBackBounds.right,
                            mSpringBackBounds.bottom);
                    mSpringBackBounds.setEmpty();
                    mIsSnappedBack = true;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // Takes the pointer index from the action bits, the same value getActionIndex
                // returns.
                final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >>
                        MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == mActivePointerId) {
                    // If the tracked finger lifts, tracking moves to the other finger, and its X
                    // resets mLastMotionX so the next delta does not jump.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mLastMotionX = (int) ev.getX(newPointerIndex);
                    ev.getY(newPointerIndex);
                    mActivePointerId = ev.getPointerId(newPointerIndex);
                }
                break;
            }
        }
        // All other actions, and the end of every case above, go on to ViewPager.
        return super.onTouchEvent(ev);
    }

    /**
     * Divides the step by a denominator that grows with how far the pager's left already is from
     * 0, scaled by the screen-width limit. At left 0, r is 0, the denominator is 1 and the step
     * passes through truncated. With limit 1080 and left 270, r = 0.25, growth ≈ 1.307, curve =
     * 0.625 and the denominator ≈ 1.932, so delta 10 gives 5.
     */
    public final float computeElasticOffset(float delta) {
        float limit = 0;

        if (delta > 0) {
            limit = mElasticLimitLeft;
        } else {
            limit = mElasticLimitRight;
        }

        // A zero limit, as before initElasticParams has run, turns off damping by returning no
        // movement at all.
        if (limit == 0) {
            return 0;
        }

        float r = Math.abs(getLeft()) / limit;
        float growth = (float) Math.pow((r + 1), mElasticExponent);
        float curve = mElasticStiffness * (float) Math.pow(r, mElasticPower);
        float denominator = mElasticScale * growth + curve;

        // The int cast truncates toward zero, so a damped step below 1 pixel moves nothing.
        return (int) (delta / denominator);
    }

    /**
     * Must run only once per instance, because it scales mEdgeThreshold in place and registers
     * mPageChangeListener again on each call.
     */
    public final void initElasticParams() {

        // dp to px with rounding; at density 3, 2 dp gives 6.5 and becomes 6 px.
        mEdgeThreshold = (int) ((
                mEdgeThreshold * Resources.getSystem().getDisplayMetrics().density) + 0.5f);

        AppContextProvider.init(getContext());
        mElasticLimitLeft = ScreenSizeUtils.getScreenWidth(getContext());
        mElasticLimitRight = mElasticLimitLeft;

        this.addOnPageChangeListener(mPageChangeListener);
    }

    /**
     * Bounds are saved only on the first pulled step, so they keep the un-pulled layout for the
     * whole gesture; each step then shifts the layout by the damped delta measured from the
     * current left.
     */
    public final void applyEdgeDrag(float delta) {
        if (mSpringBackBounds.isEmpty()) {
            mSpringBackBounds.set(getLeft(), getTop(), getRight(), getBottom());
        }
        mIsSnappedBack = false;
        final int offset = (int) computeElasticOffset(delta);
        layout(getLeft() + offset, getTop(), getRight() + offset, getBottom());
    }

    public final ValueAnimator.AnimatorUpdateListener mSpringBackUpdateListener =
            new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (mIsSpringBackRunning) {
                        if (mSpringBackScroller.computeScrollOffset()) {
                            setTranslationX(mSpringBackScroller.scrollerX.currentPosition);
                        } else {
                            if (mIsSpringBackRunning) {
                                SpringLog.logVerbose("VivoViewPager", "endAnimator");
                                mIsSpringBackRunning = false;
                                mSpringBackAnimator.removeUpdateListener(mSpringBackUpdateListener);
                                mSpringBackAnimator.end();
                            }
                        }
                    }
                }
            };
}
