/*
 * Shows a picture-set news item. A ViewPager pages through the item's images, each with its own
 * title and description, and then on to a page of related news. initViews reads the news, feature
 * and entry extras from the intent and starts three async loads: a banner ad, and two
 * NewsRequestWrapper requests. Their callbacks report back as messages, and handleMessage feeds
 * pageData and relatedList into the adapter. The barsHidden flag is shared by onPhotoTap and
 * showPage, so tapping a photo fades the title, description and page count out and back in while
 * the user pages through the images.
 */
package com.news.matrix.newsdetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.lorsania.util.LayoutDirection;
import com.lorsania.util.StringUtil;
import com.lorsania.util.UIUtil;
import com.news.matrix.advert.AdManager;
import com.news.matrix.common.BaseActionBarActivity;
import com.news.matrix.common.db.NewsDBManager;
import com.news.matrix.sport.R;

import io.topstory.news.ActivityHandler;
import io.topstory.news.TextZoomSettings;
import io.topstory.news.analytics.AnalyticsTracker;
import io.topstory.news.data.ContentImage;
import io.topstory.news.data.FeedItem;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsDetail;
import io.topstory.news.data.PageType;
import io.topstory.news.data.DiscoveryType;
import io.topstory.news.data.NewsRequestWrapper;
import io.topstory.news.data.Tab;
import io.topstory.news.listmenu.ListMenuAdapter;
import io.topstory.news.listmenu.ListMenuItem;
import io.topstory.news.listmenu.ListMenuPopup;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.util.AppIntentUtil;
import io.topstory.news.util.ImageDownloader;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.subscription.data.BaseSource;
import io.topstory.news.view.CommonEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own pager listener, click listener for the buttons and related items, menu item
 * listener and photo-tap listener, so every view event comes back to this one instance.
 */
public class AtlasNewsDetailPageActivity extends BaseActionBarActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, AdapterView.OnItemClickListener, PhotoViewAttacher.OnPhotoTapListener {

    private View titleBar;

    private ImageView backButton;

    private ImageView favoriteButton;

    private ImageView shareButton;

    private ImageView menuButton;

    /**
     * 图集的图片页，之后是相关新闻页
     */
    private ViewPager contentPager;

    private View darkBackground;

    private TextView titleView;

    private TextView descView;

    private LinearLayout pageCountLayout;

    private TextView pageCountView;

    /**
     * True while the title, description and page count are hidden. onPhotoTap flips it, and
     * showPage sets it again from the views' real visibility.
     */
    private boolean barsHidden;

    private ListMenuAdapter menuAdapter;

    private ListMenuPopup menuPopup;

    /**
     * Set to true at the very start of onDestroy, before super.onDestroy and before the handler is
     * cleared.
     */
    boolean destroyed;

    /**
     * 图集新闻的图片，每张都有Title,Description
     */
    NewsDetail pageData;

    /**
     * Passed to the adapter only when message 1 arrives in handleMessage.
     */
    List<FeedItem> relatedList;

    AtlasPagerAdapter pagerAdapter;

    /**
     * An ActivityHandler bound to this activity. onDestroy empties it and sets it to null.
     */
    Handler handler;

    private CommonEmptyView emptyView;

    /**
     * Time of the last share tap that went through. It is updated only on accepted taps, so
     * repeated taps are measured against the last share that really happened.
     */
    private long lastShareTime;

    /**
     * Set when a related news item is opened and cleared when the window regains focus. While it
     * is set, more taps on related items are ignored.
     */
    private boolean relatedPending;

    private News news;

    /**
     * Stays -1 when the intent carries no news. The value is passed as-is to both requests.
     */
    long newsId = -1;

    private long fid = -1;

    /**
     * Integer.MIN_VALUE marks "no news in the intent". It is overwritten only from the news's tab
     * type.
     */
    private int newsType = Integer.MIN_VALUE;

    /**
     * Raw feature code from the intent. getFeature uses it only when it is positive.
     */
    private int feature;

    private BaseSource source;

    private int entry;

    /**
     * super.onCreate runs on both branches, as the framework requires. Only the branch with an
     * intent builds views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without an intent the activity finishes before any view exists. No later code may
        // assume the views are set.
        if (intent == null) {
            super.onCreate(savedInstanceState);
            finish();
        } else {
            super.onCreate(savedInstanceState);
            // pageData and relatedList are created before initViews so that showPage and
            // onPageSelected find a non-null pageData even before the detail arrives.
            pageData = new NewsDetail();
            relatedList = new ArrayList<FeedItem>();
            initViews();
        }
    }

    private void initViews() {
        setContentView(R.layout.atlas_news_detail);

        titleBar = findViewById(R.id.title_bar);

        backButton = (ImageView) findViewById(R.id.back);

        favoriteButton = (ImageView) findViewById(R.id.favorite);

        shareButton = (ImageView) findViewById(R.id.share);

        menuButton = (ImageView) findViewById(R.id.menu);

        contentPager = (ViewPager) findViewById(R.id.vp_detail_content);
        pagerAdapter = new AtlasPagerAdapter(this);
        pagerAdapter.setPhotoAttacher(this);
        pagerAdapter.setItemClickListener(this);
        contentPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current one alive, so neighbouring images are
        // already laid out when swiped to.
        contentPager.setOffscreenPageLimit(2);

        contentPager.addOnPageChangeListener(this);

        emptyView = (CommonEmptyView) findViewById(R.id.empty_view);
        emptyView.setOnClickListener(this);

        darkBackground = findViewById(R.id.dark_background);

        titleView = (TextView) findViewById(R.id.atlas_detail_title);
        // Sizes are given in pixels because TextZoomSettings supplies pixel values. The title and
        // the description use different zoom sizes.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextZoomSettings.getInstance().getAtlasTitleTextSize());

        descView = (TextView) findViewById(R.id.atlas_detail_desc);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextZoomSettings.getInstance().getNewsListTextSize());
        // Lets a description longer than its view scroll inside it.
        descView.setMovementMethod(ScrollingMovementMethod.getInstance());

        pageCountLayout = (LinearLayout) findViewById(R.id.layout_atlas_detail_page_count);
        pageCountView = (TextView) findViewById(R.id.atlas_detail_page_count);

        backButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        handler = new ActivityHandler<AtlasNewsDetailPageActivity>(this);

        Intent intent = getIntent();
        news = intent.getParcelableExtra("news");
        feature = intent.getIntExtra("feature", PageType.INVALID.getCode());
        source = intent.getParcelableExtra("source");
        // fid and newsType are read only when a news object came with the intent. Otherwise they
        // keep -1 and Integer.MIN_VALUE.
        if (news != null) {
            newsId = news.getId();
            fid = intent.getLongExtra("fid", -1);
            newsType = news.getTabTypeValue();
        }
        entry = intent.getIntExtra("news_detail_entry", DiscoveryType.UNKNOW.getValue());
        // Called once here with the intent's news, so the buttons appear at once when that news
        // already has a title. handleMessage calls it again after the detail loads.
        updateActionButtons();

        applyTheme();

        // All three loads are asynchronous and start after the handler exists, so their callbacks
        // have somewhere to post.
        loadBannerAd();
        loadRelatedPages();
        loadDetail();
    }

    /**
     * Requests with the news id, fid, resolved feature and tab type, and hands the result to a
     * RelatedNewsCallback.
     */
    final void loadDetail() {
        NewsRequestWrapper.getInstance().requestAtlasRelatedNews(newsId, fid, getFeature(), newsType,
                new RelatedNewsCallback(this));
    }

    /**
     * Shows the loading state first, then requests with a NewsDetailCallback. Tapping the empty
     * view after a failure calls this again.
     */
    final void loadRelatedPages() {
        emptyView.showLoading();
        NewsRequestWrapper.getInstance().requestWeiboNews(newsId, fid, getFeature(), -1, false, entry,
                new NewsDetailCallback(this));
    }

    private void loadBannerAd() {
        AdManager.loadCustomTemplateAd(this, getString(R.string.dfp_news_detail_banner_of_gallery_id),
                new AdLoadListener(this));
    }

    // 0: detail loaded, 1: related news loaded, 2: load failed
    @Override
    public void handleMessage(Message msg) {
        // The adapter is set on the pager again after setDetail so the pager rebuilds its pages
        // from the new data. showPage(0) then fills the text for the first image.
        if (msg.what == 0) {
            emptyView.setVisibility(View.GONE);
            pagerAdapter.setDetail(pageData);
            contentPager.setAdapter(pagerAdapter);
            showPage(0);

            // When the news arrived without a title, the first image's title is used. This lets
            // updateActionButtons show favorite and share.
            if (news != null && TextUtils.isEmpty(news.getTitle()) && pageData != null) {
                List<ContentImage> images = pageData.getImages();
                if (images.size() > 0 && !TextUtils.isEmpty(images.get(0).getTitle())) {
                    news.setTitle(images.get(0).getTitle());
                }
            }
            updateActionButtons();
            // A link is copied from the detail only when the news has none, so an existing link is
            // never overwritten.
            if (news != null && TextUtils.isEmpty(news.getLink()) && pageData != null
                    && !TextUtils.isEmpty(pageData.getLink())) {
                news.setLink(pageData.getLink());
            }
        } else if (msg.what == 1) {
            // Setting the adapter again makes the pager rebuild so the related-news page appears.
            pagerAdapter.setRelatedNews(relatedList);
            contentPager.setAdapter(pagerAdapter);
        } else if (msg.what == 2) {
            emptyView.showLoadFailed();
        }
    }

    // only show action buttons once the news has a title
    private void updateActionButtons() {
        // Buttons are only ever made visible here, never hidden. Each one also needs its resource
        // flag enabled.
        if (news != null && !StringUtil.isEmpty(news.getTitle())) {
            if (getResources().getBoolean(R.bool.enable_favorite)) {
                favoriteButton.setVisibility(View.VISIBLE);
                // The selected state mirrors whether the database already holds this news as a
                // favorite.
                favoriteButton.setSelected(NewsDBManager.getInstance().isFavorite(this, news));
            }
            if (getResources().getBoolean(R.bool.enable_share)) {
                shareButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void applyTheme() {
        // One background colour, chosen by night mode, is applied to the window, the title bar and
        // the pager so they blend.
        int bgColor = NightModeUtils.getColor2(this, R.color.news_common_background_color3);
        getWindow().setBackgroundDrawable(new ColorDrawable(bgColor));
        titleBar.setBackgroundColor(bgColor);
        contentPager.setBackgroundColor(bgColor);
        Drawable backImg = NightModeUtils.getDrawable2(this, R.drawable.back_white);
        // The back arrow is run through LayoutDirection.mirrorDrawable with true before it is
        // shown.
        Drawable backImageFinal = LayoutDirection.mirrorDrawable(backImg, true);
        backButton.setImageDrawable(backImageFinal);
        favoriteButton.setImageDrawable(NightModeUtils.getDrawable2(this, R.drawable.favorites_white));
        shareButton.setImageDrawable(NightModeUtils.getDrawable2(this, R.drawable.share_white));
        menuButton.setImageDrawable(NightModeUtils.getDrawable2(this, R.drawable.menu_white));

        // In night mode an extra dark background view is shown in the tab text colour. Otherwise
        // it is removed from layout.
        if (NightModeUtils.isNightMode()) {
            darkBackground.setVisibility(View.VISIBLE);
            darkBackground.setBackgroundColor(getResources().getColor(R.color.news_tab_text_color_normal));
        } else {
            darkBackground.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            closePage();
        } else if (id == R.id.share) {
            // A tap counts only if NewsUtil.isOneSecondPassed approves the last accepted share
            // time. Otherwise it is dropped without tracking.
            if (NewsUtil.isOneSecondPassed(lastShareTime)) {
                lastShareTime = System.currentTimeMillis();
                AnalyticsTracker.trackShare("click", "in_detail");
                String link = NewsUtil.getNewsShareUrl(news);
                // Dereferences news. The share button is made visible only when news is non-null
                // and has a title.
                AppIntentUtil.share(this, news.getTitle(), link, news.getFirstImage(), news.getSummary());
            }
        } else if (id == R.id.favorite) {
            NewsDBManager newsDBManager = NewsDBManager.getInstance();
            if (newsDBManager.isFavorite(this, news)) {
                newsDBManager.removeFavorite(this, news);
                favoriteButton.setSelected(false);
                UIUtil.showToast(this, R.string.remove_favorite_success);
            } else {
                NewsUtil.addFavorite(this, news);
                favoriteButton.setSelected(true);
                UIUtil.showToast(this, R.string.add_favorite_success);
            }
        } else if (id == R.id.menu) {
            // The menu is built on the first tap. Each later tap toggles it between shown and
            // dismissed.
            if (menuPopup == null) {
                initMenu();
            }
            if (menuPopup.isShowing()) {
                menuPopup.dismiss();
            } else {
                menuPopup.show();
            }
        } else if (id == R.id.empty_view) {
            loadRelatedPages();
        } else if (v.getTag() instanceof FeedItem) {
            if (relatedPending) {
                return;
            }
            // Set before opening so a quick second tap cannot open a second activity.
            // onWindowFocusChanged clears it.
            relatedPending = true;
            FeedItem feedItem = (FeedItem) v.getTag();
            // 打开点击的相关新闻
            News newsParam = new News(feedItem.getId(), news.getLocale());
            newsParam.setLink(feedItem.getLink());
            newsParam.setType(feedItem.getType());
            newsParam.setTabType(news.getTabType());
            newsParam.setTitle(feedItem.getContent().getTitle());
            List<String> images = feedItem.getContent().getImages();
            if (images != null && images.size() > 0) {
                newsParam.setImages(images.toArray(new String[images.size()]));
            }
            // Opens the detail with the current newsId and the RELATED_NEWS page-type code.
            NewsUtil.openNewsDetailById(this, newsParam, newsParam.getTabKey(), -1, newsId, false,
                    PageType.RELATED_NEWS.getCode());
        }

    }

    /**
     * Menu order is fixed: download at 0, go home at 1, report at 2 only when enabled. onItemClick
     * depends on these positions.
     */
    private void initMenu() {
        List<ListMenuItem> listMenuItems = new ArrayList<ListMenuItem>();
        listMenuItems.add(new ListMenuItem(R.string.download, R.drawable.ic_menu_download));
        listMenuItems.add(new ListMenuItem(R.string.go_back_to_home, R.drawable.ic_home_gray_normal));
        if (getResources().getBoolean(R.bool.enable_report)) {
            listMenuItems.add(new ListMenuItem(R.string.report_title, R.drawable.report_button_drawable));
        }
        menuAdapter = new ListMenuAdapter(this, listMenuItems);
        int menuWidth = getResources().getDimensionPixelSize(R.dimen.subscription_news_list_menu_width);
        menuPopup = new ListMenuPopup(this, menuWidth);
        menuPopup.setAdapter(menuAdapter);
        menuPopup.setOnItemClickListener(this);
        menuPopup.setModal(true);
        menuPopup.setAnchorView(menuButton);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                int currentIndex = contentPager.getCurrentItem();
                // On the related-news page the index equals the image count, so nothing is
                // downloaded. For example, with 5 images the related page is index 5, and 5 < 5
                // fails.
                if (pageData != null && pageData.getImages() != null && currentIndex < pageData.getImages().size()) {
                    // The bitmap is loaded synchronously through ImageLoader and then passed, with
                    // its URL, to ImageDownloader.
                    Bitmap bitmap = ImageLoader.getInstance().loadImageSync(pageData.getImages().get(currentIndex).getSrc());
                    ImageDownloader.getInstance().download(bitmap, pageData.getImages().get(currentIndex).getSrc());
                }
                break;
            case 1:
                NewsUtil.startMainActivity(this);
                break;
            case 2:
                // The flag is checked again, because without the report item position 2 does not
                // exist in the menu.
                if (getResources().getBoolean(R.bool.enable_report)) {
                    NewsUtil.openReport(this, news, source, getFeature(), entry);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Once the window regains focus after a related item was opened, the adapter is refreshed
        // and the tap guard is released.
        if (hasFocus && relatedPending && pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        if (hasFocus) {
            relatedPending = false;
        }
    }

    private void closePage() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Feature resolution order: a positive intent value, then the news tab's feature, then
     * INVALID. For example, feature 0 with a tab gives tab.feature.
     */
    final int getFeature() {
        if (feature > 0) {
            return feature;
        }
        if (news == null) {
            return PageType.INVALID.getCode();
        }
        Tab tab = news.getTabType();
        return tab == null ? PageType.INVALID.getCode() : tab.feature;
    }

    @Override
    public void onDestroy() {
        // Clearing queued messages stops handleMessage from running after destroy. The handler is
        // then set to null.
        destroyed = true;
        super.onDestroy();
        if (handler != null) {
            // remove all feed back msg
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        contentPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // The current barsHidden value is passed as the target visibility: hidden bars fade in,
        // shown bars fade out. Then the flag is flipped.
        setTextViewsVisible(barsHidden);
        barsHidden = !barsHidden;
    }

    /**
     * 淡入或淡出标题、描述和页码
     */
    private void setTextViewsVisible(boolean visible) {
        fadeView(titleView, visible);// 开启淡出淡入动画
        fadeView(descView, visible);
        fadeView(pageCountLayout, visible);
    }

    /**
     * Works only on views that findTextView can resolve. A fade-in is skipped when the text is
     * empty, so blank fields stay hidden. A fade-out is skipped when the view is not shown.
     */
    private void fadeView(View view, final boolean fadeIn) {
        TextView textView = findTextView(view);
        if (textView == null) {
            return;
        }
        Animation a;
        if (fadeIn) {
            a = new AlphaAnimation(0f, 1f);
        } else {
            a = new AlphaAnimation(1f, 0f);// 透明度从1变0
        }
        // Every fade lasts 500 ms.
        a.setDuration(500);
        a.setAnimationListener(new FadeAnimationListener(view, fadeIn));
        if (fadeIn) {
            if (!TextUtils.isEmpty(textView.getText())) {
                // An animation on a GONE view never runs, so the view is made visible first.
                view.setVisibility(View.VISIBLE);
                view.startAnimation(a);
            }
        } else {
            if (view.isShown()) {
                view.startAnimation(a);
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // 左右滑动
    @Override
    public void onPageSelected(int position) {
        // Positions at or beyond the image count are the related-news page. For example, with 3
        // images, positions 0 to 2 show image text and position 3 hides it all.
        if (position < pageData.getImages().size()) {// 图集新闻页面
            showPage(position);
        } else {// 滑动到了最后一页，也就是相关新闻页面
            titleView.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
            pageCountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the title, description and page count for the image at currentItem. It does nothing
     * when there are no images yet.
     */
    public void showPage(int currentItem) {
        if (pageData.getImages() == null || pageData.getImages().size() < 1) {
            return;
        }

        ContentImage image = pageData.getImages().get(currentItem);// 当前页面
        titleView.setText(image.getTitle());
        descView.setText(image.getDescription());

        // The 1-based position and the total go into the page_count format. Index 2 of 5 images
        // passes 3 and 5.
        String pageInfo = String.format(getResources().getString(R.string.page_count), currentItem + 1, pageData
                .getImages().size());
        pageCountView.setText(pageInfo);

        // Empty fields are hidden, and filled ones shown, only while the user has not hidden the
        // bars, so a tap-hide survives paging.
        if (!barsHidden) {
            hideEmptyTextViews();
        }

        // barsHidden becomes true only when all three views are GONE, so the next photo tap fades
        // them in.
        barsHidden = titleView.getVisibility() == View.GONE && descView.getVisibility() == View.GONE
                && pageCountLayout.getVisibility() == View.GONE;
    }

    private void hideEmptyTextViews() {
        hideIfEmpty(titleView);
        hideIfEmpty(descView);
        hideIfEmpty(pageCountLayout);
    }

    private void hideIfEmpty(View view) {
        TextView textView = findTextView(view);
        if (textView == null) {
            return;
        }
        view.setVisibility(TextUtils.isEmpty(textView.getText()) ? View.GONE : View.VISIBLE);
    }

    /**
     * A LinearLayout with exactly one child is treated as a wrapper, and that child is cast to
     * TextView. Any other view gives null, and callers then skip it.
     */
    private TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        } else if (view instanceof LinearLayout && ((LinearLayout) view).getChildCount() == 1) {
            return (TextView) ((LinearLayout) view).getChildAt(0);
        }

        return null;
    }

    @Override
    public void onBackPressed() {
        closePage();
    }
}
