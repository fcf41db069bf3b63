/*
 * Builds the header of a news detail screen: it inflates a layout with title, date and author
 * line, web view, like row, share view, banner ad, center banner and the related-news and hot-news
 * lists, and colors them through NightModeUtils. The host calls bindNews to fill the title and
 * summary, setAdData to store the tab that drives the banner ad and the item position, and setAdId
 * to request related news with that position, so setAdData must come before setAdId for the
 * position to apply. One onClick serves the center banner, the like icon, the hot-news read-more
 * row and the list items, and tells them apart by identity, id and tags. The ListChangeListener
 * given to the constructor is handed to both lists.
 */
package com.news.matrix.newsdetail.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsania.util.LayoutDirection;
import com.news.matrix.advert.AdvertManager;
import com.news.matrix.common.db.NewsDBManager;
import com.news.matrix.common.view.NewsWebView;
import com.news.matrix.sport.R;

import io.topstory.news.NewsSingleCategoryActivity;
import io.topstory.news.Refreshable;
import io.topstory.news.advert.AdMobBannerView;
import io.topstory.news.analytics.AnalyticsTracker;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsDetail;
import io.topstory.news.data.NewsRequestWrapper;
import io.topstory.news.data.PageType;
import io.topstory.news.data.Tab;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.share.NewsDetailShareView;
import io.topstory.news.subscription.data.BaseSource;
import io.topstory.news.util.AppIntentUtil;
import io.topstory.news.util.FontStyle;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.view.NewsDetailHotNewsView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NewsDetailHeaderView extends LinearLayout implements View.OnClickListener, Refreshable {

    private TextView titleView;

    private TextView summaryView;

    private NewsWebView webView;

    /**
     * Text banner at the article end; onClick either launches the configured app or opens its
     * install page.
     */
    TextView centerBanner;

    private LinearLayout separatorContainer;

    NewsDetailRelatedNewsView relatedNewsView;

    NewsDetailHotNewsView hotNewsView;

    private TextView moreNewsText;

    NewsDetailShareView shareView;

    AdMobBannerView adBannerView;

    /**
     * Set by setNewsId and passed to openNewsDetailById when a list item is opened; it is separate
     * from news.getId(), which supplies the parent id for related items.
     */
    private long newsId;

    private ImageView likeIcon;
    private TextView likeCountView;
    LinearLayout likeContainer;
    NewsDetail news;
    /**
     * 1 means liked: updateLikeCount then adds one to the server count and updateLikeState
     * disables the icon; any other value comes from the database lookup.
     */
    private int likeState;

    private boolean fromSearch;

    /**
     * Tab from setAdData; while it is null, getAdPosition returns Integer.MIN_VALUE and list items
     * get a null tab type.
     */
    private Tab adData;

    /**
     * Set at most once to a non-null value, see setSource.
     */
    private BaseSource source;

    ListChangeListener listener;

    public NewsDetailHeaderView(Context context, ListChangeListener listener) {
        super(context, null);

        this.listener = listener;

        // listener must be assigned before initViews, because initViews hands it to both lists.
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.news_detail_header_view, this);

        setOrientation(VERTICAL);

        titleView = (TextView) findViewById(R.id.title);
        NewsUtil.applyFont(getContext(), titleView, FontStyle.ROBOTO_MEDIUM);
        // Style 1 is Typeface.BOLD, applied on top of the font that applyFont just set.
        titleView.setTypeface(titleView.getTypeface(), 1);
        summaryView = (TextView) findViewById(R.id.summary);
        webView = (NewsWebView) findViewById(R.id.webview);
        hotNewsView = (NewsDetailHotNewsView) findViewById(R.id.hot_news_container);
        separatorContainer = (LinearLayout) findViewById(R.id.more_list_separator_container);
        moreNewsText = (TextView) findViewById(R.id.more_news_text);
        shareView = (NewsDetailShareView) findViewById(R.id.news_detail_share);
        likeIcon = (ImageView) findViewById(R.id.like_icon);
        likeCountView = (TextView) findViewById(R.id.like_count);
        likeContainer = (LinearLayout) findViewById(R.id.detail_like_container);
        adBannerView = (AdMobBannerView) findViewById(R.id.admob_banner_view);

        relatedNewsView = (NewsDetailRelatedNewsView) findViewById(R.id.related_container);
        relatedNewsView.setCallback(listener);
        relatedNewsView.setOnItemClickListener(this);

        hotNewsView.setHotNewsListener(listener);
        hotNewsView.setClickListener(this);

        // A resource flag decides whether the more-news label is bold, so builds can differ
        // without code changes.
        if (this.getContext().getResources().getBoolean(R.bool.related_textview_bold_font)) {
            moreNewsText.setTypeface(moreNewsText.getTypeface(), 1);
            NewsUtil.applyDefaultFont(this.getContext(), moreNewsText);
        }

        applyTheme();
        initCenterBanner();
    }

    private void applyTheme() {
        // Every color and drawable is read through getColor2/getDrawable2, so the header takes the
        // day or night resources that are current when it is built.
        setBackgroundColor(NightModeUtils.getColor2(getContext(), R.color.news_common_background_color));

        int color = NightModeUtils.getColor2(getContext(), R.color.news_common_divider_color);
        findViewById(R.id.read_more_in_hot_line).setBackgroundColor(color);

        likeIcon.setImageDrawable(NightModeUtils.getDrawable2(getContext(), R.drawable.detail_like_icon));
        likeCountView.setTextColor(NightModeUtils.getColor2(getContext(), R.color.news_common_black_text_color2));
        likeContainer.setBackgroundColor(NightModeUtils.getColor2(getContext(), R.color.news_common_background_color8));
        webView.setBackgroundColor(NightModeUtils.getColor2(getContext(), R.color.news_common_background_color));
        shareView.setBackgroundColor(NightModeUtils.getColor2(getContext(), R.color.news_common_background_color8));
    }

    public void setSource(BaseSource source) {
        // Ignores null and any call after the first accepted source, so the share view keeps the
        // first source it received.
        if (this.source != null || source == null) {
            return;
        }
        this.source = source;
        shareView.setSource(source);
    }

    private void onLikeClicked() {
        // likeState is set to 1 before updateLikeCount so the shown count is the stored likes plus
        // one; updateLikeState then reloads the state from the database, which decides whether the
        // icon stays enabled. news must already be bound.
        likeState = 1;
        NewsUtil.likeNewsWithAnimation(getContext(), true, news.getId(), likeCountView, likeContainer);
        updateLikeCount();

        updateLikeState();
        AnalyticsTracker.trackDetail("click", "like");
    }

    final void updateLikeCount() {
        // With getLikes() of 41 and likeState 1 the view shows 42; any other state shows 41,
        // because the server count does not yet include this device's like.
        int likeCount = news.getLikes();
        switch (likeState) {
            case 1:
                likeCount++;
                break;
        }
        likeCountView.setText(String.valueOf(likeCount));
    }

    final void updateLikeState() {
        // A stored status of 1 disables the icon so it cannot be liked twice; the click listener
        // is attached again on every call.
        likeState = NewsDBManager.getInstance().getLikeStatus(getContext(), news.getId(),
                NewsUtil.getEmptyPlaceholder());
        likeIcon.setEnabled(likeState != 1);
        likeIcon.setOnClickListener(this);
    }

    /**
     * Must run before any like handling, since onLikeClicked, updateLikeCount and updateLikeState
     * dereference news. An empty title leaves titleView at the visibility the layout gave it.
     */
    public void bindNews(NewsDetail news) {
        this.news = news;

        String title = news.getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        }

        showDateAndSource(news.getPublishTime(), news.getAuthor());
        // Each refresh call counts toward the top banner's show logic, which needs a loaded ad
        // plus an earlier showAd call.
        NewsDetailTopBanner banner = (NewsDetailTopBanner) findViewById(R.id.top_banner);
        banner.refresh();
    }

    public void setNews(News news) {
        shareView.setNews(news);
    }

    public void setFromSearch(boolean fromSearch) {
        this.fromSearch = fromSearch;
    }

    public void postRefresh() {
        // Defers a HeaderViewUpdater by 500 ms on this view's message queue instead of running it
        // inline.
        postDelayed(new HeaderViewUpdater(this), 500L);
    }

    public void setAdId(long adId) {
        // Forwards adId as the id to request related news for; the position is adData.id, or
        // Integer.MIN_VALUE when setAdData has not supplied a tab.
        relatedNewsView.loadRelatedNews(adId, getAdPosition());
    }

    NewsWebView getWebView() {
        return webView;
    }

    void showMoreNews() {
        // The separator starts hidden and appears only once this is called.
        separatorContainer.setVisibility(View.VISIBLE);

        moreNewsText.setTextColor(NightModeUtils.getColor2(getContext(),
                R.color.news_common_text_color7));
        separatorContainer.setBackgroundColor(NightModeUtils.getColor2(getContext(),
                R.color.news_common_background_color4));
        styleTextView(moreNewsText, R.color.news_common_background_color6,
                R.drawable.more_news_list, R.dimen.related_news_category_icon_size);
    }

    void setAdData(Tab adData) {
        // A null tab is ignored, so the previous tab and banner stay in place.
        if (adData != null) {
            this.adData = adData;
            // The read-more row opens this tab; the click branch reads its id from the row's tag.
            hotNewsView.findViewById(R.id.read_more_in_hot_container).setTag(adData.id);

            adBannerView.loadAd(adData);
        }
    }

    private int getAdPosition() {
        // Integer.MIN_VALUE marks "no tab" for the related-news request, the item URL and the
        // image cache index.
        return adData == null ? Integer.MIN_VALUE : adData.id;
    }

    void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    private void styleTextView(TextView textView, int bgResId, int iconResId, int iconSizeDimenId) {
        textView.setTextColor(NightModeUtils.getColor2(getContext(),
                R.color.news_common_text_color7));
        textView.setBackgroundColor(NightModeUtils.getColor2(getContext(), bgResId));
        Drawable icon = NightModeUtils.getDrawable2(getContext(), iconResId);
        int iconSize = getResources().getDimensionPixelSize(iconSizeDimenId);
        // setCompoundDrawables uses the drawable's own bounds, so they must be set first or the
        // icon would not be sized.
        icon.setBounds(0, 0, iconSize, iconSize);
        // The icon goes on the start side: right in RTL layouts, left otherwise.
        if (LayoutDirection.isContextRtl(getContext())) {
            textView.setCompoundDrawables(null, null, icon, null);
        } else {
            textView.setCompoundDrawables(icon, null, null, null);
        }
    }

    private void initCenterBanner() {
        centerBanner = (TextView) findViewById(R.id.center_banner);
        centerBanner.setOnClickListener(this);
        centerBanner.setText(R.string.news_detail_center_banner_tips);
        // The show event is logged as soon as the header is built, whether or not the banner is
        // scrolled into view.
        AnalyticsTracker.trackAd("show", "article_end");
        // With sharing disabled, a top margin is added so the banner does not sit directly under
        // the content above it.
        if (!getResources().getBoolean(R.bool.enable_share)) {
            LayoutParams params = (LayoutParams) centerBanner.getLayoutParams();
            params.topMargin = getResources().getDimensionPixelSize(
                    R.dimen.news_detail_center_banner_margin_top);
            centerBanner.setLayoutParams(params);
        }
    }

    private void showDateAndSource(long date, String source) {
        // Needs both a positive millisecond timestamp and a non-empty author; otherwise the
        // summary keeps its layout visibility. The text is the date as day/month/year and 24-hour
        // time, then " -- " and the author.
        if (date > 0 && !TextUtils.isEmpty(source)) {
            String strDate = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(date));
            StringBuilder builder = new StringBuilder(strDate).append(" -- ").append(source);
            summaryView.setText(builder.toString());
            summaryView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == centerBanner) {
            Context context = getContext();
            String packageName = getResources().getString(R.string.check_install_package_name);
            // Installed: launch the app directly. Not installed: open the install page URL built
            // by AdvertManager. Each case logs its own analytics label.
            if (NewsUtil.isPackageInstalled(context, packageName)) {
                Intent intent = context.getPackageManager()
                        .getLaunchIntentForPackage(packageName);
                context.startActivity(intent);
                AnalyticsTracker.trackAd("click", "article_end_installed");
            } else {
                AppIntentUtil.openPage(context, AdvertManager.buildActionUrl(context, packageName));
                AnalyticsTracker.trackAd("click", "article_end_not_install");
            }
        } else if (view.getId() == R.id.like_icon) {
            onLikeClicked();
        } else if (view.getId() == R.id.read_more_in_hot_container) {
            Intent intent = new Intent(getContext(), NewsSingleCategoryActivity.class);
            // The tab id comes from the tag that setAdData put on this row.
            intent.putExtra("news_tid", (Integer) view.getTag());
            getContext().startActivity(intent);
            AnalyticsTracker.trackClick("category_more");
        } else {
            // Any other click comes from a list item, and the item must carry an Integer under
            // tag_item_position, as related-news items do.
            int position = (Integer) view.getTag(R.id.tag_item_position);
            // Item 0 shows the install banner until the package check has run, so a click there
            // opens the install page instead of the article.
            if (position == 0 && !NewsUtil.isInstallPackageChecked(getContext())) {
                String packageName = getResources().getString(R.string.check_install_package_name);
                AppIntentUtil.openPage(getContext(), AdvertManager.buildActionUrl(getContext(), packageName));
                AnalyticsTracker.trackAd("click", "related_news");
            } else {
                Object obj = view.getTag();
                if (obj instanceof News) {
                    News news = (News)obj;
                    // Stamps the current tab on the clicked news before opening it.
                    news.setTabType(adData);

                    String url = NewsRequestWrapper.getRelatedNewsUrl(String.valueOf(news.getId()),
                            getAdPosition());
                    long parentNewsId = -1;
                    int sourceCode;
                    // The parent view tells the two lists apart: related items pass the current
                    // article id as parent, or -1 if none is bound; hot items always pass -1.
                    if (view.getParent() == relatedNewsView) {
                        AnalyticsTracker.trackClick("relevance");
                        sourceCode = PageType.RELATED_NEWS.getCode();
                        parentNewsId = (this.news == null ? -1 : this.news.getId());
                    } else {
                        AnalyticsTracker.trackClick("category_hotnews");
                        sourceCode = PageType.HOT_NEWS.getCode();
                    }
                    NewsUtil.openNewsDetailById(getContext(), news, url, newsId, parentNewsId,
                            fromSearch, sourceCode);
                }
            }
        }

    }

    public void disableFadingEdge() {
        webView.setVerticalFadingEdgeEnabled(false);
        webView.setHorizontalFadingEdgeEnabled(false);
    }

    public void expandWebView() {
        LayoutParams params = (LayoutParams) webView.getLayoutParams();
        params.height = LayoutParams.MATCH_PARENT;
        webView.setLayoutParams(params);
    }

    @Override
    public void refresh() {
        // Releases the view trees of both lists through NewsUtil.releaseViewTree; nothing is
        // reloaded here.
        NewsUtil.releaseViewTree(relatedNewsView);
        NewsUtil.releaseViewTree(hotNewsView);
    }
}
