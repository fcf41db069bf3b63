/*
 * Adds pull-down refresh and near-end load-more to a grid with header and footer. Touch handling
 * keeps a small state machine: pullState 1 means a pull is under way, during which moves scroll
 * the whole view above its content (negative scrollY) and resize the HeaderController; on release
 * the view settles at either the header height or zero and may post a refresh. The Scroller
 * animates these settles, stepped in computeScroll. Load-more fires from upward finger moves and
 * from onScroll once the last three items are reached, opening the footer until completeLoadMore
 * hides it. A NewsSearchView header can also be partly collapsed and is snapped open or shut on
 * release.
 */
package com.news.matrix.common.view.pulltorefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Scroller;

import com.news.matrix.home.view.NewsFooterView;

import io.topstory.news.resources.AppResources;
import io.topstory.news.view.GridViewWithHeaderAndFooter;
import io.topstory.news.view.NewsSearchView;

/**
 * Grid with a pull-to-refresh header and a load-more footer.
 */
public class PullToRefreshListView extends GridViewWithHeaderAndFooter implements
        AbsListView.OnScrollListener {
    /**
     * Package-private so the posted scroll runnables can start animations on it; computeScroll
     * reads its position each frame.
     */
    Scroller scroller;
    private int touchSlop;
    private float scrollRatio;

    private int topPadding;
    private int bottomPadding;

    /**
     * Where the gesture began, used for the touch-slop test in checkPullStart.
     */
    private float downY;
    /**
     * Previous move position; each move's delta is measured from it.
     */
    private float lastY;

    /**
     * isTouching defers restoreHeader until the finger lifts, and pendingRefresh records that
     * deferred request.
     */
    private boolean isTouching = false;
    private boolean pendingRefresh = false;
    /**
     * Set when load-more fires and cleared on each ACTION_DOWN, so load-more fires at most once
     * between two touch downs.
     */
    private boolean loadingMore = false;

    private boolean pullEnabled = false;
    private boolean refreshing = false;
    private boolean loadMoreEnabled = false;
    /**
     * True from a load-more trigger until hideFooter runs; setLoadMoreEnabled(true) also clears
     * it.
     */
    private boolean footerLoading = false;

    /**
     * 0 idle, 1 pulling down; while 1, moves are intercepted from the children.
     */
    private int pullState;
    /**
     * Chooses what computeScroll animates: 0 the view's scroll offset, 1 the footer height.
     */
    private int scrollTarget;

    /**
     * Distance of the last move, negative for upward finger moves; reset to 0 on touch down, so
     * load-more needs a real upward move.
     */
    private float moveDeltaY;
    /**
     * Accumulated pull distance in pixels, seeded from -scrollY when a pull starts.
     */
    private float pullOffset;

    /**
     * -1 while no pointer is tracked.
     */
    private int activePointerId;

    private AbsListView.OnScrollListener userScrollListener;
    private HeaderController header;
    private BaseFooterView footer;
    private NewsSearchView headerView;
    private ActionListener refreshListener;
    private ActionListener loadMoreListener;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

        TypedArray handle = context.obtainStyledAttributes(attrs,
                AppResources.styleable.PullToRefreshListView, defStyle, 0);

        // Styleable indices 0 and 1 are read as top and bottom padding, defaulting to 0.
        this.topPadding = handle.getDimensionPixelSize(0, 0);
        this.bottomPadding = handle.getDimensionPixelSize(1, 0);

        handle.recycle();

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        activePointerId = -1;
        pullState = 0;

        this.setFadingEdgeLength(0);
        this.setVerticalFadingEdgeEnabled(false);

        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());

        // Registered on the superclass directly, because the overridden setOnScrollListener only
        // stores the user's listener for onScroll to forward to.
        super.setOnScrollListener(this);

        setBackgroundColor(Color.TRANSPARENT);

        enableOverScroll();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void enableOverScroll() {
        // setOverScrollMode exists from API 9 on, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public void setHeader(HeaderController header) {
        this.header = header;
        // Setting a header or a refresh listener both turn pulling on.
        setPullEnabled(true);
    }

    public void setFooter(NewsFooterView footer) {
        this.footer = footer;
        // The footer starts collapsed and opens only when load-more fires.
        footer.setFooterHeight(0);
        addFooterView(footer);
    }

    public BaseFooterView getFooter() {
        return this.footer;
    }

    public void setHeaderView(NewsSearchView headerView) {
        this.headerView = headerView;
        addHeaderView(headerView);
    }

    public void setRefreshListener(ActionListener listener) {
        refreshListener = listener;
        setPullEnabled(true);
    }

    /**
     * The listener will receive a callback when the list comes near its end.
     */
    public void setLoadMoreListener(ActionListener listener) {
        loadMoreListener = listener;
        setLoadMoreEnabled(true);
    }

    public void setPullEnabled(boolean enabled) {
        pullEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (loadMoreEnabled)
            footerLoading = false;
    }

    /**
     * Animates the header back to the normal state. The call will be ignored if the list is in
     * the middle of a refreshing process.
     */
    public void restoreHeader() {
        if (refreshing)
            return;

        // During a touch the request is remembered, and ResetRunnable retries it 500 ms after the
        // finger lifts.
        if (isTouching) {
            pendingRefresh = true;
            return;
        }

        pendingRefresh = false;

        int y = getScrollY();
        if (y != 0) {
            scrollTarget = 0;
            // Animates from the current offset to 0 on a later frame; e.g. -180 scrolls by +180
            // over 150 ms.
            post(new ScrollBackRunnable(this, y));
        }
    }

    private void resetFooterHeight() {
        if (footer == null)
            return;

        int height = footer.getFooterHeight();
        if (height != 0)
            footer.setFooterHeight(0);
    }

    /**
     * Package-private for StartRefreshRunnable; expects a header to be set.
     */
    final void startRefresh() {
        refreshing = true;
        header.onRefreshStart();

        if (refreshListener != null)
            refreshListener.onTrigger();
    }

    private void finishRefresh() {
        // Only the flag is cleared here; moving the header back is left to restoreHeader.
        if (!refreshing)
            return;
        refreshing = false;
    }

    final void hideFooter() {
        // Acts only after a load-more trigger, so repeated posts do nothing.
        if (!footerLoading)
            return;

        footerLoading = false;
        resetFooterHeight();
    }

    /**
     * Opens the search header fully and scrolls the pull header into view in its refreshing look,
     * without setting refreshing or calling the refresh listener.
     */
    public void showHeader() {
        if (headerView != null) {
            setHeaderHeight(headerView.getSearchHeight());
        }
        final int headerHeight = header.getHeaderHeight();
        header.onRefreshStart();
        scrollTo(0, -headerHeight);
    }

    public boolean isPulledDown() {
        return getScrollY() < 0;
    }

    /**
     * Adds the move to pullOffset and scrolls to its negative, clamped at 0; e.g. pullOffset 40
     * plus -60 gives -20, shown as 0, and a later +30 reaches only 10. The header tracks the
     * offset unless a refresh is running.
     */
    private void movePull(float deltaY) {
        pullOffset += deltaY;
        int offset = Math.max(0, (int) pullOffset);
        scrollTo(0, -offset);

        final int headerHeight = header.getHeaderHeight();
        if (!refreshing)
            header.setHeaderHeight(offset);

    }

    private void settleScroll() {
        int y = getScrollY();
        if (y == 0)
            return;

        final int headerHeight = header.getHeaderHeight();

        int target;
        // Past the header height the view settles at the header; otherwise back to 0. E.g. header
        // 120: scrollY -200 targets -120, scrollY -80 targets 0.
        if (-y > headerHeight)
            target = -headerHeight;
        else
            target = 0;
        scrollTarget = 0;
        post(new ScrollBetweenRunnable(this, y, target));
    }

    private void setFooterHeightValue(int height) {
        footer.setFooterHeight(height);
    }

    /**
     * Estimates the scrolled distance from the first child's top and its position times its
     * height, so equal row heights are assumed; with no children the list counts as at its top.
     */
    private boolean isListAtTop() {
        final View child = this.getChildAt(0);

        int y = 0;
        if (child != null)
            y = -child.getTop() + getFirstVisiblePosition() * child.getHeight();

        return (0 == y);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        // E.g. h 1000 with paddings 100 and 50 gives 0.85.
        scrollRatio = 1.0f * (h - topPadding - bottomPadding) / h;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    // Process all events if scrolling
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // With no children there is nothing to pull, so normal interception applies.
        final int childCount = super.getChildCount();
        if (childCount <= 0)
            return super.onInterceptTouchEvent(event);

        final int action = event.getAction();
        // Once a pull is under way, every move is taken from the children.
        if (action == MotionEvent.ACTION_MOVE && pullState == 1)
            return true;

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                isTouching = true;
                lastY = event.getY();
                downY = lastY;
                activePointerId = event.getPointerId(0);
                // Each new gesture may trigger load-more again.
                loadingMore = false;

                moveDeltaY = 0;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // No pointer is tracked after an up or cancel, so pull detection waits for a new
                // down.
                if (activePointerId == -1)
                    break;
                checkPullStart(event);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(event);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                isTouching = false;
                pullState = 0;
                activePointerId = -1;
                break;
            }
        }

        // Intercepts as soon as checkPullStart has turned a move into a pull.
        return (pullState != 0 || super.onInterceptTouchEvent(event));
    }

    /**
     * Consumes the event while the list is pulled down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                isTouching = true;
                lastY = event.getY();
                downY = lastY;
                activePointerId = event.getPointerId(0);
                loadingMore = false;

                moveDeltaY = 0;
                checkPullStart(event);
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                // Follows the tracked pointer by id, so a second finger does not cause a jump.
                float y = event.getY(event.findPointerIndex(activePointerId));
                moveDeltaY = y - lastY;

                if (pullEnabled) {
                    if (pullState == 1) {
                        if (getFirstVisiblePosition() == 0 && isListAtTop()) {
                            // Downward moves are halved for resistance and upward moves doubled so
                            // the header closes fast; e.g. +30 px pulls 15, -30 px pulls back 60.
                            float offset = moveDeltaY > 0 ? moveDeltaY / 2 : moveDeltaY * 2;
                            lastY = y;

                            // At or below the top and moving up, the pull ends: the header
                            // finishes and the clamped move leaves scrolling to the grid.
                            if (getScrollY() >= 0 && moveDeltaY < 0) {
                                pullState = 0;
                                header.onRefreshEnd();
                                movePull(offset);
                            } else {
                                // A partly collapsed search header is grown by the raw move first,
                                // capped at its search height, and the event is not consumed.
                                if (null != headerView) {

                                    int headerHeight = headerView.getHeight();
                                    if (headerHeight < headerView.getSearchHeight()) {
                                        headerHeight += moveDeltaY;
                                        setHeaderHeight(headerHeight > headerView.getSearchHeight() ? headerView
                                                .getSearchHeight() : headerHeight);
                                        return false;
                                    }

                                }

                                movePull(offset);
                                // Consumed so the grid does not also scroll.
                                return true;
                            }
                        } else {
                            // The grid is not at its top, so the header is ended while pullState
                            // stays 1.
                            header.onRefreshEnd();
                        }
                    } else {
                        checkPullStart(event);
                    }
                }

                // Upward moves near the end can trigger load-more here as well as from onScroll.
                if (shouldLoadMore())
                    triggerLoadMore();

                lastY = y;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                handlePointerUp(event);
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE: {
                // Snaps a partly visible search header open or shut before the release is handled.
                snapHeader();
                performClick();
                isTouching = false;
                lastY = event.getY();

                activePointerId = -1;

                if (pendingRefresh)
                    postDelayed(new ResetRunnable(this), 500);

                if (pullEnabled && pullState == 1
                        && getFirstVisiblePosition() == 0) {
                    // Released at or past the header height: the refresh starts 150 ms later while
                    // settleScroll animates to the header position.
                    if (-getScrollY() >= header.getHeaderHeight())
                        postDelayed(new StartRefreshRunnable(this), 150);
                    settleScroll();
                    pullState = 0;
                    // Consumed so the grid does not handle the release itself.
                    return true;
                } else {

                    pullState = 0;
                }
                break;
            }
        }

        // Events are consumed while the view is pulled down.
        return getScrollY() < 0 || super.onTouchEvent(event);
    }

    /**
     * Resizes the search header and refreshes the header layout when there is more than one
     * column; needs headerView to be set.
     */
    public void setHeaderHeight(int height) {
        headerView.setSearchHeight(height);
        if (getNumColumns() > 1) {
            updateHeaderLayout();
        }
    }

    /**
     * Uses the header's visible height on screen: under half its search height it closes,
     * otherwise it opens fully, then the first item is selected. E.g. search height 100: visible
     * 40 gives 0, visible 60 gives 100. Fully hidden or fully shown headers are left as they are.
     */
    private void snapHeader() {
        if (null == headerView) {
            return;
        }
        Rect rect = new Rect();
        headerView.getGlobalVisibleRect(rect);
        int headerHeight = rect.bottom - rect.top;
        if (headerHeight > 0 && headerHeight < headerView.getSearchHeight()) {
            setHeaderHeight(headerHeight < (headerView.getSearchHeight() / 2) ? 0 :
                    headerView.getSearchHeight());
            setSelection(0);
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each draw applies its current value and postInvalidate asks for
        // the next frame.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == 0) {
                int y = scroller.getCurrY();
                scrollTo(0, y);
                // The header is ended once the animation reaches the top.
                if (y >= 0)
                    header.onRefreshEnd();
            } else if (scrollTarget == 1) {
                footer.setFooterHeight(scroller.getCurrY());
            }
            postInvalidate();
        }
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Stored rather than registered, so this view stays the registered listener and forwards
        // each call.
        userScrollListener = l;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // E.g. first 10 with 6 visible gives last 15.
        int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;

        if (userScrollListener != null)
            userScrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);

        // Uses the stricter touchSlop test, so only a clear upward finger move counts here.
        if (isLoadMorePosition(lastVisibleItem))
            triggerLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (userScrollListener != null)
            userScrollListener.onScrollStateChanged(view, scrollState);
    }

    public void onRefreshComplete() {
        finishRefresh();
    }

    public int getRefreshDelay() {
        // 150 ms while pulled down, the length of the settle animation, else 0.
        return getScrollY() < 0 ? 150 : 0;
    }

    public void onLoadMoreReset() {
    }

    public void completeLoadMore(int delay) {
        footer.onLoadComplete(delay);
        // The footer hides after 800 ms when delay is 0 or less and with no delay otherwise; delay
        // itself goes only to onLoadComplete.
        postDelayed(new HideFooterRunnable(this), (delay <= 0) ? 800 : 0);
    }

    public void scrollToTopDelayed(int delay) {
        postDelayed(new ScrollToTopRunnable(this), delay);
    }

    /**
     * Starts a pull when the view is already pulled down, or when the finger has moved past
     * touchSlop from downY and is moving down while the grid is at its top. pullOffset is seeded
     * from the current scroll so the pull resumes without a jump; nothing happens if the tracked
     * pointer is not in the event.
     */
    private void checkPullStart(MotionEvent event) {
        int pointerIndex = event.findPointerIndex(activePointerId);
        if (pointerIndex == -1)
            return;

        float y = event.getY(pointerIndex);
        int dy = (int) Math.abs(y - downY);

        if (getScrollY() < 0) {
            pullState = 1;
            lastY = y;
            pullOffset = -getScrollY();
        } else {
            if (dy > touchSlop && isListAtTop() && getFirstVisiblePosition() == 0 && y > lastY) {
                pullState = 1;
                lastY = y;
                pullOffset = -getScrollY();
            }
        }
    }

    private void handlePointerUp(MotionEvent event) {
        final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = event.getPointerId(pointerIndex);

        if (pointerId != activePointerId)
            return;

        // Hands tracking to another pointer: index 1 if the lifted one was 0, else 0.
        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
        lastY = event.getY(newPointerIndex);
        activePointerId = event.getPointerId(newPointerIndex);
    }

    private int getItemCount() {
        if (getAdapter() != null) {
            return getAdapter().getCount();
        }
        return 0;
    }

    private int getLoadMoreThreshold() {
        // E.g. 20 items gives 17, so the last three items form the trigger zone.
        return getItemCount() - 3;
    }

    private boolean shouldLoadMore() {
        // Needs an upward move, no footer already open and more than three items.
        return (loadMoreEnabled && !loadingMore && getItemCount() > 3
                && getLastVisiblePosition() >= getLoadMoreThreshold()
                && footer.getFooterHeight() <= 0 && moveDeltaY < 0);
    }

    private boolean isLoadMorePosition(int position) {
        return (loadMoreEnabled && !loadingMore && getItemCount() > 3
                && position >= getLoadMoreThreshold()
                && footer.getFooterHeight() <= 0 && moveDeltaY < -touchSlop);
    }

    /**
     * Marks the load as running, opens the footer to its trigger height, then notifies; hideFooter
     * undoes the footer part.
     */
    private void triggerLoadMore() {
        loadingMore = true;
        footerLoading = true;

        setFooterHeightValue(footer.getTriggerHeight());
        footer.onLoading();
        if (loadMoreListener != null)
            loadMoreListener.onTrigger();
    }
}
