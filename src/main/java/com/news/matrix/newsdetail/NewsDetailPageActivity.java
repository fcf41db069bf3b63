/*
 * Shows one news item or web URL in a NewsDetailPageContentView under a title bar of action
 * buttons, inside a layout the user can swipe to close the page. onCreate rejects an intent
 * without a data URL. Otherwise initViews binds the views, reads the news, source and flags from
 * the intent, configures the content view, sets button visibility and theme, and only then starts
 * loading. The web handler and jsApiHandler carry page events back into this activity. pageLoaded
 * and fullScreen are shared between those callbacks, the click handlers and the back key.
 */
package com.news.matrix.newsdetail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorsania.util.LayoutDirection;
import com.lorsania.util.StringUtil;
import com.lorsania.util.UIUtil;
import com.news.matrix.common.BaseActionBarActivity;
import com.news.matrix.common.db.NewsDBManager;
import com.news.matrix.newsdetail.view.NewsDetailIndexListener;
import com.news.matrix.newsdetail.view.NewsDetailPageContentView;
import com.news.matrix.newsdetail.view.NewsDetailUrlListener;
import com.news.matrix.sport.R;

import io.topstory.news.ActivityHandler;
import io.topstory.news.analytics.AnalyticsTracker;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsDetail;
import io.topstory.news.data.NewsType;
import io.topstory.news.data.PageType;
import io.topstory.news.data.DiscoveryType;
import io.topstory.news.javascript.NewHomeJsApiHandler;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.settings.AppSettings;
import io.topstory.news.settings.TextZoomDialog;
import io.topstory.news.stats.NewsStatLogger;
import io.topstory.news.subscription.data.BaseSource;
import io.topstory.news.util.AppIntentUtil;
import io.topstory.news.util.GuideHelper;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.view.SlidingFinishLayout;
import io.topstory.news.view.SlidingFinishCallback;
import io.topstory.news.view.SlidingStateChecker;

public class NewsDetailPageActivity extends BaseActionBarActivity implements View.OnClickListener, NewsDetailIndexListener, SlidingStateChecker, SlidingFinishCallback {

    View titleBar;
    private ImageView backButton;
    private ImageView textZoomButton;
    private ImageView homeButton;
    private ImageView favoriteButton;
    private ImageView reportButton;
    private View dividerTop;

    private SlidingFinishLayout slidingLayout;

    NewsDetailPageContentView contentView;
    private ImageView shareButton;

    News news;
    private int newsType;

    /**
     * Set only by the page script's fold click and reported back to the script through
     * queryUnFoldStatus.
     */
    boolean pageLoaded;
    private String url;
    /**
     * Time of the last accepted share tap, used to ignore repeated share taps within a second.
     */
    private long lastShareTime;
    /**
     * Created in initViews and given to the content view as its web handler. onDestroy clears and
     * drops it.
     */
    private Handler handler;

    /**
     * Tracks whether the content view fills the whole screen, so the back key leaves full screen
     * before it leaves the page.
     */
    private boolean fullScreen;

    private MenuHelper menuHelper;

    private NewHomeJsApiHandler jsApiHandler = new NewHomeJsApiHandler(this) {
        @Override
        public void playVideo(String videoUrl) {
            contentView.playVideoUrl(videoUrl);
        }

        @Override
        public void openGalleryNative(int index) {
            super.openGalleryNative(index);
            // The gallery opens natively at the tapped index with the image URLs the content view
            // collected.
            NewsUtil.openGallery(getContext(), news, index, contentView.getImageUrls());
        }

        @Override
        public void recordFoldClick() {
            super.recordFoldClick();
            pageLoaded = true;
        }

        @Override
        public void recordFolderShowTime() {
            super.recordFolderShowTime();
        }

        @Override
        public boolean queryUnFoldStatus() {
            return pageLoaded;
        }
    };

    /**
     * The back key calls this listener directly with a view tagged true while the page is in full
     * screen.
     */
    private View.OnClickListener backClickListener = new FullscreenToggleListener(this);

    private NewsDetailUrlListener contentListener = new NewsDetailUrlChangeListener(this);

    @SuppressWarnings("ResourceType")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Intent intent = getIntent();
        // super.onCreate must still run before finish, because Android requires it in every
        // onCreate.
        if (intent == null || intent.getData() == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        NewsStatLogger.logDetailHide("finish open detail page");
        NewsStatLogger.logDetailShow("start trigger load page");
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Aligning to all four parent edges lets the content cover the title bar and the divider.
     */
    final void enableFullScreen() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        contentView.setLayoutParams(lp);
        fullScreen = true;
    }

    final void disableFullScreen() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Placing the content below the divider again restores the normal layout under the title
        // bar.
        lp.addRule(RelativeLayout.BELOW, R.id.divider_top);
        contentView.setLayoutParams(lp);
        fullScreen = false;
    }

    private void initViews() {
        setContentView(R.layout.news_detail);
        slidingLayout = (SlidingFinishLayout) findViewById(R.id.root);
        // The layout asks canSlide before a swipe and calls onSlideFinish when a swipe completes.
        slidingLayout.setSlideGate(this);
        slidingLayout.setFinishListener(this);

        titleBar = findViewById(R.id.title_bar);
        titleBar.setOnClickListener(this);
        // "ru" is the articles' own language: the second tap shows the original text again.
        menuHelper = new MenuHelper(this, new String[]{"en", "ru"});

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);

        favoriteButton = (ImageView) findViewById(R.id.title_favorite);
        favoriteButton.setOnClickListener(this);

        textZoomButton = (ImageView) findViewById(R.id.text_zoom);
        textZoomButton.setOnClickListener(this);

        homeButton = (ImageView) findViewById(R.id.home);
        homeButton.setOnClickListener(this);

        contentView = (NewsDetailPageContentView) findViewById(R.id.detail_content);

        shareButton = (ImageView) findViewById(R.id.share);
        shareButton.setOnClickListener(this);

        reportButton = (ImageView) findViewById(R.id.report);
        reportButton.setOnClickListener(this);

        reportButton.setVisibility(getResources().getBoolean(R.bool.enable_report) ? View.VISIBLE : View.GONE);

        dividerTop = findViewById(R.id.divider_top);

        handler = new ActivityHandler<>(this);
        contentView.setWebHandler(handler);
        contentView.setJsApiHandler(jsApiHandler);
        Intent intent = getIntent();
        // The data URL cannot be null here, because onCreate finished the activity earlier when it
        // was missing.
        url = intent.getData().toString();
        news = intent.getParcelableExtra("news");
        contentView.setSource(intent.<BaseSource>getParcelableExtra("source"));

        // Without a news extra, newsType stays 0 and the sliding layout keeps its default slidable
        // state.
        if (news != null) {
            newsType = news.getType();
            long newsIdForMoreNews = intent.getLongExtra("news_id_for_morenews_start", -1);
            long fid = intent.getLongExtra("fid", -1);

            // Swipe-to-close is allowed only when comments are disabled and the item is neither
            // atlas/beauty nor an INDEX item.
            slidingLayout.setSlidable(!getResources().getBoolean(R.bool.enable_comment) && !NewsUtil.isAtlasOrBeauty(newsType) && newsType != NewsType.INDEX.getValue());

            contentView.setNews(news, newsIdForMoreNews, fid);
        }

        contentView.setListMode(NewsUtil.isNewsHost(url));
        contentView.setContentListener(contentListener);

        contentView.setSourceType(intent.getIntExtra("news_detail_entry", DiscoveryType.UNKNOW.getValue()));

        contentView.setFullScreenListener(backClickListener);

        // Ads are turned on only when the intent says the page was opened from a subscription; the
        // flag defaults to false.
        contentView.setAdEnabled(intent.getBooleanExtra("from_subscribe", false));

        if (!NewsUtil.shouldOpenInApp(newsType, url)) {
            textZoomButton.setVisibility(View.GONE);
        }

        // This must run after news and newsType are read above, because the visibility checks
        // depend on them.
        updateActionButtons();

        applyTheme();

        // A missing feature extra falls back to PageType.INVALID's code.
        loadContent(url, intent.getIntExtra("feature", PageType.INVALID.getCode()));

        GuideHelper.showNewsDetailGuide(this, slidingLayout);

        setupSliding();

        setupPlaceholder();
    }

    private void setupPlaceholder() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (NewsUtil.isNewsHost(url)) {
            AnalyticsTracker.trackScreen("DetailPage");
        } else if (news != null && news.isHomeType()) {
            AnalyticsTracker.trackScreen("H5");
        }
        // The cover is shown both on resume and on pause.
        contentView.showCover();
    }

    /**
     * Buttons are only ever made visible here, never hidden, and only for news-host URLs. Example:
     * a news-host URL with a titled news and both flags enabled shows the favorite button,
     * selected if the item is already stored, and shows the share button unless the item is INDEX.
     */
    final void updateActionButtons() {
        boolean enableFavorite = isFavoriteEnabled();
        boolean enableShare = isShareEnabled();

        if (NewsUtil.isNewsHost(url)) {
            if (enableFavorite) {
                favoriteButton.setVisibility(View.VISIBLE);
                favoriteButton.setSelected(NewsDBManager.getInstance().isFavorite(this, news));
            }

            if (enableShare && NewsType.INDEX.getValue() != newsType) {
                shareButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean isFavoriteEnabled() {
        // Favorites need both the enable_favorite and the enable_share resources. A FUNNY item
        // qualifies even without a news object or title.
        return getResources().getBoolean(R.bool.enable_favorite) && getResources().getBoolean(R.bool.enable_share) && (newsType == NewsType.FUNNY.getValue() || (news != null && !StringUtil.isEmpty(news.getTitle())));
    }

    private boolean isShareEnabled() {
        return getResources().getBoolean(R.bool.enable_share) && (newsType == NewsType.FUNNY.getValue() || (news != null && !StringUtil.isEmpty(news.getTitle())));
    }

    private void applyTheme() {
        titleBar.setBackgroundColor(NightModeUtils.getColor2(this, R.color.news_common_background_color8));
        contentView.setPageBackgroundColor(NightModeUtils.getColor2(this, R.color.news_common_background_color8));
        dividerTop.setBackgroundColor(NightModeUtils.getColor2(this, R.color.news_common_divider_color));
        Drawable d = NightModeUtils.getDrawable2(this, R.drawable.back_gray);
        d = LayoutDirection.mirrorDrawable(d, true);
        backButton.setImageDrawable(d);
        favoriteButton.setImageDrawable(NightModeUtils.getDrawable2(this, R.drawable.favorites_gray));
        textZoomButton.setImageDrawable(NightModeUtils.getDrawable2(this, R.drawable.text_zoom_gray));
        homeButton.setImageDrawable(NightModeUtils.getDrawable2(this, R.drawable.home_gray));

        shareButton.setImageDrawable(NightModeUtils.getDrawable2(this, R.drawable.detail_bottom_share));
        reportButton.setImageDrawable(NightModeUtils.getDrawable2(this, R.drawable.report_button_drawable));
    }

    private void loadContent(String url, int feature) {
        contentView.loadUrl(url, feature);
    }

    private void exitPage() {
        finish();
        // The transition is set right after finish so that the page slides out with the left_in
        // and right_out animations.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.back) {
            exitPage();
        } else if (i == R.id.float_share_button || i == R.id.share) {
            // The first tap always passes, since lastShareTime starts at 0. The time is updated
            // only when a share is accepted.
            if (NewsUtil.isOneSecondPassed(lastShareTime)) {
                AnalyticsTracker.trackScreen("ShareDetail");
                lastShareTime = System.currentTimeMillis();
                AnalyticsTracker.trackShare("click", "in_detail");

                String shareUrl = NewsUtil.getNewsShareUrl(news);
                // A FUNNY item may lack a title, so one is filled in before it is shared.
                fillNewsLabel();
                AppIntentUtil.share(this, news.getTitle(), shareUrl, news.getFirstImage(), news.getSummary()).setOnCancelListener(new DialogCancelListener(this));
            }
        } else if (i == R.id.text_zoom) {
            new TextZoomDialog().show(this);
        } else if (i == R.id.title_favorite) {
            AnalyticsTracker.trackClick("favorites");
            NewsDBManager newsDB = NewsDBManager.getInstance();
            // The stored favorite state decides the toggle, so the button follows the database
            // rather than its own selected state.
            if (newsDB.isFavorite(this, news)) {
                newsDB.removeFavorite(this, news);
                favoriteButton.setSelected(false);
                UIUtil.showToast(this, R.string.remove_favorite_success);
            } else {
                fillNewsLabel();
                NewsUtil.addFavorite(this, news);
                favoriteButton.setSelected(true);
                UIUtil.showToast(this, R.string.add_favorite_success);
            }
        } else if (i == R.id.home) {
            NewsUtil.startMainActivity(this);
        } else if (i == R.id.report) {
            NewsUtil.openReport(this, news, contentView.getBaseSource(), contentView.getContentType(), contentView.getSourceType());
        } else if (i == R.id.title_bar) {
            // Translation is offered only once the content view holds the news detail.
            if (contentView.getNewsInfo() != null) {
                menuHelper.translate();
            }
        }
    }

    /**
     * Only a FUNNY item with an empty title and no usable first image gets a title, taken from the
     * detail content converted from HTML to text. Example: a FUNNY item whose title is "" and
     * whose images are null takes the text of the loaded content. Without a loaded detail, the
     * title stays empty.
     */
    private void fillNewsLabel() {
        String title = news.getTitle();
        if (news.getType() == NewsType.FUNNY.getValue() && TextUtils.isEmpty(title)) {
            String[] images = news.getImages();
            if (images == null || images.length == 0 || TextUtils.isEmpty(images[0])) {
                NewsDetail detail = contentView.getNewsInfo();
                if (detail != null) {
                    news.setTitle(NewsUtil.htmlToText(detail.getContent()));
                }
            }
        }
    }

    @Override
    public boolean canSlide() {
        // Swiping is blocked for atlas/beauty items, while an image is being viewed, and when the
        // content has a video URI.
        return !NewsUtil.isAtlasOrBeauty(newsType) && !contentView.isImageViewing() && !contentView.hasVideoUri();
    }

    @Override
    public void onSlideFinish() {
        // The check avoids calling finish again when the activity is already finishing.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onIndex(int position) {
    }

    /**
     * Results of the page script through the web handler: its original URL (what 0) and its load
     * result (what 1, arg1 -1 failed or 1 loaded).
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            contentListener.onUrl((String) msg.obj);
        } else if (msg.what == 1) {
            contentView.onLoadResult(msg.arg1);
        }
    }

    @Override
    public void onBackPressed() {
        // The tagged view tells the full-screen listener that the back key triggered the call. The
        // content view then leaves full screen and the flag is cleared here as well.
        if (fullScreen) {
            View v = new View(this);
            v.setTag(true);
            backClickListener.onClick(v);
            contentView.exitFullScreen();
            fullScreen = false;
        } else {
            exitPage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        contentView.showCover();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (contentView != null) {
            contentView.destroy();
        }
        if (handler != null) {
            // Removing every pending callback and message keeps queued page events from reaching
            // the activity after destroy.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void setupSliding() {
        // The content view gets this activity as a listener and the layout rule changes only when
        // the bottom bar auto-hide setting is on.
        if (AppSettings.getInstance().shouldAutoHideBottomBar()) {
            contentView.setAdListener(this);
            setupContentRule();
        }
    }

    private void setupContentRule() {
        // The content view's existing params object is changed in place rather than replaced.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        lp.addRule(RelativeLayout.ABOVE, -1);
    }
}
