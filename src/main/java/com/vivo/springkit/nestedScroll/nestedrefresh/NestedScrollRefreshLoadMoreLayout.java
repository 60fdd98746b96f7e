/*
 * A LinearLayout that wraps one scrollable content view, with an optional refresh header before it
 * and an optional load-more footer after it, and turns overscroll at either end into a translated,
 * elastically damped offset of those views along the layout's orientation. Drags arrive as nested
 * scrolls from the content: onNestedPreScroll takes back an existing offset first, onNestedScroll
 * feeds unconsumed distance into onScroll, and onStopNestedScroll springs the offset to a held
 * refreshing or loading position or back to zero. Flings run on a SpringBackScroller alongside the
 * content, and computeScroll watches for the content reaching an edge, then drives the header or
 * footer through startOverScroll and onFling. One integer status, from -4 to 4 and named by
 * StatusNames, is shared by all these paths and decides which transitions and header or footer
 * callbacks fire. Nested scrolls and flings are also passed up to the layout's own ancestors
 * through a NestedScrollingChildHelper.
 */
package com.vivo.springkit.nestedScroll.nestedrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;

import scroller.SpringBackScroller;

import app.log.ScreenSizeUtils;
import app.log2.SpringLog;

import java.util.ArrayList;
import java.util.List;

import app.button.ScaleOrRefreshListener;

import app.widget.attrs.NestedScrollAttrs;

import x1.ScrollChangeListener;

import refresh.LayoutPrepareListener;
import refresh.LoadMoreHeader;
import refresh.RefreshHeader;

/**
 * Children are read in order as header, content and footer by onFinishInflate. Header and footer
 * hear about drags and state changes only through headerCallback and footerCallback, never
 * directly from the scroll code.
 */
public class NestedScrollRefreshLoadMoreLayout extends LinearLayout implements NestedScrollingParent {
    /**
     * Gate between the layout and the header view. Every method first checks canRefresh and the
     * header's type, and several also check status, so callers must set the status before invoking
     * a method that depends on it.
     */
    public final HeaderCallback headerCallback;
    /**
     * Gate between the layout and the footer view, built like headerCallback. Its onComplete also
     * clears a deferred status reset left by finishLoadMore.
     */
    public final FooterCallback footerCallback;
    /**
     * Records the axes accepted from the nested-scrolling child so the framework can query them.
     */
    public final NestedScrollingParentHelper parentHelper;
    /**
     * Forwards pre-scroll, scroll and fling amounts to this layout's own ancestors. Its dispatch
     * calls do nothing and return false unless its enabled flag, taken from the attribute, is set.
     */
    public final NestedScrollingChildHelper childHelper;
    // 0/2: vertical/horizontal header side, 1/3: vertical/horizontal footer side, -1: none
    public int overScrollDirection;
    /**
     * Set in onFinishInflate. Header and footer stay null when the child in that slot is not a
     * RefreshHeader or LoadMoreHeader.
     */
    public View contentView;
    public View refreshHeader;
    public View footerView;
    /**
     * The header's laid-out top (vertical) or left (horizontal), before any translation. getY or
     * getX equals it exactly when the header's translation is zero, which is how movement is
     * detected.
     */
    public float headerRestPosition;
    public float footerRestPosition;
    /**
     * Created once in onFinishInflate. It runs both the flings started in onNestedPreFling and the
     * spring-backs started on release or finish, and computeScroll reads its position every frame.
     */
    public SpringBackScroller scroller;
    /**
     * Current translation of the content along the axis: positive when the header side is showing,
     * negative when the footer side is, and zero at rest. Only translateContent writes it.
     */
    public float moveDistance;
    /**
     * Scroller position seen on the previous frame, so computeScroll can derive a per-frame delta.
     * It is reset to 0 whenever a fling starts from position 0.
     */
    public int lastVerticalScroll;
    public int lastHorizontalScroll;
    /**
     * Filled with the screen height or width in onFinishInflate. Offsets whose magnitude exceeds
     * the larger limit for the axis are ignored by the translate methods, and onScroll uses the
     * limit to scale its resistance.
     */
    public int verticalFooterLimit;
    public int verticalHeaderLimit;
    public int horizontalFooterLimit;
    public int horizontalHeaderLimit;
    /**
     * Comes from the rl_nested_scrolling_enable attribute. It feeds the child helper and also
     * gates forwarding of plain drags in onNestedPreScroll.
     */
    public boolean nestedScrollingEnabled;
    /**
     * Out-parameters reused on every dispatch to ancestors, so they hold only the latest call's
     * values.
     */
    public final int[] parentOffsetInWindow;
    public final int[] scrollConsumed;
    /**
     * Measured content length along the axis, recorded at layout.
     */
    public int contentLength;
    /**
     * Value of moveDistance before the latest translateContent. computeScroll reads its sign to
     * tell whether the header side or the footer side has just come back to rest.
     */
    public float previousMoveDistance;
    /**
     * True while the scroller, not the finger, drives the offset (spring-back or over-fling). It
     * blocks new flings and makes computeScroll move header, footer and content from the scroller
     * position.
     */
    public boolean overScrolling;
    /**
     * When false, dispatchTouchEvent swallows every event before children see it.
     */
    public boolean touchEnabled;
    /**
     * When true, the gesture direction decides whether ancestors may intercept the touch stream.
     */
    public boolean disallowInterceptEnabled;
    /**
     * Ancestor chain captured in onAttachedToWindow and used by requestDisallowIntercept.
     */
    public final List<ViewParent> disallowInterceptParents;
    /**
     * These four flags are fixed to true in the constructor. The matching screen-size limits in
     * onFinishInflate are chosen from them.
     */
    public final boolean verticalHeaderAllowed;
    public final boolean verticalFooterAllowed;
    public final boolean horizontalHeaderAllowed;
    public final boolean horizontalFooterAllowed;
    /**
     * Raw screen coordinates of ACTION_DOWN. Move deltas are measured from them until the
     * direction locks.
     */
    public float downX;
    public float downY;
    /**
     * Set after the third move event, after which intercept requests stop changing for the rest of
     * the gesture.
     */
    public boolean directionLocked;
    public int moveCount;
    /**
     * True from ACTION_DOWN until the first ACTION_MOVE, which does the one-time setup for a drag.
     */
    public boolean awaitingFirstMove;
    /**
     * True between the first move and finger up. onNestedPreScroll uses it to forward plain drags
     * to ancestors.
     */
    public boolean touchDragging;
    /**
     * Both come from attributes and default to false, so refresh and load-more stay off unless
     * enabled in XML.
     */
    public boolean refreshEnabled;
    public boolean loadMoreEnabled;
    /**
     * One of the values named in StatusNames. Negative values belong to the refresh side, positive
     * values to the load-more side and 0 to rest.
     */
    public int status;
    /**
     * Exposed only through its getter.
     */
    public final long cancelRefreshLoadMoreDuration;
    /**
     * Duration of resetContentAnimator.
     */
    public final long resetContentViewDuration;
    /**
     * Header and footer sizes along the axis, measured in onLayout.
     */
    public float headerLength;
    public float footerLength;
    /**
     * Stored as a non-negative value of at least headerLength. Passing it while dragging arms a
     * refresh, and a refresh holds the content at this offset.
     */
    public float refreshHeaderMaxOffset;
    /**
     * Stored as a non-positive value whose magnitude is at least footerLength. Going below it arms
     * load-more, and loading holds the content there.
     */
    public float loadMoreFooterMaxOffset;
    /**
     * Gates most footer callbacks and the release callbacks fired on finger up.
     */
    public final boolean callbacksEnabled;
    /**
     * Divisor dampen applies to the distance beyond a max offset.
     */
    public final float elasticDivisor;
    /**
     * Set by finishLoadMore so the status returns to default inside the footer's onComplete, just
     * before the footer view is notified.
     */
    public boolean pendingStatusReset;
    public static final int DEFAULT_STATUS = 0;
    /**
     * Multiplies the damped unconsumed scroll in onScroll. At -1 it turns a scroll past the end
     * (positive) into a negative footer-side offset, and the reverse for the start.
     */
    public final float scrollFactor;
    /**
     * Scales the scroller's current velocity when an over-fling starts.
     */
    public final float velocityMultiplier;
    /**
     * Shape constants for the drag resistance in onScroll; the worked example there uses these
     * values.
     */
    public final float curveCoefficient;
    public final float curveExponent;
    public final float baseFactor;
    public final float growthExponent;
    // Fades the footer out after a load-more and turns the content offset into a scroll
    public final ValueAnimator resetContentAnimator;

    public NestedScrollRefreshLoadMoreLayout(Context context) {
        this(context, null);
    }

    public NestedScrollRefreshLoadMoreLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Starts with no offset, default status and refresh and load-more off. Attributes then
     * override the enable flags and max offsets before the helpers, scroller animation and
     * callbacks are in use.
     */
    public NestedScrollRefreshLoadMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.overScrollDirection = -1;
        this.nestedScrollingEnabled = false;
        this.parentOffsetInWindow = new int[2];
        this.scrollConsumed = new int[2];
        this.previousMoveDistance = 0.0F;
        this.overScrolling = false;
        this.touchEnabled = true;
        this.disallowInterceptEnabled = false;
        this.disallowInterceptParents = new ArrayList<>();
        this.verticalHeaderAllowed = true;
        this.verticalFooterAllowed = true;
        this.horizontalHeaderAllowed = true;
        this.horizontalFooterAllowed = true;
        this.downX = 0.0F;
        this.downY = 0.0F;
        this.directionLocked = false;
        this.moveCount = 0;
        this.awaitingFirstMove = false;
        this.touchDragging = false;
        this.refreshEnabled = false;
        this.loadMoreEnabled = false;
        this.status = DEFAULT_STATUS;
        this.cancelRefreshLoadMoreDuration = 200L;
        this.resetContentViewDuration = 100L;
        this.headerLength = 0.0F;
        this.footerLength = 0.0F;
        this.refreshHeaderMaxOffset = 0.0F;
        this.loadMoreFooterMaxOffset = 0.0F;
        this.callbacksEnabled = true;
        this.elasticDivisor = 2.0F;
        this.pendingStatusReset = false;
        this.scrollFactor = -1.0F;
        this.velocityMultiplier = 1.0F;
        this.curveCoefficient = 2.5F;
        this.curveExponent = 1.0F;
        this.baseFactor = 1.0F;
        this.growthExponent = 1.2F;
        // Each method below resolves the header at call time, so a header assigned later in
        // onFinishInflate is picked up.
        this.headerCallback = new HeaderCallback() {
            @Override
            public final void onPrepare() {
                NestedScrollRefreshLoadMoreLayout layout = NestedScrollRefreshLoadMoreLayout.this;
                if (layout.canRefresh()) {
                    View view = layout.refreshHeader;
                    // Prepare only reaches the header while the status is still default. Callers
                    // therefore notify first and move the status to swiping afterwards.
                    if (view instanceof LayoutPrepareListener && layout.status == DEFAULT_STATUS) {
                        ((LayoutPrepareListener) view).onPrepare();
                    }
                }
            }

            @Override
            public final void onReset() {
                NestedScrollRefreshLoadMoreLayout layout = NestedScrollRefreshLoadMoreLayout.this;
                if (layout.canRefresh()) {
                    View view = layout.refreshHeader;
                    // Reset only reaches the header once the status is default, which is why
                    // callers set the default status before calling this.
                    if (view instanceof LayoutPrepareListener && layout.status == DEFAULT_STATUS) {
                        ((LayoutPrepareListener) view).onReset();
                    }
                }
            }

            @Override
            public final void onRefresh() {
                NestedScrollRefreshLoadMoreLayout layout = NestedScrollRefreshLoadMoreLayout.this;
                // Reaches the header only in the refreshing state (-3), so onStopNestedScroll sets
                // -3 before calling it.
                if (layout.canRefresh() && layout.status == -3) {
                    View view = layout.refreshHeader;
                    if (view instanceof RefreshHeader) {
                        ((RefreshHeader) view).onRefresh();
                    }
                }
            }

            @Override
            public final void onComplete() {
                NestedScrollRefreshLoadMoreLayout layout = NestedScrollRefreshLoadMoreLayout.this;
                if (layout.canRefresh()) {
                    View view = layout.refreshHeader;
                    if (view instanceof LayoutPrepareListener) {
                        ((LayoutPrepareListener) view).onComplete();
                    }
                }
            }

            @Override
            public final void onRelease() {
                NestedScrollRefreshLoadMoreLayout layout = NestedScrollRefreshLoadMoreLayout.this;
                if (layout.canRefresh()) {
                    View view = layout.refreshHeader;
                    // Called on finger up, but reaches the header only when the drag has armed a
                    // refresh (status -2).
                    if (view instanceof LayoutPrepareListener && layout.status == -2) {
                        ((LayoutPrepareListener) view).onRelease();
                    }
                }
            }

            @Override
            public final void onMove(int offset, boolean pastMaxOffset, boolean fromFling, boolean shouldUpdate) {
                NestedScrollRefreshLoadMoreLayout layout = NestedScrollRefreshLoadMoreLayout.this;
                if (layout.canRefresh()) {
                    View view = layout.refreshHeader;
                    if (view instanceof LayoutPrepareListener) {
                        ((LayoutPrepareListener) view).onMove(offset, pastMaxOffset, fromFling, shouldUpdate);
                    }
                }
            }
        };
        this.footerCallback = new FooterCallback() {
            @Override
            public final void onPrepare() {
                NestedScrollRefreshLoadMoreLayout layout = NestedScrollRefreshLoadMoreLayout.this;
                if (layout.canLoadMore()) {
                    View view = layout.footerView;
                    if (view instanceof LayoutPrepareListener && layout.status == DEFAULT_STATUS) {
                        ((LayoutPrepareListener) view).onPrepare();
                    }
                }
            }

            @Override
            public final void onReset() {
                NestedScrollRefreshLoadMoreLayout layout = NestedScrollRefreshLoadMoreLayout.this;
                if (layout.canLoadMore()) {
                    View view = layout.footerView;
                    if (view instanceof LayoutPrepareListener && layout.status == DEFAULT_STATUS) {
                        ((LayoutPrepareListener) view).onReset();
                    }
                }
            }

            @Override
            public final void onLoadMore() {
                NestedScrollRefreshLoadMoreLayout layout = NestedScrollRefreshLoadMoreLayout.this;
                // Reaches the footer only in the loading state (3), so callers set 3 before
                // calling it.
                if (layout.canLoadMore() && layout.status == 3) {
                    View view = layout.footerView;
                    if (view instanceof LoadMoreHeader) {
                        ((LoadMoreHeader) view).onLoadMore();
                    }
                }
            }

            @Override
            public final void onComplete() {
                NestedScrollRefreshLoadMoreLayout layout = NestedScrollRefreshLoadMoreLayout.this;
                if (layout.canLoadMore() && layout.footerView instanceof LayoutPrepareListener) {
                    // A load-more finished through finishLoadMore returns to default here, before
                    // the footer view's onComplete runs, so the footer sees the default status.
                    if (layout.pendingStatusReset) {
                        layout.setStatus(DEFAULT_STATUS);
                        layout.pendingStatusReset = false;
                    }

                    ((LayoutPrepareListener) layout.footerView).onComplete();
                }
            }

            @Override
            public final void onRelease() {
                NestedScrollRefreshLoadMoreLayout layout = NestedScrollRefreshLoadMoreLayout.this;
                if (layout.canLoadMore()) {
                    View view = layout.footerView;
                    // Reaches the footer only when the drag has armed a load-more (status 2).
                    if (view instanceof LayoutPrepareListener && layout.status == 2) {
                        ((LayoutPrepareListener) view).onRelease();
                    }
                }
            }

            @Override
            public final void onMove(int offset, boolean pastMaxOffset, boolean fromFling, boolean shouldUpdate) {
                NestedScrollRefreshLoadMoreLayout layout = NestedScrollRefreshLoadMoreLayout.this;
                if (layout.canLoadMore()) {
                    View view = layout.footerView;
                    if (view instanceof LayoutPrepareListener) {
                        ((LayoutPrepareListener) view).onMove(offset, pastMaxOffset, fromFling, shouldUpdate);
                    }
                }
            }
        };
        // Only attributes actually present are visited, so each field keeps its constructor
        // default unless the layout declares it.
        TypedArray array = context.obtainStyledAttributes(attrs, NestedScrollAttrs.NestedScrollRefreshLoadMoreLayout, defStyleAttr, 0);

        try {
            int indexCount = array.getIndexCount();

            for (int i = 0; i < indexCount; ++i) {
                int index = array.getIndex(i);
                if (index == NestedScrollAttrs.NestedScrollRefreshLoadMoreLayout_rl_nested_scrolling_enable) {
                    this.nestedScrollingEnabled = array.getBoolean(index, false);
                } else if (index == NestedScrollAttrs.NestedScrollRefreshLoadMoreLayout_rl_disallow_intercept_enable) {
                    this.disallowInterceptEnabled = array.getBoolean(index, false);
                } else if (index == NestedScrollAttrs.NestedScrollRefreshLoadMoreLayout_rl_touch_enable) {
                    this.touchEnabled = array.getBoolean(index, true);
                } else if (index == NestedScrollAttrs.NestedScrollRefreshLoadMoreLayout_rl_refresh_enabled) {
                    this.refreshEnabled = array.getBoolean(index, false);
                } else if (index == NestedScrollAttrs.NestedScrollRefreshLoadMoreLayout_rl_refresh_header_max_offset) {
                    // The sign is dropped and the header offset kept non-negative. A dimension of
                    // -120 and one of 120 both give 120.
                    float dimension = array.getDimension(index, 0.0F);
                    if (dimension < 0.0F) {
                        this.refreshHeaderMaxOffset = -dimension;
                    } else {
                        this.refreshHeaderMaxOffset = dimension;
                    }
                } else if (index == NestedScrollAttrs.NestedScrollRefreshLoadMoreLayout_rl_load_more_enabled) {
                    this.loadMoreEnabled = array.getBoolean(index, false);
                } else if (index == NestedScrollAttrs.NestedScrollRefreshLoadMoreLayout_rl_load_more_footer_max_offset) {
                    // The footer offset is kept non-positive to match the footer-side sign of
                    // moveDistance. A dimension of 120 and one of -120 both give -120.
                    float dimension = array.getDimension(index, 0.0F);
                    if (dimension > 0.0F) {
                        this.loadMoreFooterMaxOffset = -dimension;
                    } else {
                        this.loadMoreFooterMaxOffset = dimension;
                    }
                }
            }
        } finally {
            array.recycle();
        }

        this.parentHelper = new NestedScrollingParentHelper(this);
        this.childHelper = new NestedScrollingChildHelper(this);
        // The view-level nested-scrolling flag is switched on, while the helper that forwards to
        // ancestors follows the attribute, so upward dispatch depends on
        // rl_nested_scrolling_enable.
        this.setNestedScrollingEnabled(true);
        this.childHelper.setNestedScrollingEnabled(this.nestedScrollingEnabled);
        // Runs 0 to 1 linearly over resetContentViewDuration. It is started only by
        // finishLoadMore.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(this.resetContentViewDuration);
        animator.addUpdateListener(new ScaleOrRefreshListener(this, 2));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // At the end the footer's translation is zeroed and footerCallback.onComplete
                // clears the pending status reset before notifying the footer view.
                if (NestedScrollRefreshLoadMoreLayout.this.canLoadMore()) {
                    if (NestedScrollRefreshLoadMoreLayout.this.isVertical()) {
                        NestedScrollRefreshLoadMoreLayout.this.footerView.setTranslationY(0.0F);
                    } else {
                        NestedScrollRefreshLoadMoreLayout.this.footerView.setTranslationX(0.0F);
                    }
                    NestedScrollRefreshLoadMoreLayout.this.footerCallback.onComplete();
                }

            }
        });
        this.resetContentAnimator = animator;
    }

    /**
     * Ends a refresh: header and content spring back from the refreshing offset to rest, and the
     * header's onComplete follows once it is there (computeScroll).
     */
    public void finishRefresh() {
        // Outside the refreshing state this does nothing, so repeated calls are harmless.
        if (this.status != -3) {
            return;
        }
        this.setStatus(-4);
        // With overScrolling set, computeScroll moves header and content from the spring position
        // each frame. When the spring ends with the header back at rest, it calls the header's
        // onComplete.
        this.overScrolling = true;
        if (this.isVertical()) {
            this.scroller.springBackY((int) this.moveDistance, 0);
        } else {
            this.scroller.springBackX((int) this.moveDistance, 0);
        }
        // Schedules the computeScroll loop that consumes the spring animation.
        this.postInvalidateOnAnimation();
    }

    /**
     * Ends a load-more: the footer fades out while the content keeps its place, its offset turned
     * into a scroll; at its end the footer is reset and its onComplete sees the default status.
     */
    public void finishLoadMore() {
        // Acts only while loading. The status 4 set below keeps a second call from restarting the
        // animation.
        if (this.status != 3) {
            return;
        }
        this.setStatus(4);
        // Must be set before start so the end listener's onComplete finds it and restores the
        // default status.
        this.pendingStatusReset = true;
        this.resetContentAnimator.start();
    }

    public SpringBackScroller getOverScroller() {
        return this.scroller;
    }

    public float getScrollFactor() {
        return this.scrollFactor;
    }

    public float getVelocityMultiplier() {
        return this.velocityMultiplier;
    }

    public float getRefreshHeaderMaxOffset() {
        return this.refreshHeaderMaxOffset;
    }

    public float getLoadMoreFooterMaxOffset() {
        return this.loadMoreFooterMaxOffset;
    }

    /**
     * Readable status name, as used in log output.
     */
    public String getCurrentStatus() {
        return NestedScrollRefreshLoadMoreLayout.StatusNames.nameOf(this.status);
    }

    public long getCancelRefreshLoadMoreDuration() {
        return this.cancelRefreshLoadMoreDuration;
    }

    public long getResetContentViewDuration() {
        return this.resetContentViewDuration;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A layout built in code gets its children here, as an inflated one does at inflation
        if (this.contentView == null && this.getChildCount() > 0) {
            this.onFinishInflate();
        }
        // Cleared first so a view that is detached and attached again does not accumulate
        // duplicate ancestors.
        this.disallowInterceptParents.clear();
        // Collects every ViewGroup ancestor up to the first parent that is not a ViewGroup,
        // typically the view root.
        for (ViewParent parent = this.getParent(); parent instanceof ViewGroup; parent = parent.getParent()) {
            this.disallowInterceptParents.add(parent);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running fling or spring so no further frames move the views after detach.
        if (this.scroller != null && !this.scroller.isFinished()) {
            this.scroller.abortAnimation();
        }

    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        int childCount = this.getChildCount();
        if (childCount <= 0) {
            throw new RuntimeException("NestedScrollRefreshLoadMoreLayout至少包含1个子view!");
        }
        if (childCount > 3) {
            throw new RuntimeException("NestedScrollRefreshLoadMoreLayout最多支持3个子View!");
        }

        // A single child is the content, with neither header nor footer.
        if (childCount == 1) {
            this.contentView = this.getChildAt(0);
        } else if (childCount == 2) {
            // With two children, a RefreshHeader first means header plus content. Otherwise the
            // first child is content and the second becomes the footer only if it is a
            // LoadMoreHeader.
            View firstChild = this.getChildAt(0);
            if (firstChild instanceof RefreshHeader) {
                this.refreshHeader = firstChild;
                this.contentView = this.getChildAt(1);
            } else {
                this.contentView = firstChild;
                this.footerView = this.getChildAt(1);
                if (!(this.footerView instanceof LoadMoreHeader)) {
                    this.footerView = null;
                }
            }
        } else {
            // With three children, the positions are fixed and a header or footer of the wrong
            // type is dropped to null rather than rejected.
            this.refreshHeader = this.getChildAt(0);
            this.contentView = this.getChildAt(1);
            this.footerView = this.getChildAt(2);
            if (!(this.refreshHeader instanceof RefreshHeader)) {
                this.refreshHeader = null;
            }
            if (!(this.footerView instanceof LoadMoreHeader)) {
                this.footerView = null;
            }
        }

        // The content must be a plain view, not one of the header or footer types.
        View content = this.contentView;
        if (content == null || content instanceof LayoutPrepareListener || content instanceof RefreshHeader
                || content instanceof LoadMoreHeader) {
            throw new RuntimeException("NestedScrollRefreshLoadMoreLayout必须包含一个可滑动view");
        }

        if (!(this.refreshHeader instanceof RefreshHeader)) {
            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "refresh header is null, refresh disabled!");
        }

        if (!(this.footerView instanceof LoadMoreHeader)) {
            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "load more header is null, load more disabled!");
        }

        if (this.contentView != null) {
            this.contentView.setOnScrollChangeListener(new ScrollChangeListener(this));
        }

        // Built only once even if this method runs again from onAttachedToWindow. Overshoot is
        // disabled on both axis scrollers.
        if (this.scroller == null) {
            SpringBackScroller newScroller = new SpringBackScroller(this.getContext());
            this.scroller = newScroller;
            newScroller.scrollerX.overshootEnabled = false;
            newScroller.scrollerY.overshootEnabled = false;
        }

        // Each limit is the full screen size on its axis. For example, on a 2000-pixel-tall screen
        // vertical offsets beyond 2000 are ignored.
        int screenHeight = ScreenSizeUtils.getScreenHeight(this.getContext());
        int screenWidth = ScreenSizeUtils.getScreenWidth(this.getContext());
        this.verticalHeaderLimit = this.verticalHeaderAllowed ? screenHeight : 0;
        this.verticalFooterLimit = this.verticalFooterAllowed ? screenHeight : 0;
        this.horizontalFooterLimit = this.horizontalFooterAllowed ? screenWidth : 0;
        this.horizontalHeaderLimit = this.horizontalHeaderAllowed ? screenWidth : 0;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int measuredWidth = this.getMeasuredWidth();
        int measuredHeight = this.getMeasuredHeight();
        int paddingLeft = this.getPaddingLeft();
        int paddingTop = this.getPaddingTop();
        int paddingRight = this.getPaddingRight();
        int paddingBottom = this.getPaddingBottom();
        View header = this.refreshHeader;
        if (header != null) {
            if (this.isVertical()) {
                this.headerLength = header.getMeasuredHeight();
            } else {
                this.headerLength = header.getMeasuredWidth();
            }

            // The refresh threshold is raised to at least the header's own size, so an attribute
            // smaller than the header has no effect.
            if (this.refreshHeaderMaxOffset < this.headerLength) {
                this.refreshHeaderMaxOffset = this.headerLength;
            }

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) header.getLayoutParams();
            int left;
            int top;
            // the header sits just outside the leading edge
            if (this.isVertical()) {
                left = params.leftMargin + paddingLeft;
                // For example, paddingTop 10 and a 120-pixel header give top -110 and bottom 10,
                // so the header ends exactly at the padded top edge, out of view.
                top = (int) (params.topMargin + paddingTop - this.headerLength);
            } else {
                left = (int) (params.leftMargin + paddingLeft - this.headerLength);
                top = params.topMargin + paddingTop;
            }

            int right = header.getMeasuredWidth() + left;
            int bottom = header.getMeasuredHeight() + top;
            // Stored on the moving axis only, for the at-rest checks in isHeaderMoved and
            // computeScroll.
            this.headerRestPosition = this.isVertical() ? (float) top : left;
            header.layout(left, top, right, bottom);
        }

        View content = this.contentView;
        if (content != null) {
            if (this.isVertical()) {
                this.contentLength = content.getMeasuredHeight();
            } else {
                this.contentLength = content.getMeasuredWidth();
            }

            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "mContentViewLength: " + this.contentLength);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
            int left = paddingLeft + params.leftMargin;
            int top = paddingTop + params.topMargin;
            content.layout(left, top, content.getMeasuredWidth() + left, content.getMeasuredHeight() + top);
            // Moves the content to the end of the child order so it draws over the header and
            // footer as they slide in behind it.
            this.contentView.bringToFront();
        }

        View footer = this.footerView;
        if (footer != null) {
            if (this.isVertical()) {
                this.footerLength = footer.getMeasuredHeight();
            } else {
                this.footerLength = footer.getMeasuredWidth();
            }

            // The footer threshold is pushed to at least the footer's size, so -50 with a
            // 100-pixel footer becomes -100.
            if (this.loadMoreFooterMaxOffset > -this.footerLength) {
                this.loadMoreFooterMaxOffset = -this.footerLength;
            }

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) footer.getLayoutParams();
            int bottom;
            int right;
            // the footer sits just outside the trailing edge
            if (this.isVertical()) {
                // For example, a height of 1000, no padding or margin and a 100-pixel footer give
                // bottom 1100 and top 1000, so the footer starts at the bottom edge, out of view.
                bottom = (int) (measuredHeight - paddingBottom - params.bottomMargin + this.footerLength);
                right = measuredWidth - paddingRight - params.rightMargin;
            } else {
                bottom = measuredHeight - paddingBottom - params.bottomMargin;
                right = (int) (measuredWidth - paddingRight - params.rightMargin + this.footerLength);
            }

            int left = right - footer.getMeasuredWidth();
            int top = bottom - footer.getMeasuredHeight();
            this.footerRestPosition = this.isVertical() ? (float) top : left;
            footer.layout(left, top, right, bottom);
        }

        SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "header length: " + this.headerLength + ", header max offset: " + this.refreshHeaderMaxOffset + " --- footer length: " + this.footerLength + ", footer max offset: " + this.loadMoreFooterMaxOffset);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        for (int i = 0; i < this.getChildCount(); ++i) {
            View child = this.getChildAt(i);
            this.measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }

    }

    @Override
    public final boolean onStartNestedScroll(View child, View target, int axes) {
        if (this.isVertical()) {
            // Only nested scrolls along the layout's own axis are accepted.
            return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
        }
        return (axes & View.SCROLL_AXIS_HORIZONTAL) != 0;
    }

    @Override
    public final void onNestedScrollAccepted(View child, View target, int axes) {
        this.parentHelper.onNestedScrollAccepted(child, target, axes);
        // Starts this layout's own nested scroll toward its ancestors, limited to the layout's
        // axis, so later pre-scroll, scroll and fling dispatches have a receiver.
        this.childHelper.startNestedScroll(axes & (this.isVertical() ? View.SCROLL_AXIS_VERTICAL : View.SCROLL_AXIS_HORIZONTAL));
    }

    @Override
    public final void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onNestedPreScroll: " + dx + ", " + dy + ", moveDistance: " + this.moveDistance);
        if (this.isVertical()) {
            // A positive dy while the header side is showing pulls the content back toward zero.
            if (dy > 0 && this.moveDistance > 0.0F) {
                // The drag overshoots rest. With offset 30 and dy 50, 30 is consumed, header and
                // content return to 0, and the remaining 20 is offered to ancestors. The int cast
                // truncates a fractional offset such as 30.6 to 30.
                if ((float) dy > this.moveDistance) {
                    consumed[1] = (int) ((float) consumed[1] + this.moveDistance);
                    if (this.canRefresh()) {
                        this.translateHeader(0.0F);
                        // The status must be default before onReset, because the header callback
                        // forwards reset only at default status.
                        this.setStatus(DEFAULT_STATUS);
                        this.headerCallback.onReset();
                    }

                    this.translateContent(0.0F);
                    if (this.childHelper.dispatchNestedPreScroll(dx, (int) ((float) dy - this.moveDistance), this.scrollConsumed, this.parentOffsetInWindow)) {
                        consumed[0] += this.scrollConsumed[0];
                        consumed[1] += this.scrollConsumed[1];
                    }

                    return;
                }

                // The whole dy fits inside the offset. With offset 30 and dy 10, all 10 is
                // consumed and the new offset is 20.
                consumed[1] += dy;
                if (this.canRefresh()) {
                    this.translateHeader(this.moveDistance + (float) (-dy));
                    float newDistance = (float) (-dy) + this.moveDistance;
                    // A drag back below the threshold disarms a refresh. A dy exactly equal to the
                    // offset gives 0 and resets to default.
                    if (newDistance > this.refreshHeaderMaxOffset) {
                        this.setStatus(-2);
                    } else if (newDistance > 0.0F) {
                        this.setStatus(-1);
                    } else {
                        this.setStatus(DEFAULT_STATUS);
                        this.headerCallback.onReset();
                    }
                }

                this.translateContent((float) (-dy) + this.moveDistance);
                // Only the cross-axis part is offered upward here, since the full along-axis
                // amount was used.
                if (this.childHelper.dispatchNestedPreScroll(dx, 0, this.scrollConsumed, this.parentOffsetInWindow)) {
                    consumed[0] += this.scrollConsumed[0];
                }

                return;
            }

            // Mirror of the header case with negative numbers. With offset -30 and dy -50, -30 is
            // consumed and -20 is offered to ancestors.
            if (dy < 0 && this.moveDistance < 0.0F) {
                if ((float) dy < this.moveDistance) {
                    consumed[1] = (int) ((float) consumed[1] + this.moveDistance);
                    if (this.canLoadMore()) {
                        this.translateFooter(0.0F);
                        this.setStatus(DEFAULT_STATUS);
                        if (this.callbacksEnabled) {
                            this.footerCallback.onReset();
                        }
                    }

                    this.translateContent(0.0F);
                    if (this.childHelper.dispatchNestedPreScroll(dx, (int) ((float) dy - this.moveDistance), this.scrollConsumed, this.parentOffsetInWindow)) {
                        consumed[0] += this.scrollConsumed[0];
                        consumed[1] += this.scrollConsumed[1];
                    }

                    return;
                }

                consumed[1] += dy;
                if (this.canLoadMore()) {
                    this.translateFooter(this.moveDistance + (float) (-dy));
                    float newDistance = (float) (-dy) + this.moveDistance;
                    // Below the negative threshold a load-more is armed. Between it and zero the
                    // footer is only swiping, and zero resets the footer.
                    if (newDistance < this.loadMoreFooterMaxOffset) {
                        this.setStatus(2);
                    } else if (newDistance < 0.0F) {
                        this.setStatus(1);
                    } else {
                        this.setStatus(DEFAULT_STATUS);
                        if (this.callbacksEnabled) {
                            this.footerCallback.onReset();
                        }
                    }
                }

                this.translateContent((float) (-dy) + this.moveDistance);
                if (this.childHelper.dispatchNestedPreScroll(dx, 0, this.scrollConsumed, this.parentOffsetInWindow)) {
                    consumed[0] += this.scrollConsumed[0];
                }

                return;
            }

            // At rest, a forward drag during an active touch is offered to ancestors first, when
            // upward nested scrolling is enabled.
            if (this.nestedScrollingEnabled && this.touchDragging && dy > 0 && this.childHelper.dispatchNestedPreScroll(dx, dy, this.scrollConsumed, this.parentOffsetInWindow)) {
                consumed[0] += this.scrollConsumed[0];
                consumed[1] += this.scrollConsumed[1];
            }
        } else {
            // Horizontal mirror of the vertical branch, using dx and the horizontal limits.
            if (dx > 0 && this.moveDistance > 0.0F) {
                if ((float) dx > this.moveDistance) {
                    consumed[0] = (int) ((float) consumed[0] + this.moveDistance);
                    if (this.canRefresh()) {
                        this.translateHeader(0.0F);
                        this.setStatus(DEFAULT_STATUS);
                        this.headerCallback.onReset();
                    }

                    this.translateContent(0.0F);
                    if (this.childHelper.dispatchNestedPreScroll((int) ((float) dx - this.moveDistance), dy, this.scrollConsumed, this.parentOffsetInWindow)) {
                        consumed[0] += this.scrollConsumed[0];
                        consumed[1] += this.scrollConsumed[1];
                    }

                    return;
                }

                consumed[0] += dx;
                if (this.canRefresh()) {
                    this.translateHeader(this.moveDistance + (float) (-dx));
                    float newDistance = (float) (-dx) + this.moveDistance;
                    if (newDistance > this.refreshHeaderMaxOffset) {
                        this.setStatus(-2);
                    } else if (newDistance > 0.0F) {
                        this.setStatus(-1);
                    } else {
                        this.setStatus(DEFAULT_STATUS);
                        this.headerCallback.onReset();
                    }
                }

                this.translateContent((float) (-dx) + this.moveDistance);
                if (this.childHelper.dispatchNestedPreScroll(0, dy, this.scrollConsumed, this.parentOffsetInWindow)) {
                    consumed[1] += this.scrollConsumed[1];
                }

                return;
            }

            if (dx < 0 && this.moveDistance < 0.0F) {
                if ((float) dx < this.moveDistance) {
                    consumed[0] = (int) ((float) consumed[0] + this.moveDistance);
                    if (this.canLoadMore()) {
                        this.translateFooter(0.0F);
                        this.setStatus(DEFAULT_STATUS);
                        if (this.callbacksEnabled) {
                            this.footerCallback.onReset();
                        }
                    }

                    this.translateContent(0.0F);
                    if (this.childHelper.dispatchNestedPreScroll((int) ((float) dx - this.moveDistance), dy, this.scrollConsumed, this.parentOffsetInWindow)) {
                        consumed[0] += this.scrollConsumed[0];
                        consumed[1] += this.scrollConsumed[1];
                    }

                    return;
                }

                consumed[0] += dx;
                if (this.canLoadMore()) {
                    this.translateFooter(this.moveDistance + (float) (-dx));
                    float newDistance = (float) (-dx) + this.moveDistance;
                    if (newDistance < this.loadMoreFooterMaxOffset) {
                        this.setStatus(2);
                    } else if (newDistance < 0.0F) {
                        this.setStatus(1);
                    } else {
                        this.setStatus(DEFAULT_STATUS);
                        if (this.callbacksEnabled) {
                            this.footerCallback.onReset();
                        }
                    }
                }

                this.translateContent((float) (-dx) + this.moveDistance);
                if (this.childHelper.dispatchNestedPreScroll(0, dy, this.scrollConsumed, this.parentOffsetInWindow)) {
                    consumed[1] += this.scrollConsumed[1];
                }

                return;
            }

            if (this.nestedScrollingEnabled && this.touchDragging && dx > 0 && this.childHelper.dispatchNestedPreScroll(dx, dy, this.scrollConsumed, this.parentOffsetInWindow)) {
                consumed[0] += this.scrollConsumed[0];
                consumed[1] += this.scrollConsumed[1];
            }
        }

    }

    @Override
    public final void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onNestedScroll, Consumed = " + dxConsumed + ", " + dyConsumed + ", Unconsumed = " + dxUnconsumed + ", " + dyUnconsumed + ", moveDistance: " + this.moveDistance);
        boolean scrolled = this.childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, this.parentOffsetInWindow);
        SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "scrolled: " + scrolled + ", mParentOffsetInWindow: " + this.parentOffsetInWindow[0] + ", " + this.parentOffsetInWindow[1]);
        // When no ancestor took part, the direct parent is told not to intercept, so the rest of
        // the overscroll drag stays with this layout.
        if (!scrolled) {
            ViewParent parent = this.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        if (this.isVertical()) {
            // The unconsumed amount plus the reported vertical window offset is handed to
            // onScroll, which ignores zero.
            this.onScroll((float) (dyUnconsumed + this.parentOffsetInWindow[1]));
        } else {
            this.onScroll((float) (dxUnconsumed + this.parentOffsetInWindow[0]));
        }

    }

    @Override
    public final boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onNestedPreFling, velocityX = " + velocityX + ", velocityY = " + velocityY + ", moveDistance = " + this.moveDistance);
        boolean handled;
        // at rest, flings toward a disabled side are passed straight on
        if (this.moveDistance != 0.0F || (this.isVertical()
                ? (this.verticalHeaderAllowed || !(velocityY < 0.0F)) && (this.verticalFooterAllowed || !(velocityY > 0.0F))
                : (this.horizontalFooterAllowed || !(velocityX < 0.0F)) && (this.horizontalHeaderAllowed || !(velocityX > 0.0F)))) {
            // While the scroller already drives an over-scroll, new flings are swallowed.
            if (!this.overScrolling) {
                if (this.isVertical()) {
                    // A fling whose sign matches the offset's sign is consumed and starts nothing.
                    // The release spring from onStopNestedScroll then owns the motion.
                    if (velocityY > 0.0F && this.moveDistance > 0.0F || velocityY < 0.0F && this.moveDistance < 0.0F) {
                        SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "PreFling forbidden!");
                        return true;
                    }
                } else if (velocityX > 0.0F && this.moveDistance > 0.0F || velocityX < 0.0F && this.moveDistance < 0.0F) {
                    SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "PreFling forbidden!");
                    return true;
                }

                // The fling starts from position 0 with no bound on this axis. Only its position
                // changes matter, measured against the reset last position.
                if (this.isVertical()) {
                    this.lastVerticalScroll = 0;
                    this.scroller.fling(0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                } else {
                    this.lastHorizontalScroll = 0;
                    this.scroller.fling((int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                }

                this.invalidate();
                handled = false;
            } else {
                SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "PreFling forbidden, Is over scrolling!");
                handled = true;
            }
        } else {
            handled = false;
        }

        // Short-circuits: a fling consumed here is not offered to ancestors, while one that
        // started the layout's scroller is still offered to them and to the child.
        return handled || this.childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public final void onStopNestedScroll(View target) {
        SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onStopNestedScroll mMoveDistance: " + this.moveDistance + ", Status: " + NestedScrollRefreshLoadMoreLayout.StatusNames.nameOf(this.status));
        this.parentHelper.onStopNestedScroll(target);
        // With no offset there is nothing to animate, and only the nested scroll toward ancestors
        // is closed.
        if (this.moveDistance != 0.0F) {
            this.overScrolling = true;
            if (this.isVertical()) {
                // Status -2 means the drag passed the header threshold. The content springs to the
                // refresh offset, and the status becomes -3 before onRefresh, which forwards only
                // at -3.
                if (this.canRefresh() && this.status == -2) {
                    this.scroller.springBackY((int) this.moveDistance, (int) this.refreshHeaderMaxOffset);
                    this.setStatus(-3);
                    this.headerCallback.onRefresh();
                } else if (this.canLoadMore() && this.status == 2) {
                    this.scroller.springBackY((int) this.moveDistance, (int) this.loadMoreFooterMaxOffset);
                    this.setStatus(3);
                    if (this.callbacksEnabled) {
                        this.footerCallback.onLoadMore();
                    }
                } else {
                    // While already refreshing or loading, a release leaves the offset where the
                    // finger put it instead of springing it anywhere.
                    if (this.status != -3 && this.status != 3) {
                        this.scroller.springBackY((int) this.moveDistance, 0);
                    }
                }
            } else if (this.canRefresh() && this.status == -2) {
                this.scroller.springBackX((int) this.moveDistance, (int) this.refreshHeaderMaxOffset);
                this.setStatus(-3);
                this.headerCallback.onRefresh();
            } else if (this.canLoadMore() && this.status == 2) {
                this.scroller.springBackX((int) this.moveDistance, (int) this.loadMoreFooterMaxOffset);
                this.setStatus(3);
                if (this.callbacksEnabled) {
                    this.footerCallback.onLoadMore();
                }
            } else {
                if (this.status != -3 && this.status != 3) {
                    this.scroller.springBackX((int) this.moveDistance, 0);
                }
            }

            // Starts the computeScroll loop that applies the spring positions.
            this.postInvalidateOnAnimation();
        }

        // Closes the nested scroll this layout opened with its ancestors in
        // onNestedScrollAccepted.
        this.childHelper.stopNestedScroll();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Disabled touch is reported as handled and never reaches children or the nested-scroll
        // machinery.
        if (!this.touchEnabled) {
            return true;
        } else {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    this.awaitingFirstMove = true;
                    this.moveCount = 0;
                    this.directionLocked = false;
                    this.overScrollDirection = -1;
                    this.downX = ev.getRawX();
                    this.downY = ev.getRawY();
                    // At rest, a leftover state such as a returning status is cleared, so a new
                    // drag starts from default.
                    if (this.moveDistance == 0.0F && this.status != DEFAULT_STATUS) {
                        this.setStatus(DEFAULT_STATUS);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.touchDragging = false;
                    // Ends the gesture, releasing both the direct parent and every recorded
                    // ancestor so they may intercept again.
                    if (this.disallowInterceptEnabled) {
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                        this.requestDisallowIntercept(false);
                    }

                    // Only a header or footer that is displaced gets release; the callbacks
                    // further require the armed status.
                    if (this.isHeaderMoved() && this.callbacksEnabled) {
                        this.headerCallback.onRelease();
                    }

                    if (this.isFooterMoved() && this.callbacksEnabled) {
                        this.footerCallback.onRelease();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The first move marks a drag and aborts any running fling or spring. The
                    // finger takes over from the current offset, and overScrolling is cleared so
                    // computeScroll stops applying scroller positions.
                    if (this.awaitingFirstMove) {
                        this.touchDragging = true;
                        this.overScrolling = false;
                        if (this.scroller != null && !this.scroller.isFinished()) {
                            this.scroller.abortAnimation();
                        }

                        this.awaitingFirstMove = false;
                    }

                    float deltaX = ev.getRawX() - this.downX;
                    float deltaY = ev.getRawY() - this.downY;
                    // Until locked, each move asks ancestors not to intercept when the gesture
                    // runs along the layout's axis. A vertical layout needs |dy| greater than
                    // |dx|, and a horizontal one wins ties.
                    if (!this.directionLocked && this.disallowInterceptEnabled) {
                        ViewParent parent = this.getParent();
                        if (this.isVertical()) {
                            parent.requestDisallowInterceptTouchEvent(Math.abs(deltaX) < Math.abs(deltaY));
                            this.requestDisallowIntercept(Math.abs(deltaX) < Math.abs(deltaY));
                        } else {
                            parent.requestDisallowInterceptTouchEvent(Math.abs(deltaX) >= Math.abs(deltaY));
                            this.requestDisallowIntercept(Math.abs(deltaX) >= Math.abs(deltaY));
                        }
                    }

                    ++this.moveCount;
                    // The direction locks after the third move event, so later diagonal drift does
                    // not flip intercept permission.
                    if (this.moveCount > 2) {
                        this.directionLocked = true;
                    }
                    break;
                default:
                    break;
            }

            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public final boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return this.childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * Each ancestor recorded at attach receives the same request, not just the direct parent.
     */
    public final void requestDisallowIntercept(boolean disallow) {
        for (ViewParent parent : this.disallowInterceptParents) {
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(disallow);
            }
        }

    }

    /**
     * Converts unconsumed scroll into an elastic offset. It damps the amount by the current
     * offset, moves default status into swiping, arms refresh or load-more past the thresholds,
     * then translates header or footer and content.
     */
    public final void onScroll(float distance) {
        if (distance == 0.0F) {
            return;
        }
        float lastDistance = this.moveDistance;
        float limit;
        if (this.isVertical()) {
            // The limit is taken from the side being pulled: a positive distance means the footer
            // side.
            limit = distance > 0.0F ? this.verticalFooterLimit : this.verticalHeaderLimit;
        } else {
            limit = distance > 0.0F ? this.horizontalFooterLimit : this.horizontalHeaderLimit;
        }

        if (limit != 0.0F) {
            // resistance grows with the current offset
            float ratio = Math.abs(this.moveDistance) / limit;
            float growth = (float) Math.pow(1.0F + ratio, this.growthExponent);
            float curve = this.curveCoefficient * (float) Math.pow(ratio, this.curveExponent);
            distance = (int) (distance / (this.baseFactor * growth + curve));
        }

        // The sign flip makes a scroll past the end negative. Continuing the example, -21 added to
        // -200 gives a target of -221.
        float target = distance * this.scrollFactor + lastDistance;
        // onPrepare is sent while the status is still default, because the callbacks forward
        // prepare only at default. A zero target leaves the status unchanged.
        if (this.status == DEFAULT_STATUS) {
            if (this.canRefresh() && target > 0.0F) {
                SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "distance > 0 onScroll mStatus:" + this.status + ", case of isStatusDefault will call mRefreshCallback.onPrepare()");
                this.headerCallback.onPrepare();
                this.setStatus(-1);
            } else if (this.canLoadMore() && target < 0.0F) {
                SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "distance < 0 onScroll mStatus:" + this.status + ", case of isStatusDefault will call mLoadMoreCallback.onPrepare()");
                if (this.callbacksEnabled) {
                    this.footerCallback.onPrepare();
                }

                this.setStatus(1);
            }
        }

        // Any negative status other than -2 is replaced by -2 or -1 from the target. Once armed,
        // -2 is kept here even if the target drops back.
        if (this.canRefresh() && this.status < 0) {
            if (this.status != -2) {
                if (target >= this.refreshHeaderMaxOffset) {
                    SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onScroll mStatus:" + this.status + "--> STATUS.STATUS_RELEASE_TO_REFRESH");
                    this.setStatus(-2);
                } else {
                    SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onScroll mStatus:" + this.status + "--> STATUS.STATUS_SWIPING_TO_REFRESH");
                    this.setStatus(-1);
                }
            }

            // On the header side the header and content move together, and the footer is
            // untouched.
            this.translateHeader(target);
            this.translateContent(target);
            return;
        }

        // With a footer threshold of -120, a target of -30 keeps status 1 and -130 arms status 2.
        if (this.canLoadMore() && this.status > 0) {
            if (this.status != 2) {
                if (target <= this.loadMoreFooterMaxOffset) {
                    SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onScroll mStatus:" + this.status + "--> STATUS.STATUS_RELEASE_TO_LOAD_MORE");
                    this.setStatus(2);
                } else {
                    SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onScroll mStatus:" + this.status + "--> STATUS.STATUS_SWIPING_TO_LOAD_MORE");
                    this.setStatus(1);
                }
            }

            this.translateFooter(target);
        }

        // Reached for footer-side targets and for any target when neither side is active. The
        // content still bounces even with no header or footer.
        this.translateContent(target);
    }

    /**
     * Applies a scroller position during an over-scroll. Header or footer are moved according to
     * the side chosen in startOverScroll, and the content always follows the same value.
     */
    public final void onFling(float distance) {
        int direction = this.overScrollDirection;
        // Directions 0 and 2 are the header side. Everything else, including -1 for releases that
        // never started an over-fling, takes the footer path, which needs 1 or 3 to move the
        // footer.
        if (direction != 0 && direction != 2) {
            // The footer moves only for non-positive positions within the screen limit.
            if ((direction == 1 || direction == 3) && this.canLoadMore() && !(distance > 0.0F)
                    && (this.isVertical()
                        ? !(Math.abs(distance) > (float) Math.max(this.verticalHeaderLimit, this.verticalFooterLimit))
                        : !(Math.abs(distance) > (float) Math.max(this.horizontalFooterLimit, this.horizontalHeaderLimit)))) {
                this.updateFooterAlpha(distance);
                // Above the threshold the footer follows the position undamped.
                if (distance > this.loadMoreFooterMaxOffset) {
                    if (this.isVertical()) {
                        this.footerView.setTranslationY(distance);
                    } else {
                        this.footerView.setTranslationX(distance);
                    }

                    if (this.callbacksEnabled) {
                        SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "transFooterByFling(): onMove distance = " + distance);
                        this.footerCallback.onMove((int) distance, false, true, true);
                    }
                } else if (this.status == DEFAULT_STATUS) {
                    float dampened = this.dampen(distance);
                    if (this.isVertical()) {
                        this.footerView.setTranslationY(dampened);
                    } else {
                        this.footerView.setTranslationX(dampened);
                    }

                    this.setStatus(3);
                    if (this.callbacksEnabled) {
                        SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "transFooterByFling(): onLoadMore");
                        this.footerCallback.onMove((int) dampened, true, true, true);
                        this.footerCallback.onLoadMore();
                    }
                }
            }
        } else if (this.canRefresh() && !(distance < 0.0F)
                && (this.isVertical()
                    ? !(Math.abs(distance) > (float) Math.max(this.verticalHeaderLimit, this.verticalFooterLimit))
                    : !(Math.abs(distance) > (float) Math.max(this.horizontalFooterLimit, this.horizontalHeaderLimit)))) {
            this.updateHeaderAlpha(distance);
            float headerOffset;
            // The header side never starts a refresh from a fling. Beyond the threshold the header
            // is only damped and reported as past it.
            if (distance < this.refreshHeaderMaxOffset) {
                this.headerCallback.onMove((int) distance, false, true, true);
                headerOffset = distance;
            } else {
                headerOffset = this.dampen(distance);
                this.headerCallback.onMove((int) headerOffset, true, true, true);
            }

            if (this.isVertical()) {
                this.refreshHeader.setTranslationY(headerOffset);
            } else {
                this.refreshHeader.setTranslationX(headerOffset);
            }
        }

        // Runs even when header or footer did not move, so the content tracks the scroller in all
        // cases.
        this.translateContent(distance);
    }

    // Offset beyond the max offset is halved (elastic divisor)
    public final float dampen(float distance) {
        if (distance == 0.0F) {
            return distance;
        } else {
            float result;
            if (distance > 0.0F) {
                result = (distance + this.refreshHeaderMaxOffset) / this.elasticDivisor;
            } else {
                result = (distance + this.loadMoreFooterMaxOffset) / this.elasticDivisor;
            }

            return result;
        }
    }

    /**
     * Marks the over-scroll and hands the scroller a new over-fling seeded with the negated
     * current velocity. The header side uses 0 and the footer side the footer threshold when
     * load-more is possible. offset is only logged.
     */
    public final void startOverScroll(int offset, int direction) {
        this.overScrolling = true;
        this.overScrollDirection = direction;
        float offsetValue = (float) offset;
        int velocity;
        if (this.isVertical()) {
            // The velocity is read from the running fling before it is replaced, so the over-fling
            // continues the content's momentum.
            velocity = (int) (this.scroller.scrollerY.currentVelocity * this.velocityMultiplier);
            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "overScroll offset= " + offsetValue + " velocity= " + velocity + ", orientation= " + direction);
            // The header callback checks canRefresh and default status itself, so no guard is
            // needed here.
            if (direction == 0) {
                this.headerCallback.onPrepare();
                this.scroller.overFlingY(0, -velocity);
            } else if (direction == 1) {
                if (this.canLoadMore()) {
                    if (this.callbacksEnabled) {
                        this.footerCallback.onPrepare();
                    }

                    // With load-more possible the footer threshold is passed, otherwise 0, so a
                    // fling into a footer that cannot load only bounces.
                    this.scroller.overFlingY((int) this.loadMoreFooterMaxOffset, -velocity);
                } else {
                    this.scroller.overFlingY(0, -velocity);
                }
            }
        } else {
            velocity = (int) (this.scroller.scrollerX.currentVelocity * this.velocityMultiplier);
            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "overScroll offset= " + offsetValue + " velocity= " + velocity + ", orientation= " + direction);
            if (direction == 2) {
                this.headerCallback.onPrepare();
                this.scroller.overFlingX(0, -velocity);
            } else if (direction == 3) {
                if (this.canLoadMore()) {
                    if (this.callbacksEnabled) {
                        this.footerCallback.onPrepare();
                    }

                    this.scroller.overFlingX((int) this.loadMoreFooterMaxOffset, -velocity);
                } else {
                    this.scroller.overFlingX(0, -velocity);
                }
            }
        }

        this.postInvalidateOnAnimation();
    }

    /**
     * The single writer of moveDistance. Values beyond the larger screen limit for the axis are
     * dropped without changing any state.
     */
    public final void translateContent(float distance) {
        if ((!this.horizontalHeaderAllowed || !this.verticalHeaderAllowed) && distance > 0.0F) {
            return;
        }

        if ((!this.horizontalFooterAllowed || !this.verticalFooterAllowed) && distance < 0.0F) {
            return;
        }

        if (this.isVertical()) {
            if (Math.abs(distance) > (float) Math.max(this.verticalHeaderLimit, this.verticalFooterLimit)) {
                return;
            }
        } else if (Math.abs(distance) > (float) Math.max(this.horizontalFooterLimit, this.horizontalHeaderLimit)) {
            return;
        }

        SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "transContent:" + distance);
        // The old value is kept so computeScroll can later tell which side the content returned
        // from.
        this.previousMoveDistance = this.moveDistance;
        this.moveDistance = distance;
        if (this.contentView != null) {
            if (this.isVertical()) {
                this.contentView.setTranslationY(this.moveDistance);
            } else {
                this.contentView.setTranslationX(this.moveDistance);
            }
        }

    }

    /**
     * Moves the header for non-negative offsets within the limit, fading it in and reporting the
     * move. Beyond the threshold the header is placed at the damped offset instead.
     */
    public final void translateHeader(float distance) {
        // Negative offsets belong to the footer side and leave the header as it is.
        if (this.canRefresh() && !(distance < 0.0F)) {
            if (this.isVertical()) {
                if (Math.abs(distance) > (float) Math.max(this.verticalHeaderLimit, this.verticalFooterLimit)) {
                    return;
                }
            } else if (Math.abs(distance) > (float) Math.max(this.horizontalFooterLimit, this.horizontalHeaderLimit)) {
                return;
            }

            this.updateHeaderAlpha(distance);
            // Below the threshold, offset and header position match. With max 150, 100 places the
            // header at 100, while 250 places it at 200.
            if (distance < this.refreshHeaderMaxOffset) {
                this.headerCallback.onMove((int) distance, false, false, true);
            } else {
                distance = this.dampen(distance);
                this.headerCallback.onMove((int) distance, true, false, true);
            }

            if (this.isVertical()) {
                this.refreshHeader.setTranslationY(distance);
            } else {
                this.refreshHeader.setTranslationX(distance);
            }
        }

    }

    /**
     * Footer counterpart of translateHeader for non-positive offsets, comparing against the
     * negative footer threshold.
     */
    public final void translateFooter(float distance) {
        if (this.canLoadMore() && !(distance > 0.0F)) {
            if (this.isVertical()) {
                if (Math.abs(distance) > (float) Math.max(this.verticalHeaderLimit, this.verticalFooterLimit)) {
                    return;
                }
            } else if (Math.abs(distance) > (float) Math.max(this.horizontalFooterLimit, this.horizontalHeaderLimit)) {
                return;
            }

            this.updateFooterAlpha(distance);
            // Greater here means closer to zero, so the footer follows the offset undamped until
            // it passes the threshold.
            if (distance > this.loadMoreFooterMaxOffset) {
                if (this.isVertical()) {
                    this.footerView.setTranslationY(distance);
                } else {
                    this.footerView.setTranslationX(distance);
                }

                if (this.callbacksEnabled) {
                    this.footerCallback.onMove((int) distance, false, false, true);
                }
            } else {
                float dampened = this.dampen(distance);
                if (this.isVertical()) {
                    this.footerView.setTranslationY(dampened);
                } else {
                    this.footerView.setTranslationX(dampened);
                }

                if (this.callbacksEnabled) {
                    this.footerCallback.onMove((int) dampened, true, false, true);
                }
            }
        }

    }

    /**
     * Alpha is 0 at rest, grows linearly up to the threshold and is 1 beyond it. Negative
     * distances leave it unchanged.
     */
    public final void updateHeaderAlpha(float distance) {
        if (distance == 0.0F) {
            if (this.refreshHeader.getAlpha() != 0.0F) {
                this.refreshHeader.setAlpha(0.0F);
            }

            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "header alpha: 0");
        } else if (distance > 0.0F) {
            // Also covers a threshold of 0, so the division below only runs with a positive
            // threshold.
            if (distance > this.refreshHeaderMaxOffset) {
                if (this.refreshHeader.getAlpha() != 1.0F) {
                    this.refreshHeader.setAlpha(1.0F);
                }
            } else {
                // With threshold 150, a distance of 75 gives alpha 0.5.
                float alpha = distance / this.refreshHeaderMaxOffset;
                if (alpha < 0.0F) {
                    alpha = 0.0F;
                }

                if (alpha > 1.0F) {
                    alpha = 1.0F;
                }

                this.refreshHeader.setAlpha(alpha);
                SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "header alpha: " + alpha);
            }
        }
    }

    /**
     * Footer counterpart, with negative distances and a negative threshold.
     */
    public final void updateFooterAlpha(float distance) {
        if (distance == 0.0F) {
            if (this.footerView.getAlpha() != 0.0F) {
                this.footerView.setAlpha(0.0F);
            }

            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "footer alpha: 0");
        } else if (distance < 0.0F) {
            if (distance < this.loadMoreFooterMaxOffset) {
                if (this.footerView.getAlpha() != 1.0F) {
                    this.footerView.setAlpha(1.0F);
                }
            } else {
                // Two negatives give a positive ratio: -60 over -120 is 0.5.
                float alpha = distance / this.loadMoreFooterMaxOffset;
                if (alpha < 0.0F) {
                    alpha = 0.0F;
                }

                if (alpha > 1.0F) {
                    alpha = 1.0F;
                }

                this.footerView.setAlpha(alpha);
                SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "footer alpha: " + alpha);
            }
        }
    }

    public final boolean isVertical() {
        return this.getOrientation() == VERTICAL;
    }

    /**
     * Refresh needs the attribute flag, a header child of the right type and the side allowed on
     * this axis.
     */
    public final boolean canRefresh() {
        if (this.isVertical()) {
            return this.refreshEnabled && this.refreshHeader != null && this.verticalHeaderAllowed;
        }
        return this.refreshEnabled && this.refreshHeader != null && this.horizontalHeaderAllowed;
    }

    public final boolean canLoadMore() {
        if (this.isVertical()) {
            return this.loadMoreEnabled && this.footerView != null && this.verticalFooterAllowed;
        }
        return this.loadMoreEnabled && this.footerView != null && this.horizontalFooterAllowed;
    }

    /**
     * Compares the current position, layout position plus translation, with the laid-out position,
     * so any nonzero translation counts as moved.
     */
    public final boolean isHeaderMoved() {
        if (this.isVertical()) {
            return this.canRefresh() && this.refreshHeader.getY() != this.headerRestPosition;
        }
        return this.canRefresh() && this.refreshHeader.getX() != this.headerRestPosition;
    }

    public final boolean isFooterMoved() {
        if (this.isVertical()) {
            return this.canLoadMore() && this.footerView.getY() != this.footerRestPosition;
        }
        return this.canLoadMore() && this.footerView.getX() != this.footerRestPosition;
    }

    /**
     * The only place status changes, logging the old and new names.
     */
    public void setStatus(int status) {
        SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "setStatus from:" + NestedScrollRefreshLoadMoreLayout.StatusNames.nameOf(this.status) + " to:" + NestedScrollRefreshLoadMoreLayout.StatusNames.nameOf(status));
        this.status = status;
    }

    @Override
    public final void computeScroll() {
        // computeScrollOffset advances the animation, so it runs only when a scroller exists and
        // is still active.
        boolean scrolling = this.scroller != null && !this.scroller.isFinished() && this.scroller.computeScrollOffset();

        if (!scrolling) {
            SpringLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "computeScroll finish! " + this.previousMoveDistance);
            if (this.overScrolling) {
                boolean headerAtRest;
                if (this.isVertical()) {
                    headerAtRest = this.canRefresh() && this.refreshHeader.getY() == this.headerRestPosition;
                } else {
                    headerAtRest = this.canRefresh() && this.refreshHeader.getX() == this.headerRestPosition;
                }

                // Completion goes only to the side the content was last on: a positive previous
                // offset means the header side.
                if (headerAtRest && this.previousMoveDistance > 0.0F) {
                    this.headerCallback.onComplete();
                }

                boolean footerAtRest;
                if (this.isVertical()) {
                    footerAtRest = this.canLoadMore() && this.footerView.getY() == this.footerRestPosition;
                } else {
                    footerAtRest = this.canLoadMore() && this.footerView.getX() == this.footerRestPosition;
                }

                if (footerAtRest && this.callbacksEnabled && this.previousMoveDistance < 0.0F) {
                    this.footerCallback.onComplete();
                }
            }

            // Cleared whether or not a completion fired, so the next fling can again detect an
            // edge.
            this.overScrolling = false;
        } else {
            if (this.isVertical()) {
                int position = this.scroller.scrollerY.currentPosition;
                // Per-frame movement of the parallel fling. Negative means moving toward the start
                // of the content.
                int delta = position - this.lastVerticalScroll;
                this.lastVerticalScroll = position;
                // Moving toward the start with the content at its top and no footer offset hands
                // the remaining momentum to a header-side over-fling.
                if (!this.overScrolling && delta < 0 && this.moveDistance >= 0.0F && !this.contentView.canScrollVertically(-1)) {
                    this.startOverScroll(delta, 0);
                } else if (!this.overScrolling && delta > 0 && this.moveDistance <= 0.0F && !this.contentView.canScrollVertically(1)) {
                    this.startOverScroll(delta, 1);
                } else if (this.overScrolling) {
                    if (this.isHeaderMoved()) {
                        this.translateHeader((float) position);
                    } else if (this.isFooterMoved()) {
                        this.translateFooter((float) position);
                    }

                    this.onFling((float) position);
                }
            } else {
                int position = this.scroller.scrollerX.currentPosition;
                int delta = position - this.lastHorizontalScroll;
                this.lastHorizontalScroll = position;
                if (!this.overScrolling && delta < 0 && this.moveDistance >= 0.0F && !this.contentView.canScrollHorizontally(-1)) {
                    this.startOverScroll(delta, 2);
                } else if (!this.overScrolling && delta > 0 && this.moveDistance <= 0.0F && !this.contentView.canScrollHorizontally(1)) {
                    this.startOverScroll(delta, 3);
                } else if (this.overScrolling) {
                    if (this.isHeaderMoved()) {
                        this.translateHeader((float) position);
                    } else if (this.isFooterMoved()) {
                        this.translateFooter((float) position);
                    }

                    this.onFling((float) position);
                }
            }

            // Requests another frame so computeScroll runs again until the scroller finishes.
            this.invalidate();
        }

    }

    public static final class StatusNames {
        /**
         * Maps each status to the name used in logs and getCurrentStatus; unknown values get an
         * illegal marker.
         */
        public static String nameOf(int status) {
            String name;
            switch (status) {
                case -4:
                    name = "status_refresh_returning";
                    break;
                case -3:
                    name = "status_refreshing";
                    break;
                case -2:
                    name = "status_release_to_refresh";
                    break;
                case -1:
                    name = "status_swiping_to_refresh";
                    break;
                case DEFAULT_STATUS:
                    name = "status_default";
                    break;
                case 1:
                    name = "status_swiping_to_load_more";
                    break;
                case 2:
                    name = "status_release_to_load_more";
                    break;
                case 3:
                    name = "status_loading_more";
                    break;
                case 4:
                    name = "status_load_more_returning";
                    break;
                default:
                    name = "status_illegal!";
                    break;
            }

            return name;
        }
    }

    /**
     * Combines both header-facing interfaces so one object can stand in for the header toward the
     * layout's own code.
     */
    public abstract static class HeaderCallback implements LayoutPrepareListener, RefreshHeader {
    }

    /**
     * Footer counterpart of HeaderCallback.
     */
    public abstract static class FooterCallback implements LayoutPrepareListener, LoadMoreHeader {
    }
}
