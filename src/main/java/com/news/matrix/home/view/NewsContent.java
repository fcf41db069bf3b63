/*
 * Shows one channel's news as a pull-to-refresh list with a hint header, an optional subscribe
 * header, a load-more footer, an empty view and a short-lived refresh result banner. The
 * constructor builds the views, but bindChannel must run before most public methods because it
 * creates the adapter they use without checks. Listener objects keep a reference back to this view
 * and use its package-private fields: pull-down, load-more and item taps start adapter work, and
 * RefreshListener turns the adapter's results into delayed tasks that show and later hide the
 * banner. needsRefresh blocks repeat item opens until the window regains focus, which also redraws
 * the list.
 */
package com.news.matrix.home.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorsania.util.DisplayManager;
import com.lorsania.util.Log;
import com.lorsania.util.UIUtil;
import com.news.matrix.common.view.pulltorefresh.ActionListener;
import com.news.matrix.common.view.pulltorefresh.PullToRefreshListView;
import com.news.matrix.sport.R;
import com.news.matrix.topic.NewsTopicActivity;

import io.topstory.news.NewsAdapter;
import io.topstory.news.NewsListCallback;
import io.topstory.news.TextZoomObserver;
import io.topstory.news.analytics.AnalyticsTracker;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsDisplayType;
import io.topstory.news.data.PageType;
import io.topstory.news.data.RefreshMode;
import io.topstory.news.data.Tab;
import io.topstory.news.ranking.NewsListRankingHelper;
import io.topstory.news.session.NewsSession;
import io.topstory.news.stats.NewsStatLogger;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.util.ImageLoaderHelper;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.view.CommonEmptyView;
import io.topstory.news.view.NewsSearchView;

import java.util.List;

public class NewsContent extends FrameLayout implements View.OnClickListener {
    /**
     * listView, emptyView, adapter and refreshResultText are package-private because the listener
     * and task classes in this package read them directly.
     */
    PullToRefreshListView listView;
    CommonEmptyView emptyView;
    /**
     * Null until bindChannel runs. updateNews, refreshAuto, getNewsList and onClick use it without
     * a check, while cancelRefresh and the listeners test it for null.
     */
    NewsAdapter adapter;
    TextView refreshResultText;
    private NewsHintView hintView;
    private Tab channel;
    /**
     * Created only when the enable_subscribe_tab resource is true, and every use checks it for
     * null.
     */
    private NewsSearchView subscribeTabView;

    /**
     * These listeners are created by field initialisers, which run before the constructor body
     * calls initView, so setupListView can attach them.
     */
    private NewsListCallback refreshListener = new RefreshListener(this);

    private ActionListener pullDownListener = new PullDownListener(this);

    private ActionListener loadMoreListener = new LoadMoreListener(this);

    /**
     * Set when an item is opened and cleared on the next window focus gain. While it is set, taps
     * on rows other than the refresh hint do nothing.
     */
    boolean needsRefresh;

    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    private TextZoomObserver textZoomObserver = new TextZoomObserver();

    public NewsContent(Context context) {
        this(context, null);
    }

    public NewsContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewsAdapter getAdapter() {
        return adapter;
    }

    /**
     * Jumps to the first row and starts a manual refresh in every case. The header is revealed
     * only when the empty view is hidden and the list is not already pulled down.
     */
    public void scrollToTopAndRefresh() {
        listView.setSelection(0);
        if (emptyView.getVisibility() != View.VISIBLE && !listView.isPulledDown()) {
            listView.showHeader();
        }
        adapter.refreshNews(RefreshMode.MANUAL.ordinal());
    }

    public void bindChannel(Tab channel) {
        this.channel = channel;

        // Each call builds a new session and adapter for the channel, replacing any earlier
        // adapter, and makes RefreshListener its callback.
        adapter = new NewsAdapter(new NewsSession(getContext(), channel), channel);
        adapter.setListener(refreshListener);

        // setupFooter reads channel, so channel must be assigned first.
        setupFooter();

        listView.setAdapter(adapter);
        applyBackground();

        // Grid columns are used only in landscape, and never for a channel that
        // NewsUtil.isFunnyTopic matches.
        NewsUtil.setGridColumns(listView, DisplayManager.isLandscape(getContext())
                && !NewsUtil.isFunnyTopic(this.channel));
    }

    public void updateNews(List<News> providers) {
        adapter.updateNews(providers);
    }

    /**
     * Uses the AUTO ordinal, so RefreshListener will skip the result banner for this refresh. The
     * empty view shows loading at once.
     */
    public void refreshAuto() {
        adapter.refreshIfNeeded(RefreshMode.AUTO.ordinal());
        emptyView.showLoading();
    }

    public long getLastUpdateTime() {
        return adapter.getLastRefreshTime();
    }

    public void setLastUpdateTime(long time) {
        adapter.updateTabCursor(time);
    }

    /**
     * Does nothing before bindChannel has created an adapter.
     */
    public void cancelRefresh() {
        if (adapter != null) {
            adapter.notifyTabRefresh();
        }
    }

    public List<News> getNewsList() {
        return adapter.getNewsList();
    }

    private void initView() {
        inflate(getContext(), R.layout.news_content, this);
        // Views must be bound before refreshTheme, which uses refreshResultText, listView and
        // subscribeTabView.
        bindViews();
        textZoomObserver.setListener(new TextZoomRefresher(this));

        refreshTheme();
    }

    private void bindViews() {
        emptyView = (CommonEmptyView) findViewById(R.id.empty_view);
        emptyView.setOnClickListener(this);
        refreshResultText = (TextView) findViewById(R.id.list_refresh_result_text);
        // hintView must be found before setupListView, which installs it as the list header.
        hintView = (NewsHintView) findViewById(R.id.header_view);

        setupListView();
        styleRefreshResult();
    }

    private void applyResultTheme() {
        UIUtil.setBackgroundCompat(refreshResultText, NightModeUtils
                .getDrawable2(getContext(), R.drawable.refresh_hint_bg));
        refreshResultText.setTextColor(NightModeUtils
                .getColor2(getContext(), R.color.news_refresh_result_text_color));
    }

    private void styleRefreshResult() {
        NewsUtil.applyDefaultFont(getContext(), refreshResultText);
    }

    private void setupListView() {
        listView = (PullToRefreshListView) findViewById(R.id.list);
        listView.setRefreshListener(pullDownListener);
        listView.setHeader(hintView);

        ScrollListener scrollListener = new ScrollListener(ImageLoaderHelper.getImageLoader(), false, true);

        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(itemClickListener);
        // The empty view doubles as a retry button, handled in onClick.
        listView.setEmptyView(emptyView);

        // The subscribe view gets this class as its click listener, but onClick reacts only to
        // emptyView, so its taps do nothing here.
        if (getResources().getBoolean(R.bool.enable_subscribe_tab)) {
            subscribeTabView = new NewsSearchView(getContext());
            subscribeTabView.setOnClickListener(this);

            listView.setHeaderView(subscribeTabView);
        }
    }

    private void setupFooter() {
        // Ranking channels get no footer and no load more. All other channels get a NewsFooterView
        // that drives LoadMoreListener.
        if (NewsListRankingHelper.isRankingNews(channel)) {
            listView.setLoadMoreEnabled(false);
        } else {
            listView.setFooter(new NewsFooterView(getContext()));

            listView.setLoadMoreListener(loadMoreListener);
            listView.setLoadMoreEnabled(true);
        }
    }

    void openItem(int position) {
        // Marks the item first. A topic item then starts NewsTopicActivity with the item as the
        // "news" extra, and any other item is tagged with the channel and opened as a detail page.
        if (position < adapter.getCount()) {
            News news = adapter.getNews(position);
            news.setMarked(true);
            if (news.isTopicInfo()) {//打开专题
                Intent intent = new Intent(getContext(), NewsTopicActivity.class);
                intent.putExtra("news", news);
                getContext().startActivity(intent);
                AnalyticsTracker.trackTopic("enter");
            } else {//打开新闻
                news.setTabType(channel);
                NewsStatLogger.logOpenNewsType(news);
                NewsStatLogger.logDetailShow("start open detail page");

                // The feature stays at PageType.INVALID's code unless the channel is a ranking
                // list. In that case the item's own feature is passed to the detail page.
                int feature = PageType.INVALID.getCode();
                if (NewsListRankingHelper.isRankingNews(channel)) {//点击榜单的新闻
                    feature = news.getFeature();
                    Log.d("NewsContent", "Rangking list item click , feature is : %s .", feature);
                }
                NewsUtil.openNewsDetail(getContext(), news, feature);
            }
        }
    }

    void postShowResult(List<News> results) {
        // For ranking channels, the banner counts the adapter's changed items instead of the
        // returned list.
        if (NewsListRankingHelper.isRankingNews(channel)) {
            results = adapter.getChangedNews();
        }
        // The banner waits 50 ms less than the list's refresh delay, with a floor of 0. For
        // example, a 300 ms delay gives 250 ms, and a 30 ms delay gives max(0, -20) = 0.
        int elapsed = listView.getRefreshDelay() - 50;
        int delay = Math.max(0, elapsed);
        UIUtil.runDelayed(new ShowResultTask(this, results), delay);
    }

    final void showRefreshResult(boolean success, int count) {
        refreshResultText.setVisibility(View.VISIBLE);

        String refreshResult;
        // A failure shows the network error text. A success with items shows a fixed message for
        // ranking channels and the count for others. A success with zero items shows the no-news
        // text.
        if (!success) {
            refreshResult = getContext().getString(R.string.invalidate_network);
        } else if (count > 0) {
            if (NewsListRankingHelper.isRankingNews(channel)) {
                refreshResult = getContext().getString(R.string.news_items_updated);
            } else {
                refreshResult = getContext().getString(R.string.counts_updated_news, String.valueOf(count));
            }
        } else {
            refreshResult = getContext().getString(R.string.no_latest_news);
        }

        refreshResultText.setText(refreshResult);

        // When a subscribe header exists, the list's header height is set to 0 every time the
        // banner appears.
        if (subscribeTabView != null) {
            listView.setHeaderHeight(0);
        }
    }

    final void hideRefreshResultLater() {
        // The 1000 ms delay counts from when this is scheduled, which RefreshListener does
        // straight after postShowResult schedules the show.
        UIUtil.runDelayed(new HideResultTask(this), 1000L);
    }

    @Override
    public void onClick(View view) {
        // Only the empty view is handled. A tap retries with the MANUAL ordinal, so the result
        // banner will show, and the empty view shows loading.
        if (view == emptyView ) {
            adapter.refreshIfNeeded(RefreshMode.MANUAL.ordinal());
            emptyView.showLoading();
        }
    }

    public void refreshTheme() {
        applyBackground();
        applyResultTheme();

        // The cast relies on this class setting only NewsFooterView footers. When initView calls
        // this, no footer has been set yet, so footer may be null.
        NewsFooterView footer = (NewsFooterView) listView.getFooter();
        if (footer != null) {
            footer.applyTextTheme();
        }

        if (subscribeTabView != null) {
            subscribeTabView.applyTheme();
        }
    }

    private void applyBackground() {
        setBackgroundColor(NightModeUtils.getColor2(getContext(), R.color.news_common_background_color6));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // The list is redrawn only if an item was opened since the last focus gain. Every focus
        // gain clears the flag.
        if (hasWindowFocus && adapter != null && needsRefresh) {
            adapter.notifyDataSetChanged();
        }

        if (hasWindowFocus) {
            needsRefresh = false;
        }
    }

    /**
     * The text size is followed only while the list is on a window, as the detail page does.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        textZoomObserver.register();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        textZoomObserver.unregister();
    }

    boolean isRefreshItem(int position) {
        // Out-of-range positions fail the bounds test before getNews is reached, so they are never
        // treated as the refresh hint.
        return position >= 0 && position < adapter.getCount()
                && NewsDisplayType.isRefreshHint(adapter.getNews(position));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // For non-isFunnyTopic channels, the grid is recalculated for the new orientation while
        // keeping the first visible position, and the subscribe header is laid out again. Channels
        // matched by isFunnyTopic keep the single-column layout set in bindChannel.
        if (!NewsUtil.isFunnyTopic(channel)) {
            NewsUtil.setGridColumnsAndSelection(listView, listView.getFirstVisiblePosition(),
                    newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);

            if (subscribeTabView != null) {
                subscribeTabView.requestLayout();
            }
        }
    }
}
