/*
 * Shows one joke card in the news list: bind takes the item's funny detail, splits its content at
 * image markers into a column of reusable content views, and fills in the share count and like
 * state. The like state is read from NewsDBManager every time it is shown, so the highlighted icon
 * and the count follow the stored value rather than a field kept here. applyTheme sets
 * backgrounds, icons and colors for the current night mode and runs after each bind that finds
 * funny info. Clicks on the share and like containers are handled by the view itself.
 */
package io.topstory.news;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsania.util.DisplayManager;
import com.lorsania.util.UIUtil;
import com.news.matrix.common.db.NewsDBManager;

import io.topstory.news.analytics.AnalyticsTracker;
import io.topstory.news.common.data.BaseNews;
import io.topstory.news.data.ContentImage;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsDetail;
import io.topstory.news.resources.AppResources;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.util.AppIntentUtil;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.view.NewsItemView2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Funny笑话样式
 */
public class FunnyNewsItemView extends FrameLayout implements View.OnClickListener, NewsItemView2, Refreshable {

    /**
     * Icon edge in pixels, 18 dp converted once when the class loads; setCompoundDrawables shows
     * nothing unless these bounds are set first.
     */
    private static final int iconSize = DisplayManager.dipToPixel(18);

    /**
     * The item last bound; null until bind runs, which getNewsId reports as -1.
     */
    private BaseNews news;
    /**
     * Funny detail taken from news in bind; when it is null, bind stops before touching any view.
     */
    private NewsDetail newsExtra;
    /**
     * Copied from news.isMarked() and passed to every content view built in bindContentImages.
     */
    private boolean allowShare;

    /**
     * Holds the FunnyNewsContentView children, one per text-and-image segment; children are reused
     * across binds and surplus ones are hidden.
     */
    private LinearLayout contentContainer;
    private TextView shareCountText;
    private TextView likeCountText;
    private FrameLayout likeContainer;
    private FrameLayout shareContainer;

    public FunnyNewsItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(getContext(), AppResources.layout.news_list_item_funny, this);
        shareCountText = (TextView) findViewById(AppResources.id.share_count_text);
        likeCountText = (TextView) findViewById(AppResources.id.like_count_text);
        likeContainer = (FrameLayout) findViewById(AppResources.id.like_container);
        shareContainer = (FrameLayout) findViewById(AppResources.id.share_container);
        contentContainer = (LinearLayout) findViewById(AppResources.id.funny_content_container);
        likeContainer.setOnClickListener(this);
        shareContainer.setOnClickListener(this);
    }

    public long getNewsId() {
        return news == null ? -1 : news.getId();
    }

    /**
     * Ignores the value; the id always comes from the bound news.
     */
    public void setNewsId(long newsId) {
    }

    @Override
    public void bind(BaseNews news, ImageLoadingListener imageLoader) {
        this.news = news;
        this.newsExtra = this.news.getFunnyInfo();
        if (newsExtra != null) {
            bindNews(news, imageLoader);
            applyTheme();
        }
    }

    private void bindNews(BaseNews news, ImageLoadingListener imageLoader) {
        shareCountText.setText(String.valueOf(newsExtra.getSharedNum()));
        // Called with false, so it only shows the stored like state and count and records no like.
        updateLikeState(false);
        // Must be set before bindContentImages, which hands it to each content view.
        allowShare = news.isMarked();
        bindContentImages(newsExtra, imageLoader);
    }

    /**
     * Example: content "ab[start]7[end]cd" gives view 0 with text "ab" and image id "7", then view
     * 1 with text "cd" and no image; any older children past index 1 are hidden.
     */
    private void bindContentImages(NewsDetail newsExtra, ImageLoadingListener imageLoader) {
        int viewIndex = 0;
        int startIndex, endIndex = 0;
        int lastEndIndex = 0;

        int contentChildCount = contentContainer.getChildCount();
        String content = this.newsExtra.getContent();
        Map<String, ContentImage> imageMap = buildImageMap(newsExtra.getImages());
        // Each image placeholder and the text before it fill one content view
        while ((startIndex = content.indexOf("<dolphinimagestart--", endIndex)) != -1 &&
                (endIndex = content.indexOf("--dolphinimageend>", startIndex)) != -1) {
            // The text between the two markers is the image id looked up in imageMap; an unknown
            // id gives a null image and a null link.
            String imageIndex = content.substring(startIndex + "<dolphinimagestart--".length(), endIndex);
            String segmentContent = null;
            // For the first marker the segment starts at 0; later ones start just after the
            // previous end marker. The next start-marker search resumes from this end marker's
            // position.
            int segmentStart = lastEndIndex == 0 ? 0 : lastEndIndex + "--dolphinimageend>".length();
            // Guards the substring; when false the view gets null text.
            if (segmentStart <= startIndex) {
                segmentContent = content.substring(segmentStart, startIndex);
            }
            ContentImage image = imageMap.get(imageIndex);
            obtainContentView(viewIndex, contentChildCount).bindNews(segmentContent, allowShare,
                    findImageLink(image), image, imageLoader, newsExtra.getPublishTime());
            viewIndex++;
            lastEndIndex = endIndex;
        }

        // Text after the last end marker, or the whole content when no marker pair matched,
        // becomes one final view without an image; nothing is added when that tail is empty.
        int contentStart = lastEndIndex;
        if (lastEndIndex > 0) {
            contentStart += "--dolphinimageend>".length();
        }
        if (contentStart < content.length()) {
            obtainContentView(viewIndex, contentChildCount).bindNews(
                    content.substring(contentStart, content.length()),
                    allowShare, null, null, null, newsExtra.getPublishTime());
            viewIndex++;
        }
        hideRemainingViews(viewIndex, contentChildCount);
    }

    /**
     * Reuses the child at index if the container had it when binding began, making it visible
     * again, else appends a new view; indexes rise by one per call, so an appended view lands at
     * that same index.
     */
    private FunnyNewsContentView obtainContentView(int index, int contentChildCount) {
        FunnyNewsContentView contentView;
        if (index < contentChildCount) {
            contentView = (FunnyNewsContentView) contentContainer.getChildAt(index);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView = new FunnyNewsContentView(getContext());
            contentContainer.addView(contentView);
        }
        return contentView;
    }

    /**
     * Only for a GIF source: finds the position of the source in news.getImages() and returns the
     * mid-size image at the same position, which needs both arrays present and of equal length.
     * Every other case returns null.
     */
    private String findImageLink(ContentImage contentImage) {
        if (contentImage != null) {
            if (!TextUtils.isEmpty(contentImage.getSrc()) && NewsUtil.isGifUrl((contentImage.getSrc()))) {
                String[] images = news.getImages();
                String[] midImages = news.getMidImages();
                if (images != null && midImages != null && images.length == midImages.length) {
                    for (int i = 0; i < images.length; i++) {
                        if (TextUtils.equals(images[i], contentImage.getSrc())) {
                            return midImages[i];
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Hides children from startIndex up to endIndex exclusive, where endIndex is the child count
     * taken before this bind appended any.
     */
    private void hideRemainingViews(int startIndex, int endIndex) {
        for (int i = startIndex; i < endIndex; i++) {
            View view = contentContainer.getChildAt(i);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * A later image with the same id replaces an earlier one; a null list gives an empty map.
     */
    private Map<String, ContentImage> buildImageMap(List<ContentImage> images) {
        Map<String, ContentImage> imageMap = new HashMap<>();
        if (images != null) {
            for (ContentImage image : images) {
                imageMap.put(image.getId(), image);
            }
        }
        return imageMap;
    }

    /**
     * Reads the like status again from NewsDBManager, so the like text is selected only when the
     * stored value is 1; needs a bound news.
     */
    public void applyTheme() {
        View view = findViewById(AppResources.id.funny_root_container);
        UIUtil.setBackgroundCompat(view, NightModeUtils.getDrawable2(getContext(), AppResources.drawable.news_list_item_card_background));
        View funny_forground = findViewById(AppResources.id.funny_forground);
        UIUtil.setBackgroundCompat(funny_forground, NightModeUtils.getDrawable2(getContext(), AppResources.drawable.news_list_funny_item_forground));
        setBackgroundColor(NightModeUtils.getColor2(getContext(), AppResources.color.news_common_background_color5));
        int likeStatus = NewsDBManager.getInstance().getLikeStatus(getContext(), news.getId(), NewsUtil.getEmptyPlaceholder());
        Drawable likeIcon = NightModeUtils.getDrawable2(getContext(), AppResources.drawable.icon_like_bg);
        likeIcon.setBounds(0, 0, iconSize, iconSize);
        likeCountText.setSelected(likeStatus == 1);
        likeCountText.setCompoundDrawables(likeIcon, null, null, null);
        int textColor = NightModeUtils.getColor2(getContext(), AppResources.color.news_common_text_color3);
        likeCountText.setTextColor(textColor);
        Drawable shareIcon = NightModeUtils.getDrawable2(getContext(), AppResources.drawable.icon_share_gray_bg);
        shareIcon.setBounds(0, 0, iconSize, iconSize);
        shareCountText.setCompoundDrawables(shareIcon, null, null, null);
        shareCountText.setTextColor(textColor);
        UIUtil.setBackgroundCompat(likeContainer, NightModeUtils.getDrawable2(getContext(), AppResources.drawable.common_background));
        UIUtil.setBackgroundCompat(shareContainer, NightModeUtils.getDrawable2(getContext(), AppResources.drawable.common_background));
        int dividerColor = NightModeUtils.getColor2(getContext(), AppResources.color.border_line);
        findViewById(AppResources.id.funny_divider_left).setBackgroundColor(dividerColor);
    }

    @Override
    public void onClick(View v) {
        // Sharing casts the bound news to News to build the share URL.
        if (shareContainer == v) {
            AnalyticsTracker.trackShare("click", "in_funny");
            AppIntentUtil.share(getContext(), NewsUtil.htmlToText(news.getFunnyDesc()),
                    NewsUtil.getNewsShareUrl((News) news), news.getFirstImage(), news.getSummary());
        } else if (likeContainer == v) {
            // Records the like and updates the count and enabled state as described in
            // updateLikeState.
            updateLikeState(true);
            AnalyticsTracker.trackFunnyLike(true);
        }
    }

    /**
     * Three cases: already liked shows funnyCount+1 and disables the like container; not liked
     * with needLike records the like with an animation, shows funnyCount+1 and disables it;
     * otherwise shows funnyCount and leaves it enabled. Example: funnyCount 10 shows 10 until
     * liked, then 11.
     */
    private void updateLikeState(boolean needLike) {
        boolean needUpdateLike = true;
        boolean isLiked = NewsDBManager.getInstance().getLikeStatus(getContext(), getNewsId(), NewsUtil.getEmptyPlaceholder()) == 1;
        int likeCount;
        if (!isLiked) {
            if (needLike) {
                likeCount = news.getFunnyCount() + 1;
                NewsUtil.likeNewsWithAnimation(getContext(), true, getNewsId(), likeCountText, likeContainer);
                isLiked = true;
                needUpdateLike = false;
            } else {
                likeCount = news.getFunnyCount();
            }
        } else {
            likeCount = news.getFunnyCount() + 1;
            needUpdateLike = false;
        }

        Drawable likeIcon = NightModeUtils.getDrawable2(getContext(), AppResources.drawable.icon_like_bg);
        likeIcon.setBounds(0, 0, iconSize, iconSize);
        likeCountText.setSelected(isLiked);
        likeCountText.setCompoundDrawables(likeIcon, null, null, null);
        likeContainer.setEnabled(needUpdateLike);
        likeCountText.setText(String.valueOf(likeCount));
    }

    @Override
    public void setDislikeVisible(boolean enableDislike, int position, OnClickListener dislikeListener) {

    }

    @Override
    public void bindNews(News news, ImageLoadingListener imageLoader) {
        bind(news, imageLoader);
    }

    /**
     * Jokes show no time stamp.
     */
    @Override
    public void setTimeStamp(long timeMillis) {
    }

    /**
     * The content views apply the list text size when refreshed.
     */
    @Override
    public void updateTextSize() {
        for (int i = 0; i < contentContainer.getChildCount(); i++) {
            View child = contentContainer.getChildAt(i);
            if (child instanceof FunnyNewsContentView) {
                ((FunnyNewsContentView) child).refresh();
            }
        }
    }

    @Override
    public void refresh() {
        NewsUtil.releaseViewTree(contentContainer);
    }
}
