/*
 * A FrameLayout that shows one news article and, below it, an optional "more news" list. The
 * article goes into a WebView owned by a NewsDetailHeaderView. It comes from one of three paths:
 * HTML built from the News object, a detail fetched through NewsRequestWrapper, or a plain URL for
 * pages that are not content pages. setNews must come before setListMode and loadPage, because
 * both read newsType and news. onShown then does the first-show work once loading has begun.
 * Inline video controls are driven by onClick and by helper listener objects that each receive
 * this view. While attached, text-zoom changes reload the page, and destroy tears the WebView
 * down.
 */
package com.news.matrix.newsdetail.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.lorsania.util.DisplayManager;
import com.lorsania.util.Log;
import com.lorsania.util.NetworkUtils;
import com.lorsania.util.UIUtil;
import com.news.matrix.common.view.NewsWebView;
import com.news.matrix.common.view.PageStateListener;
import com.news.matrix.common.view.SizeChangedListener;
import com.news.matrix.common.view.UrlOverrideListener;
import com.news.matrix.topic.NewsTopicActivity;

import io.topstory.news.NewsListAdapter;
import io.topstory.news.Refreshable;
import io.topstory.news.TextZoomSettings;
import io.topstory.news.analytics.AnalyticsTracker;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsDetail;
import io.topstory.news.data.NewsRequestWrapper;
import io.topstory.news.data.NewsType;
import io.topstory.news.data.PageType;
import io.topstory.news.data.Tab;
import io.topstory.news.dialog2.FlowRemindedDialog;
import io.topstory.news.javascript.NewHomeJsApiHandler;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.resources.AppResources;
import io.topstory.news.stats.NewsStatLogger;
import io.topstory.news.subscription.data.BaseSource;
import io.topstory.news.util.DetailHtmlBuilder;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.util.UiHelper;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Content View for News detail
 */
public class NewsDetailPageContentView extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener, Refreshable, Observer {
    private static final String TAG = "NewsDetailPageContentView";

    /**
     * Receives the URL of each page that starts loading while pageUrl is not on the news host; see
     * onPageStarted.
     */
    NewsDetailUrlListener contentListener;
    NewsDetailIndexListener adListener;

    /**
     * Set by onShown the first time its conditions hold, so the header refresh, ad prefetch and
     * banner refresh run once per view.
     */
    private boolean initialized = false;
    int selectedIndex = -1;
    private ProgressBar progressBar;
    private TextView loadingText;
    private TextView loadFailedText;
    private View emptyView;
    private View loadingContainer;

    NewsWebView webView;
    NewsDetailListView moreNewsList;

    /**
     * Last URL passed to loadPage. isPageUrlValid tests it to choose news-host or external-page
     * behaviour. The empty-view retry and text-zoom reloads load it again.
     */
    String pageUrl;

    private boolean listMode;

    /**
     * True once loading of the page content has been started.
     */
    private boolean loading;

    /**
     * Stay -1 until setNews copies them from the News; sourceId falls back to newsId when the
     * caller passes -1.
     */
    long newsId = -1;
    long topicId = -1;
    private long sourceId = -1;

    private boolean adEnabled;
    /**
     * True when the page came from locally built HTML, false when it was loaded as a web URL.
     */
    boolean fromCache;
    boolean requesting;
    /**
     * Set by destroy; once true, loadContent no longer sends detail requests.
     */
    boolean destroyed;
    /**
     * Blocks further taps on the more-news list until the window regains focus;
     * onWindowFocusChanged clears it.
     */
    private boolean itemClicked;

    /**
     * Header view used as ListView header
     */
    public NewsDetailHeaderView contentLoader;

    // parsed newsDetail
    private NewsDetail newsInfo;

    /**
     * Replaced by a fresh list on every loadNewsContent call and handed to
     * DetailHtmlBuilder.buildDetailHtml, even when that build yields no HTML.
     */
    private ArrayList<String> imageUrls;

    /**
     * JSInterface
     */
    private NewHomeJsApiHandler jsApiHandler;

    News news;
    private int newsType;
    private Tab topic;

    private int contentType;
    BaseSource baseSource;
    int sourceType;

    private GestureDetector gestureDetector;

    ProgressBar loadingBar;
    ImageView playButton;
    private ImageView fullScreenButton;
    SeekBar seekBar;
    VideoView videoView;
    ImageView coverImage;
    TextView totalTimeText;
    TextView playTimeText;
    RelativeLayout videoLayout;
    View bottomLayout;
    String playUrl;
    private String videoUri;
    /**
     * Set by prepareVideo and cleared by the play button. The play button treats it as "playing"
     * even before VideoView.isPlaying reports true.
     */
    boolean videoStarted;

    private View darkBackground;

    private boolean fullScreen;

    private View.OnClickListener fullScreenListener;
    FlowRemindedDialog networkDialog;
    boolean unusedFlag;
    int pendingPosition;
    /**
     * Set by a text-zoom update while the loading container is hidden. It makes shouldLoadInList
     * false, so loadPage shows the loading view.
     */
    private boolean reloadPending;

    /**
     * Each helper listener below is built with this view as its argument.
     */
    private View.OnTouchListener touchListener = new ControlsTouchListener(this);

    private View.OnClickListener retryListener = new DialogClickListener(this);

    private GestureDetector.OnGestureListener gestureListener = new SwipeGestureListener(this);

    /**
     * Paired with autoHideTask in UiHelper.toggleWithAnimation when the cover image is tapped.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new VideoProgressHandler(this);

    private SeekBar.OnSeekBarChangeListener seekBarListener = new NewsDetailSeekBarListener(this);

    private UrlOverrideListener webViewClientListener = new UrlInterceptor(this);

    private PageStateListener webChromeClientListener = new WebViewCallback(this);

    private ListChangeListener contentCallback = new ListAdapterNotifier(this);

    private SizeChangedListener pageLoadListener = new PortraitAdapterRefresher(this);

    /**
     * The one- and two-argument constructors chain here, so initViews runs exactly once per
     * instance.
     */
    public NewsDetailPageContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Passed with handler to UiHelper.toggleWithAnimation when the cover image is tapped.
     */
    Runnable autoHideTask = new ControlsUpdater(this);

    public void setFullScreenListener(View.OnClickListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    /**
     * Also hides the buffering spinner and switches the button icon back to play, so the controls
     * match the paused state.
     */
    final void pauseVideo() {
        videoView.pause();
        loadingBar.setVisibility(GONE);
        playButton.setImageResource(AppResources.drawable.ic_play);
    }

    public NewsDetailPageContentView(Context context) {
        this(context, null);
    }

    public NewsDetailPageContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * inflate must run before any findViewById. applyTheme runs last because it styles views found
     * earlier. The WebView is taken from the new header view, not from the inflated layout.
     */
    private void initViews() {
        selectedIndex = -1;
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        inflate(getContext(), AppResources.layout.news_detail_page_content, this);
        bindVideoViews();
        progressBar = (ProgressBar) findViewById(AppResources.id.progress_bar);
        progressBar.setMax(100);
        darkBackground = findViewById(AppResources.id.dark_background);
        emptyView = findViewById(AppResources.id.empty_view);
        loadingContainer = emptyView.findViewById(AppResources.id.loading_container);
        loadingText = (TextView) emptyView.findViewById(AppResources.id.loading_text);
        loadFailedText = (TextView) emptyView.findViewById(AppResources.id.load_failed);
        emptyView.setOnClickListener(this);

        contentLoader = new NewsDetailHeaderView(getContext(), contentCallback);
        webView = contentLoader.getWebView();
        webView.setUrlListener(webViewClientListener);
        webView.setPageListener(webChromeClientListener);

        moreNewsList = (NewsDetailListView) findViewById(AppResources.id.more_list);
        // Row children cannot take focus, so taps on a row reach onItemClick rather than being
        // consumed by its children.
        moreNewsList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        moreNewsList.setOnItemClickListener(this);
        moreNewsList.setOnScrollListener(new ScrollStateListener(this));

        applyTheme();
    }

    private void bindVideoViews() {
        videoLayout = (RelativeLayout) findViewById(AppResources.id.news_detail_video_view_layout);
        videoView = (VideoView) findViewById(AppResources.id.news_detail_video_view);
        playTimeText = (TextView) findViewById(AppResources.id.play_time);
        loadingBar = (ProgressBar) findViewById(AppResources.id.loading_bar);
        coverImage = (ImageView) findViewById(AppResources.id.news_detail_image_view);
        totalTimeText = (TextView) findViewById(AppResources.id.total_time);

        playButton = (ImageView) findViewById(AppResources.id.play_btn);

        seekBar = (SeekBar) findViewById(AppResources.id.seekbar);
        bottomLayout = findViewById(AppResources.id.bottom_layout);
        fullScreenButton = (ImageView) findViewById(AppResources.id.full_screen_btn);

        playButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        videoView.setOnTouchListener(touchListener);
        coverImage.setOnClickListener(this);
        // The video block stays hidden until other code shows it.
        videoLayout.setVisibility(View.GONE);
    }

    public void setContentListener(NewsDetailUrlListener contentListener) {
        this.contentListener = contentListener;
    }

    public void setAdListener(NewsDetailIndexListener adListener) {
        this.adListener = adListener;
    }

    public void showCover() {
        coverImage.setVisibility(View.VISIBLE);
        // pauseVideo also resets the spinner and play icon behind the cover.
        pauseVideo();
    }

    /**
     * playUrl is stored in every case, but playback only starts here when the news is disliked or
     * shared. The true flag sends prepareVideo down its URI-resolving path.
     */
    public void playVideoUrl(String playUrl) {
        this.playUrl = playUrl;
        if (news.isDisliked() || news.isShared()) {
            post(new ShowViewTask(this));
            playVideo(playUrl, true);
        }
    }

    /**
     * With no network, a FlowRemindedDialog is shown instead of playing. It is kept in
     * networkDialog so destroy can cancel it. retryListener handles its button.
     */
    private void playVideo(String playUrl, boolean hasCover) {
        if (NetworkUtils.isNetworkConnected(getContext())) {
            loadingBar.setVisibility(VISIBLE);
            playButton.setImageResource(AppResources.drawable.ic_pause);
            prepareVideo(playUrl, hasCover);
        } else {
            networkDialog = new FlowRemindedDialog(getContext());
            networkDialog.setOnButtonClickListener(retryListener);
            networkDialog.show();
        }
    }

    public ArrayList<String> getImageUrls() {
        return this.imageUrls;
    }

    /**
     * Only night mode changes the dark background; in day mode it keeps the layout's own colour.
     */
    private void applyTheme() {
        progressBar.setProgressDrawable(NightModeUtils.getDrawable2(getContext(), AppResources.drawable.progress_drawable));
        loadingText.setTextColor(NightModeUtils.getColor2(getContext(), AppResources.color.loading_circle_text_color));
        loadFailedText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(AppResources.drawable.no_network), null, null);
        loadFailedText.setTextColor(NightModeUtils.getColor2(getContext(), AppResources.color.loading_circle_text_color));
        if (NightModeUtils.isNightMode()) {
            darkBackground.setBackgroundColor(getResources().getColor(AppResources.color.news_common_background_color2_night));
        }
    }

    public void setWebHandler(Handler handler) {
        webView.setHandler(handler);
    }

    public void setJsApiHandler(NewHomeJsApiHandler jsApiHandler) {
        this.jsApiHandler = jsApiHandler;
    }

    public void setPageBackgroundColor(int color) {
        setBackgroundColor(color);
        webView.setBackgroundColor(color);
    }

    /**
     * A foreground load: bg is false, so the loading view is hidden unless list mode applies.
     */
    public void loadUrl(String url, int contentType) {
        loadPage(url, false, contentType);
    }

    /**
     * After the JS interface and content are set up, the loading view is chosen. Example: listMode
     * true, bg false, reloadPending false gives shouldLoadInList true, so showLoading runs.
     * listMode false with bg false hides it and the failure text.
     */
    public void loadPage(String url, boolean bg, int contentType) {
        NewsStatLogger.logDetailHide("finish trigger load page");
        NewsStatLogger.logDetailShow("start load page");
        // For news-host pages the JS interface is added before loadContent so that it exists before
        // any page starts loading. Other pages load without it.
        if (jsApiHandler != null) {
            if (NewsUtil.isNewsHost(url)) {
                webView.addJavascriptInterface(jsApiHandler, jsApiHandler.getInterfaceName());
            } else {
                webView.removeJavascriptInterface(jsApiHandler.getInterfaceName());
            }
        }
        // Both must be assigned before loadContent, because isContentPage reads pageUrl through
        // isPageUrlValid and the detail request uses getContentType.
        pageUrl = url;
        this.contentType = contentType;
        loadContent(url);
        if (!bg && !shouldLoadInList()) {
            hideLoading();
            loadFailedText.setVisibility(GONE);
        } else {
            showLoading();
        }
    }

    public void setSource(BaseSource source) {
        baseSource = source;
        contentLoader.setSource(source);
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setAdEnabled(boolean enabled) {
        adEnabled = enabled;
        contentLoader.setFromSearch(enabled);
    }

    /**
     * Non-content pages go straight to loadWebUrl. Content pages first try HTML built from the
     * News object and fall back to a network detail request.
     */
    private void loadContent(String url) {
        /**
         * If it's not a content page, just load it as a web page.
         */
        if (!isContentPage()) {
            loadWebUrl(url);
            return;
        }
        /**
         * Try to load content from cache first.
         */
        if (loadNewsContent(news)) {
            return;
        }
        /**
         * Otherwise request the detail, unless the view is destroyed.
         */
        if (!destroyed) {
            requesting = true;
            NewsStatLogger.logRequestDetailStart();
            // The callback gets the original url as well as this view.
            NewsRequestWrapper.getInstance().requestNewsDetail(newsId, topicId, getContentType(), baseSource, false, sourceType, new NewsDetailPageCallback(this, url));
        }
    }

    /**
     * An explicit contentType above zero wins. Otherwise the feature of the news tab is used, and
     * PageType.INVALID's code when there is no news or no tab. Example: contentType 0 with a tab
     * whose feature is 3 returns 3.
     */
    public int getContentType() {
        if (contentType > 0) {
            return contentType;
        } else {
            if (news == null) {
                return PageType.INVALID.getCode();
            } else {
                Tab tab = news.getTabType();
                return tab == null ? PageType.INVALID.getCode() : tab.feature;
            }
        }
    }

    private boolean isContentPage() {
        // Requires a News object, a type among normal, big, funny or video, and a pageUrl on the
        // news host.
        return news != null && (newsType == NewsType.NORMAL.getValue() || newsType == NewsType.BIG.getValue() || newsType == NewsType.FUNNY.getValue() || newsType == NewsType.VIDEO.getValue()) && isPageUrlValid();
    }

    /**
     * Returns false when the built HTML is empty, and then leaves newsInfo, loading and fromCache
     * untouched. On success the WebView load is posted to the UI thread through HtmlLoader, so
     * this may be called from a request callback.
     */
    boolean loadNewsContent(News news) {
        boolean success = true;
        NewsDetail newsDetail = DetailHtmlBuilder.parseNewsDetail(news);
        imageUrls = new ArrayList<>();
        String html = DetailHtmlBuilder.buildDetailHtml(getContext(), newsDetail, imageUrls);
        if (TextUtils.isEmpty(html)) {
            success = false;
        } else {
            newsInfo = newsDetail;
            loading = true;
            fromCache = true;
            UIUtil.runOnUiThread(new HtmlLoader(this, html, newsDetail));
        }
        return success;
    }

    /**
     * Marks loading as started and loading as not from cache, then posts the actual WebView load
     * to the UI thread.
     */
    void loadWebUrl(String url) {
        loading = true;
        fromCache = false;
        UIUtil.runOnUiThread(new UrlLoader(this, url));
    }

    public boolean isImageViewing() {
        // True only when pageUrl is on the news host and the WebView's current URL contains
        // "m=viewImg".
        return isPageUrlValid() && isViewImageUrl();
    }

    public boolean hasVideoUri() {
        return !TextUtils.isEmpty(videoUri);
    }

    /**
     * news must be non-null, because its type is read at once. Example: a News with id 42 and
     * sourceId -1 gives the header id 42; sourceId 9 gives 9.
     */
    public void setNews(News news, long sourceId, long topicId) {
        this.news = news;
        newsType = news.getType();
        topic = news.getTabType();
        contentLoader.setAdData(topic);
        contentLoader.setNews(this.news);
        newsId = news.getId();
        this.sourceId = (sourceId == -1 ? this.newsId : sourceId);
        contentLoader.setNewsId(this.sourceId);
        this.topicId = topicId;
    }

    /**
     * @param listMode 是否在ListView中展现
     */
    public void setListMode(boolean listMode) {
        this.listMode = listMode;
        /**
         * Put webView inside a ListView if possible.
         */
        if (listMode && !NewsUtil.isAtlasOrBeauty(newsType)) {
            moreNewsList.setHeader(contentLoader);
            if (NightModeUtils.isNightMode()) {
                darkBackground.setVisibility(VISIBLE);
            }
        } else {
            // Otherwise the header is added to this view and its WebView expanded, and the
            // more-news list is hidden.
            addView(contentLoader);
            contentLoader.expandWebView();
            if (NewsUtil.isAtlasOrBeauty(newsType)) {
                contentLoader.disableFadingEdge();
                darkBackground.setBackgroundColor(getResources().getColor(AppResources.color.news_common_background_color3_night));
                darkBackground.setVisibility(VISIBLE);
                // Atlas and beauty pages get a dark backdrop raised above the content; the
                // progress bar is raised after it so it stays on top.
                darkBackground.bringToFront();
            }
            progressBar.bringToFront();
            moreNewsList.setVisibility(GONE);
        }
        // The adapter is bound in both branches, with column count set for the current orientation
        // and the selection reset to position 0.
        moreNewsList.bindAdapter(new NewsListAdapter(getContext(), topic));
        NewsUtil.setGridColumnsAndSelection(moreNewsList, 0, DisplayManager.isLandscape(getContext()));
    }

    public boolean isPageUrlValid() {
        return NewsUtil.isNewsHost(pageUrl);
    }

    /**
     * Order matters: the web handler is cleared and about:blank is loaded first, then the WebView
     * is detached from its parent, emptied and destroyed.
     */
    public void destroy() {
        destroyed = true;
        if (networkDialog != null) {
            networkDialog.cancel();
            networkDialog = null;
        }
        setWebHandler(null);
        webView.loadUrl("about:blank");
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                Log.d(TAG, "remove webview from parent");
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    private boolean isViewImageUrl() {
        if (webView != null) {
            String url = webView.getUrl();
            return !TextUtils.isEmpty(url) && url.contains("m=viewImg");
        } else {
            return false;
        }
    }

    /**
     * Only external pages show the progress bar and report their URL; news-host pages rely on the
     * loading container.
     */
    void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (!isPageUrlValid()) {
            progressBar.setVisibility(View.VISIBLE);
            if (contentListener != null) {
                contentListener.onUrl(url);
            }
        }
    }

    /**
     * newProgress runs from 0 to 100; reaching 100 hides the bar for external pages.
     */
    void onProgressChanged(WebView view, int newProgress) {
        if (!isPageUrlValid()) {
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A code of -1 shows the failure view and 1 reveals the more-news list; any other code only
     * hides the progress bar for external pages.
     */
    public void onLoadResult(int code) {
        if (!isPageUrlValid()) {
            progressBar.setVisibility(View.GONE);
        }

        if (code == -1) {
            showLoadFailed();
        } else if (code == 1) {
            showList();
        }
    }

    /**
     * 没有加载失败的情况下才显示列表
     */
    private void showList() {
        if (loadFailedText.getVisibility() != VISIBLE) {
            moreNewsList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The page content view's currently visible.
     */
    public void onShown() {
        // Runs its body once, and only after a load has started for a news-host page. Earlier
        // calls do nothing and are not queued.
        if (loading && isPageUrlValid() && !initialized) {
            hideLoading();
            initialized = true;
            contentLoader.postRefresh();
            prefetchVideoAd();
            // From here on, WebView size changes go to pageLoadListener.
            webView.setSizeListener(pageLoadListener);
            NewsDetailBottomBanner bottomBanner = (NewsDetailBottomBanner) findViewById(AppResources.id.bottom_banner);
            bottomBanner.refresh();
        }
    }

    /**
     * Also hides the dark background, which setListMode may have shown for night mode.
     */
    final void hideLoading() {
        darkBackground.setVisibility(GONE);
        loadingContainer.setVisibility(GONE);
    }

    private void showLoading() {
        Log.d(TAG, "showLoadingView");
        loadingContainer.setVisibility(VISIBLE);
        loadFailedText.setVisibility(View.GONE);
        // The empty view stays unclickable while loading, so a tap cannot start a second load.
        emptyView.setClickable(false);
    }

    private void showLoadFailed() {
        // Runs only while the empty view is visible. It hides the list and makes the empty view
        // clickable, so a tap retries through onClick and loadUrl.
        if (emptyView.getVisibility() == VISIBLE) {
            Log.d(TAG, "showLoadFailedView");
            moreNewsList.setVisibility(View.GONE);
            loadingContainer.setVisibility(View.GONE);
            loadFailedText.setVisibility(VISIBLE);
            emptyView.setClickable(true);
        }
    }

    /**
     * Prefetch Video Ad.
     */
    private void prefetchVideoAd() {
        // On success the header is given newsId as its ad id.
        if (isVideoAdEligible()) {
            contentLoader.setAdId(newsId);
        }
    }

    /**
     * False once a text-zoom reload is pending, even in list mode.
     */
    private boolean shouldLoadInList() {
        return listMode && !reloadPending;
    }

    /**
     * Check if it's necessary to load Video Ad.
     *
     * @return true to load.
     */
    private boolean isVideoAdEligible() {
        // Requires list mode, a type that is not atlas, beauty or funny, and a Wi-Fi connection.
        return listMode && !NewsUtil.isAtlasOrBeauty(newsType) && newsType != NewsType.FUNNY.getValue() && NetworkUtils.isWifiConnected(getContext());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // After an item opened another screen, focus returns here. Notifying the adapter redraws
        // rows marked in onItemClick. Any focus gain re-enables item clicks.
        NewsListAdapter adapter = moreNewsList.getNewsAdapter();
        if (hasFocus && adapter != null && itemClicked) {
            adapter.notifyDataSetChanged();
        }
        if (hasFocus) {
            itemClicked = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Ignores taps until focus returns, so a double tap cannot open two screens.
        if (itemClicked) {
            return;
        }
        NewsListAdapter adapter = moreNewsList.getNewsAdapter();
        // Positions outside the adapter, and rows without a News, are ignored without setting
        // itemClicked.
        if (adapter != null && position < adapter.getCount() && position >= 0) {
            News news = adapter.getNews(position);
            if (news == null) {
                return;
            }
            itemClicked = true;
            news.setMarked(true);
            // Topic items open NewsTopicActivity with the News as an extra; all others open a
            // detail page tagged PageType.LOAD_MORE.
            if (news.isTopicInfo()) {
                Intent intent = new Intent(getContext(), NewsTopicActivity.class);
                intent.putExtra("news", news);
                getContext().startActivity(intent);
                AnalyticsTracker.trackTopic("enter");
            } else {
                NewsUtil.openNewsDetail(getContext(), news, PageType.LOAD_MORE.getCode());
            }
            AnalyticsTracker.trackClick("morenews");
        }
    }

    @Override
    public void refresh() {
        contentLoader.refresh();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.id.play_btn) {
            // A tap pauses when playing or already started. Otherwise it resumes through playVideo
            // with hasCover false, which calls videoView.start without resolving a URI.
            if (videoView.isPlaying() || videoStarted) {
                videoStarted = false;
                pauseVideo();
            } else {
                playButton.setImageResource(AppResources.drawable.ic_pause);
                playVideo(playUrl, false);
            }
        } else if (AppResources.id.full_screen_btn == view.getId()) {
            // The tag holds the state before the toggle. false means full screen was just entered,
            // true that it was just left. fullScreenListener then receives the tagged view.
            view.setTag(fullScreen);
            if (!fullScreen) {
                enterFullScreen();
            } else {
                exitFullScreen();
            }
            fullScreenListener.onClick(view);
        } else if (AppResources.id.news_detail_image_view == view.getId()) {
            UiHelper.toggleWithAnimation(getContext(), bottomLayout, handler, autoHideTask);
        }
        // This check is separate from the ID chain above: a tap on the clickable failure view
        // reloads pageUrl.
        if (view == emptyView) {
            loadUrl(pageUrl, contentType);
        }
    }

    /**
     * Video, layout and cover fill the parent and the activity is forced to landscape. getContext
     * must be an Activity for the cast.
     */
    private void enterFullScreen() {
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoLayout.setLayoutParams(params);
        videoView.setLayoutParams(params);
        coverImage.setLayoutParams(params);
        fullScreenButton.setImageResource(AppResources.drawable.ic_play_in_page);
        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        fullScreen = true;
    }

    /**
     * The layout and cover return to a fixed height aligned to the top. videoView gets a second
     * parameter set, vertically centred, which replaces the first. Orientation is forced to
     * portrait.
     */
    public void exitFullScreen() {
        int height = getResources().getDimensionPixelSize(AppResources.dimen.news_video_height);
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoLayout.setLayoutParams(params);
        videoView.setLayoutParams(params);
        coverImage.setLayoutParams(params);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_VERTICAL);
        videoView.setLayoutParams(params);
        fullScreenButton.setImageResource(AppResources.drawable.ic_fullscreen);
        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fullScreen = false;
    }

    /**
     * With no cover the existing VideoView simply resumes. Otherwise the URI is looked up in
     * newsInfo's videos by playUrl, so newsInfo must already be set, and prepared, completion and
     * error listeners are attached.
     */
    final void prepareVideo(String playUrl, boolean hasCover) {
        videoStarted = true;
        if (!hasCover) {
            videoView.start();
        } else {
            videoUri = UiHelper.findValueByKey(newsInfo.getVideos(), playUrl);
            videoView.setVideoURI(Uri.parse(videoUri));
            long timeInMilSec = System.currentTimeMillis();
            videoView.setOnPreparedListener(new VideoPreparedListener(this));
            videoView.setOnCompletionListener(new VideoCompletionListener(this));
            videoView.setOnErrorListener(new VideoErrorListener(this));
        }
    }

    public NewsDetail getNewsInfo() {
        return newsInfo;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view observes text-zoom changes only while attached; onDetachedFromWindow removes it
        // again.
        TextZoomSettings.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TextZoomSettings.getInstance().deleteObserver(this);
    }

    /**
     * A zoom change reloads pageUrl. Below API 19 the WebView is first removed from its parent and
     * re-added by WebViewReattacher 100 ms later. The video picture is hidden after the same
     * delay.
     */
    @Override
    public void update(Observable observable, Object o) {
        if (observable instanceof TextZoomSettings) {
            if (loadingContainer.getVisibility() != VISIBLE) {
                reloadPending = true;
            }
            boolean shouldReAttach = Build.VERSION.SDK_INT < 19;
            if (shouldReAttach && webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            loadUrl(pageUrl, contentType);
            postDelayed(new HideVideoPicTask(this), 100);
            if (shouldReAttach) {
                postDelayed(new WebViewReattacher(this), 100);
            }
        }
    }

    /**
     * ACTION_SEND with type message/rfc822 targets email apps. position is passed in the CC extra
     * as given.
     */
    final Intent buildShareIntent(Context context, String email, String subject, String text, String position) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_CC, position);
        emailIntent.setType("message/rfc822");
        return emailIntent;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The first visible position is kept, so the list stays in place while the column count
        // changes for the new orientation.
        int position = moreNewsList.getFirstVisiblePosition();
        NewsUtil.setGridColumnsAndSelection(moreNewsList, position, newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        contentLoader.getParent().requestLayout();
    }

    public BaseSource getBaseSource() {
        return baseSource;
    }

    public int getSourceType() {
        return sourceType;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture detector sees every event first, but its result is ignored, so normal
        // dispatch always continues.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
