/*
 * Grid list for the news detail page with a header, a load-more footer and pull tracking on top of
 * GridViewWithHeaderAndFooter. Both the touch path and the scroll callback decide when the user
 * has reached the last item and pushed further; startLoadMore then opens the footer to its trigger
 * height, puts it in loading state and asks the bound NewsListAdapter for more. The adapter
 * answers through onNewsLoaded, which replaces or appends news, shows a hint on empty or failed
 * loads and schedules a ListRefresher. The list registers itself as its own scroll listener and
 * forwards every event to the one set from outside.
 */
package com.news.matrix.newsdetail.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Scroller;

import com.lorsania.util.DisplayManager;
import com.lorsania.util.UIUtil;
import com.news.matrix.home.view.NewsFooterView;
import com.news.matrix.sport.R;

import io.topstory.news.NewsListAdapter;
import io.topstory.news.NewsListListener;
import io.topstory.news.data.News;
import io.topstory.news.view.GridViewWithHeaderAndFooter;

import java.util.List;

public class NewsDetailListView extends GridViewWithHeaderAndFooter implements AbsListView.OnScrollListener,
		NewsListListener {
	/**
	 * Means no pointer is tracked; also equals the -1 findPointerIndex returns for an absent
	 * pointer.
	 */
	private static final int INVALID_POINTER = -1;
	/**
	 * touchState values: RESET between gestures, PULL once a downward pull from the top is seen.
	 */
	private static final int TOUCH_STATE_RESET = 0;
	private static final int TOUCH_STATE_PULL = 1;
	/**
	 * refreshMode values, telling computeScroll whether scroller output scrolls the list or sizes
	 * the footer.
	 */
	private static final int HEADER = 0;
	private static final int FOOTER = 1;
	/**
	 * Delay handed to UIUtil.runDelayed after a failed or empty load; successful loads use 0.
	 */
	private static final int defaultDelayShowFooter = 800;

	/**
	 * Listener set from outside; the real scroll listener slot holds this list, which forwards
	 * every event here.
	 */
	private AbsListView.OnScrollListener scrollListener;
	private NewsListAdapter adapter;
	/**
	 * Y-axis that the active pointer is at
	 */
	private float lastY;
	/**
	 * Whether load-more is in progress or not
	 */
	private boolean loadingMore = false;
	/**
	 * Change this value to change the behavior of footer when load more done
	 */
	private boolean footerAutoHide = true;

	private Scroller scroller;
	private int refreshMode;
	private NewsFooterView footerView;

	private int touchState;
	/**
	 * Y at ACTION_DOWN; the pull test measures distance from it against touchSlop.
	 */
	private float initialY;
	/**
	 * Movement since the previous touch event; negative means the finger moves up, which both
	 * load-more tests require.
	 */
	private float deltaY;
	private int touchSlop;
	/**
	 * Pointer whose Y is tracked; handed to another finger when the tracked one lifts.
	 */
	private int activePointerId;
	private int firstVisible;
	/**
	 * Set while a load-more request is waiting for its result
	 */
	private boolean pendingLoadMore = false;
	/**
	 * Whether the header position is still checked while scrolling
	 */
	private boolean headerCheckPending = true;

	/**
	 * Whether the adapter is refreshed once the header leaves the screen near
	 * the top
	 */
	private boolean notifyOnTop = true;

	private NewsDetailHeaderView header;

	public NewsDetailListView(Context context) {
		super(context);
		init(context);
	}

	public NewsDetailListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NewsDetailListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@SuppressWarnings("deprecation")
	private void init(Context context) {
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		activePointerId = INVALID_POINTER;
		touchState = TOUCH_STATE_RESET;
		setFadingEdgeLength(0);
		// This will remove the shadow when list view scroll to top
		setVerticalFadingEdgeEnabled(false);
		// The footer starts collapsed at height 0 and only opens when a load-more starts.
		footerView = new NewsFooterView(context);
		footerView.setFooterHeight(0);
		addFooterView(footerView);

		scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
		// super: make sure use super method to avoid calling setOnScrollListener coming
		// from outside
		super.setOnScrollListener(this);
		setBackgroundColor(Color.TRANSPARENT);
		enableOverScroll();
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void enableOverScroll() {
		// Overscroll modes exist from API 9; the overscroll effect is turned off there.
		if (Build.VERSION.SDK_INT >= 9) {
			setOverScrollMode(OVER_SCROLL_NEVER);
		}
	}

	public void setHeader(NewsDetailHeaderView header) {
		this.header = header;
		// Kept as a field as well as added as a list header, for the landscape checks and the
		// showMoreNews call.
		addHeaderView((View) header);
	}

	public void bindAdapter(NewsListAdapter adapter) {
		// Unhooks this list from the previous adapter before hooking the new one; a null adapter
		// leaves the list with no data source.
		if (this.adapter != null) {
			this.adapter.setListener(null);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.setListener(this);
		}
		setAdapter(adapter);
		// Stops any scroll animation and collapses the footer so the new data starts from the top.
		resetScroll();
	}

	private void resetScroll() {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		resetFooter();
		scrollTo(0, 0);
	}

	public void resetFooter() {
		// Acts only when the footer is open; refreshMode switches to FOOTER so computeScroll
		// applies any running scroller to the footer height.
		if (footerView.getFooterHeight() != 0) {
			refreshMode = FOOTER;
			footerView.setFooterHeight(0);
			invalidate();
		}
	}

	public void cancelPendingLoad() {
		// Acts only while a load-more request is outstanding: clears the flag and collapses the
		// footer.
		if (pendingLoadMore) {
			pendingLoadMore = false;
			resetFooter();
		}
	}

	/**
	 * Update footer view, display default state and trigger height
	 * 
	 * @param newHeaderHeight
	 *            the height of footer view
	 */
	private void updateFooter(int newHeaderHeight) {
		// The given height becomes the footer height; below the trigger height the footer gets
		// state 1, otherwise state 0.
		footerView.setFooterHeight(newHeaderHeight);

		if (footerAutoHide) {
			if (newHeaderHeight < footerView.getTriggerHeight()) {
				footerView.setLoadState(1);
			} else {
				footerView.setLoadState(0);
			}
		} else {
			// With footerAutoHide false the footer is collapsed right after being sized.
			resetFooter();
		}
	}

	private void triggerLoadMore() {
		// Set here and cleared only by cancelPendingLoad within this class.
		pendingLoadMore = true;
		if (adapter != null) {
			adapter.loadMore();
		}
	}

	/**
	 * checks if the ListView is at top or not
	 * 
	 * @return true for top
	 */
	private boolean isAtTop() {
		int offset = 0;
		View firstChild = getChildAt(0);
		if (firstChild != null) {
			// Approximate scroll distance from the first row, treating all rows as the first
			// child's height: position 2, height 100 and top -30 give 30 + 200 = 230, while
			// position 0 with top 0 gives 0.
			offset = -firstChild.getTop() + getFirstVisiblePosition() * firstChild.getHeight();
		}
		return offset == 0;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking drops the pointer index bits so multi-touch actions match these cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			initialY = lastY;
			activePointerId = event.getPointerId(0);
			// Only ACTION_DOWN clears loadingMore, so at most one load-more starts between two
			// touch-downs, including any fling that follows.
			loadingMore = false;
			deltaY = 0.0F;
			checkPullStart(event);
			break;

		case MotionEvent.ACTION_MOVE: {
			float curY = event.getY(getActivePointerIndex(event));
			// Measured from the previous event, not from the down point.
			deltaY = curY - lastY;
			if (touchState != TOUCH_STATE_PULL) {
				checkPullStart(event);
			}
			// An upward move while the last item shows and the footer is closed starts the load
			// straight from the touch path.
			if (isPullUpReady()) {
				startLoadMore();
			}
			lastY = curY;
			break;
		}
		case MotionEvent.ACTION_POINTER_UP:
			onPointerUp(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			// Runs on every up, cancel or outside event before the tracking state is reset.
			performClick();
			lastY = event.getY();
			activePointerId = INVALID_POINTER;
			touchState = TOUCH_STATE_RESET;
			break;
		}
		// While the list is scrolled above its top (negative scrollY) the event is consumed
		// without the default handling.
		return getScrollY() < 0 || super.onTouchEvent(event);
	}

	private int getActivePointerIndex(MotionEvent event) {
		// Falls back to the first pointer when none is tracked, and to index 0 when the tracked
		// pointer is missing from this event.
		if (activePointerId == INVALID_POINTER) {
			activePointerId = event.getPointerId(0);
		}
		int index = event.findPointerIndex(activePointerId);
		if (index < 0) {
			index = 0;
		}
		return index;
	}

	@Override
	public void computeScroll() {
		// Runs on each draw while the scroller animates; postInvalidate keeps frames coming until
		// it finishes.
		if (scroller.computeScrollOffset()) {
			if (refreshMode == HEADER) {
				scrollTo(0, scroller.getCurrY());
			} else if (refreshMode == FOOTER) {
				footerView.setFooterHeight(scroller.getCurrY());
			}
			postInvalidate();
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stores instead of registering, so outside code cannot replace this list as the real
		// scroll listener.
		scrollListener = l;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						 int totalItemCount) {
		firstVisible = firstVisibleItem;
		// First visible 3 with 5 visible gives last visible 7.
		int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;

		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

		// The scroll path needs the last upward move to exceed touchSlop, a stricter test than the
		// touch path's deltaY below 0.
		if (shouldLoadMore(lastVisibleItem)) {
			startLoadMore();
		}
		checkBannerVisibility(view, firstVisibleItem);
	}

	private void checkBannerVisibility(AbsListView view, int firstVisibleItem) {
		// Runs only in landscape, with header and adapter set and a first news item present.
		if (!DisplayManager.isPortrait(getContext()) && header != null && adapter != null
				&& adapter.getNews(0) != null) {
			// While the header still reaches the bottom of the screen the adapter is refreshed on
			// each scroll; once the header's top goes above the screen this check stops, and
			// nothing in this class turns it back on.
			if (headerCheckPending && header != null) {
				int[] location = new int[2];
				header.getLocationOnScreen(location);
				if (location[1] + header.getHeight() >= DisplayManager.screenHeightPixel(getContext())) {
					adapter.notifyDataSetChanged();
				} else if (location[1] < 0) {
					headerCheckPending = false;
				}
			}
			// Scrolling past item 6 rearms notifyOnTop, so the next return near the top refreshes
			// once more.
			if (!notifyOnTop && firstVisibleItem > 6) {
				notifyOnTop = true;
			}
			if (notifyOnTop && firstVisibleItem < 1) {
				int[] location = new int[2];
				header.getLocationOnScreen(location);
				int height = header.getHeight();
				// Refreshes once the header has fully left the top of the screen while item 0 is
				// still first visible.
				if (location[1] + height <= 0) {
					adapter.notifyDataSetChanged();
					notifyOnTop = false;
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onLoadCompleted() {
	}

	@Override
	public void onNewsLoaded(List<News> news) {
		// null means the load failed and shows the network hint, an empty list shows the no-news
		// hint; both wait the default delay before the ListRefresher runs, while new news
		// schedules it with delay 0.
		int delay = 0;
		if (news == null) {
			footerView.showHint(R.string.invalidate_network);
			delay = adapter.getNewsList() == null ? defaultDelayShowFooter : defaultDelayShowFooter;
		} else {
			if (news.size() == 0) {
				footerView.showHint(R.string.no_latest_news);
				delay = adapter.getNewsList() == null ? defaultDelayShowFooter
						: defaultDelayShowFooter;
			} else {
				List<News> currentNews = adapter.getNewsList();
                boolean shouldScroll = false;
				// With no list yet, replaceNews's result decides whether header.showMoreNews runs;
				// with a list, new items are appended and showMoreNews runs only if that list was
				// empty.
				if (currentNews == null) {
                    shouldScroll = adapter.replaceNews(news);
                } else {
                    shouldScroll = currentNews.size() == 0;
					adapter.appendNews(news);
				}

                if (shouldScroll && header != null) {
                    header.showMoreNews();
                }
			}
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		UIUtil.runDelayed(new ListRefresher(this), delay);
	}

	private void checkPullStart(MotionEvent event) {
		// An absent tracked pointer gives -1, which equals INVALID_POINTER and skips the check.
		int index = event.findPointerIndex(activePointerId);
		if (index != INVALID_POINTER) {
			float currentY = event.getY(index);
			int distance = (int) Math.abs(currentY - initialY);
			// A pull starts if the list is already scrolled above its top, or if the finger moved
			// down by more than touchSlop while the list sits at its very top.
			if (getScrollY() < 0
					|| distance > touchSlop && isAtTop() && getFirstVisiblePosition() == 0
					&& currentY > lastY) {
				touchState = TOUCH_STATE_PULL;
				lastY = currentY;
			}
		}
	}

	private void onPointerUp(MotionEvent event) {
		// Index of the pointer that went up; if it was the tracked one, tracking moves to pointer
		// 0, or to 1 when 0 lifted, and lastY is reset so deltaY does not jump.
		int activeIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		if (event.getPointerId(activeIndex) == activePointerId) {
			int targetIndex = activeIndex == 0 ? 1 : 0;
			lastY = event.getY(targetIndex);
			activePointerId = event.getPointerId(targetIndex);
		}
	}

	private int getAdapterCount() {
		return adapter != null ? adapter.getCount() : 0;
	}

	private int getLastPosition() {
		// -1 when the adapter is empty or unbound.
		return getAdapterCount() - 1;
	}

	private boolean isPullUpReady() {
		// Returns false while no adapter is bound; the touch handler calls this without checking.
		if (adapter == null || adapter.getNewsList() == null || loadingMore) {
			return false;
		}
		// Ready when the last position is on screen, the footer is closed and the finger moved up
		// since the last event.
		if (getLastVisiblePosition() >= getLastPosition() && footerView.getFooterHeight() <= 0
				&& deltaY < 0) {
			return true;
		}
		return false;
	}

	private boolean shouldLoadMore(int lastVisibleItem) {
		if (adapter == null || adapter.getNewsList() == null || loadingMore) {
			return false;
		}
		if (lastVisibleItem >= getLastPosition() && footerView.getFooterHeight() <= 0
				&& deltaY < -touchSlop) {
			return true;
		}
		return false;
	}

	private void startLoadMore() {
		// loadingMore blocks both triggers until the next touch-down; the footer opens to its
		// trigger height in state 2 and the adapter is asked for more.
		loadingMore = true;
		updateFooter(footerView.getTriggerHeight());
		footerView.setLoadState(2);
		triggerLoadMore();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Rebinds the items from the adapter's current data each time the window becomes visible
		// again.
		if (visibility == View.VISIBLE && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public NewsListAdapter getNewsAdapter() {
		return adapter;
	}
}
