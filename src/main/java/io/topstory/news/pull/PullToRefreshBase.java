/*
 * A frame layout that puts a header above a scrollable content view and lets the user drag the
 * content down to reveal the header and start a refresh. dispatchTouchEvent watches every gesture
 * and marks a drag once the finger moves down past the touch slop while the subclass reports
 * isReadyToPull. onInterceptTouchEvent then takes the events away from the content, and
 * onTouchEvent turns finger travel into a scroll offset and a PullState. setState updates the
 * header label and starts animated scrolls through ScrollRunnable; when the REFRESHING scroll
 * ends, the refresh listener is called.
 */
package io.topstory.news.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorsania.util.Log;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /** 下拉刷新动画时间 */
    private static final int SMOOTH_SCROLL_DURATION = 200;

    /**
     * Child 0 is the header and child 1 is the content container. Pulling scrolls only the
     * container to a negative Y, which moves its content down and uncovers the header area at the
     * top.
     */
    private int touchSlop;
    private PullToRefreshHeaderView headerView;
    private FrameLayout contentContainer;
    protected T content;
    /**
     * Read by PullRefreshScrollEndListener. When it is null, releasing a pull resets instead of
     * refreshing.
     */
    OnRefreshListener<T> refreshListener;

    /** 触摸手势起始位置 */
    private float lastTouchX;
    /**
     * lastTouchY is updated on every drag move; touchDownY stays fixed from ACTION_DOWN and is the
     * base for the pull distance.
     */
    private float lastTouchY;
    private float touchDownY;
    private boolean isBeingDragged;

    /**
     * The one scroll animation in flight; each new animation cancels it first.
     */
    private ScrollRunnable currentScroll;
    private PullState state;
    private OnScrollEndListener scrollEndListener = new PullRefreshScrollEndListener(this);

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
        // init runs inside this constructor, so createContentView is called before any subclass
        // constructor body has run and before subclass fields are set.
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();

        headerView = new PullToRefreshHeaderView(context);
        headerView.setVisibility(View.INVISIBLE);
        // addViewInternal calls FrameLayout.addView directly, because this class's addView
        // override sends children into the content view instead.
        addViewInternal(headerView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentContainer = new FrameLayout(context);
        addViewInternal(contentContainer, 1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        content = createContentView();
        contentContainer.addView(content);

        // Starts in RESET. The container is already at scroll 0, so no animation is posted.
        setState(PullState.RESET);
    }

    private void addViewInternal(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children added from outside go into the content view, not next to the header. If the
        // content is not a ViewGroup, this throws.
        if (content instanceof ViewGroup) {
            ((ViewGroup) content).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Content View is not a ViewGroup so can't addView");
        }
    }

    protected abstract T createContentView();

    /**
     * Checked on every down and move event; a drag can only start while this returns true.
     */
    protected abstract boolean isReadyToPull();

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only records gesture data. The event always continues to super, so children still
        // receive it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is stored only when ready to pull; otherwise the previous values
                // stay.
                if (isReadyToPull()) {
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    touchDownY = lastTouchY;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release: while refreshing, the header stays open at -headerHeight; in
                // RELEASE_TO_REFRESH with a listener, REFRESHING starts; in every other case the
                // container animates back to 0.
                if (isBeingDragged) {
                    isBeingDragged = false;
                    if (isRefreshing()) {
                        smoothScrollToPosition(-headerView.getContentHeight());
                    } else if (state == PullState.RELEASE_TO_REFRESH && refreshListener != null) {
                        setState(PullState.REFRESHING);
                    } else {
                        setState(PullState.RESET);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isReadyToPull()) {
                    float touchX = event.getX();
                    float touchY = event.getY();
                    float xDiff = touchX - lastTouchX;
                    float yDiff = touchY - lastTouchY;
                    // A drag starts when the finger has moved down more than the slop since the
                    // stored point and more down than sideways. With slop 16 and yDiff 20, an
                    // xDiff of 5 starts a drag but an xDiff of 25 does not.
                    if (yDiff > touchSlop && Math.abs(xDiff) < yDiff) {
                        isBeingDragged = true;
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While dragging or refreshing, move events are taken from the content and handled in
        // onTouchEvent.
        return (isBeingDragged || isRefreshing()) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (isRefreshing()) {
                    // While refreshing, an upward move of at least one pixel from the stored point
                    // cancels the refresh and scrolls back to 0.
                    if (event.getY() - lastTouchY <= -1) {
                        // 用户手指向列表上方滑动，则取消刷新状态
                        setState(PullState.RESET);
                    }
                }
                if (isBeingDragged) {
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    updatePullState();
                }
                break;
        }
        // Always consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }

    private void updatePullState() {
        int headerHeight = headerView.getContentHeight();
        // pull distance is half of the finger's travel since touch down
        int pullY = Math.round(Math.max(lastTouchY - touchDownY, 0) / 2.0F);

        // While refreshing, the pull starts from the already open header, so 150 becomes 250.
        if (isRefreshing()) {
            pullY += headerHeight;
        }

        setScrollPosition(-pullY);

        // RELEASE_TO_REFRESH is reached only from PULL_TO_REFRESH. Any other state falls back to
        // PULL_TO_REFRESH while the pull is within the header height.
        if (state != PullState.PULL_TO_REFRESH && headerHeight >= pullY) {
            setState(PullState.PULL_TO_REFRESH);
        } else if (state == PullState.PULL_TO_REFRESH && headerHeight < pullY) {
            setState(PullState.RELEASE_TO_REFRESH);
        }
    }

    void setScrollPosition(int scrollPosition) {
        headerView.setVisibility(scrollPosition < 0 ? View.VISIBLE : View.INVISIBLE);
        contentContainer.scrollTo(0, scrollPosition);
    }

    private boolean isRefreshing() {
        return state == PullState.REFRESHING || state == PullState.MANUAL_REFRESHING;
    }

    /**
     * Every call runs the view update for its state, even when the state is unchanged.
     */
    private void setState(PullState state) {
        this.state = state;
        Log.d("PullToRefreshBase", "setState: " + this.state.name());
        switch (this.state) {
            case RESET:
                resetView();
                break;
            case PULL_TO_REFRESH:
                showPullLabel();
                break;
            case RELEASE_TO_REFRESH:
                showReleaseLabel();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                showRefreshing();
                break;
        }
    }

    /** 复位 */
    private void resetView() {
        headerView.resetLabel();
        isBeingDragged = false;
        // Clearing the drag flag means later moves and the release of the same gesture leave the
        // state alone until a new drag is detected.
        smoothScrollToPosition(0);
    }

    private void showPullLabel() {
        headerView.showPullLabel();
    }

    private void showReleaseLabel() {
        headerView.showReleaseLabel();
    }

    private void showRefreshing() {
        headerView.showRefreshingLabel();
        // Scrolls to exactly the header height so the header stays fully open; the listener calls
        // onRefresh when this animation ends.
        int clampedY = -headerView.getContentHeight();
        smoothScrollToPositionThen(clampedY, scrollEndListener);
    }

    private void smoothScrollToPosition(int newScrollValue) {
        animateScrollTo(newScrollValue, SMOOTH_SCROLL_DURATION, 0, null);
    }

    private void smoothScrollToPositionThen(int newScrollValue, OnScrollEndListener scrollEndListener) {
        animateScrollTo(newScrollValue, SMOOTH_SCROLL_DURATION, 0, scrollEndListener);
    }

    /**
     * Both callers pass a delay of 0, so the runnable is posted at once. Nothing is posted when
     * the container already sits at the target, so no end listener runs in that case.
     */
    private void animateScrollTo(int newScrollValue, long duration, long delayMills, OnScrollEndListener scrollEndListener) {
        if (null != currentScroll) {
            currentScroll.cancel();
        }
        // Reads the container's current scroll, so an interrupted animation continues from where
        // it stopped.
        int oldScrollValue = contentContainer.getScrollY();
        if (oldScrollValue != newScrollValue) {
            currentScroll = new ScrollRunnable(this, oldScrollValue, newScrollValue, duration, scrollEndListener);
            if (delayMills > 0) {
                postDelayed(currentScroll, delayMills);
            } else {
                post(currentScroll);
            }
        }
    }

}
