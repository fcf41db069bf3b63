/*
 * Base view for one news list row whose subclass fills the protected view fields in initViews,
 * which runs from this constructor before fonts are applied. bind fills the title, summary and
 * thumbnails only when the news id differs from the last one bound, so rebinding the same item
 * reloads no images. Every bind ends with refreshTheme and updateTextSize to apply the current
 * night mode colors and list text size. Most members null-check the view fields because a layout
 * may leave some of them out.
 */
package io.topstory.news.view;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsania.util.StringUtil;
import com.lorsania.util.UIUtil;
import com.news.matrix.sport.R;

import io.topstory.news.TextZoomSettings;
import io.topstory.news.common.data.BaseNews;
import io.topstory.news.data.News;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.util.FontStyle;
import io.topstory.news.util.ImageLoaderHelper;
import io.topstory.news.util.NewsUtil;

public abstract class NewsItemView extends FrameLayout implements NewsItemView2 {
    protected TextView titleView;
    protected View rootContainer;
    protected TextView summaryView;
    protected View summaryContainer;
    protected ViewGroup thumbnailGroup;
    protected ImageView[] thumbnails;
    protected TextView timeStampView;
    /**
     * Compared on the next bind to choose between a full rebind and a title-only one.
     */
    private long lastNewsId;
    private boolean highlighted;

    boolean recycled = false;
    /**
     * Drawable resource that refreshTheme resolves for night mode and sets on rootContainer.
     */
    private int backgroundRes = R.drawable.news_list_item_root_container_card_background;
    protected ImageView tagIcon;
    protected ImageView dislikeIcon;

    public NewsItemView(Context context) {
        super(context);
        init(context);
    }

    /**
     * initViews runs inside the superclass constructor, before any subclass field initializers or
     * constructor body, so a subclass field with an initializer is assigned after it.
     */
    private void init(Context context) {
        initViews();
        setupTitleFont(context);
        setupSummaryFont();
        setupTimeFont();
    }

    private void setupTitleFont(Context context) {
        if (titleView != null) {
            NewsUtil.applyFont(context, titleView, FontStyle.ROBOTO_MEDIUM);
            titleView.setLineSpacing(0, 1.0f);
        }
    }

    private void setupSummaryFont() {
        if (summaryView != null) {
            NewsUtil.applyDefaultFont(getContext(), summaryView);
        }
    }

    private void setupTimeFont() {
        if (timeStampView != null) {
            NewsUtil.applyDefaultFont(getContext(), timeStampView);
        }
    }

    /**
     * Unlike bind, skips the id check, uses the author name as summary and loads only the first
     * image. It needs titleView and summaryView, plus thumbnails[0] when the image URL is
     * non-empty.
     */
    public void bindNews(News news, ImageLoadingListener displayListener) {
        titleView.setText(news.getTitle());
        summaryView.setText(news.getAuthorName());
        String imageUrl = news.getFirstImage();
        if (!TextUtils.isEmpty(imageUrl)) {
            thumbnails[0].setScaleType(ImageView.ScaleType.CENTER);
            ImageLoaderHelper.displayImage(thumbnails[0], imageUrl, displayListener);
        }
        refreshTheme();
        updateTextSize();
    }


    protected abstract void initViews();

    @Override
    public void bind(BaseNews news, ImageLoadingListener displayListener) {
        long newsId = news.getId();
        if (newsId != lastNewsId) {
            lastNewsId = newsId;
            bindTitle(news);
            bindSummary(news);
            bindThumbnails(news, displayListener);
        } else if (highlighted ^ news.isMarked()) {
            // same news, but its marked state changed: only the title needs rebinding
            bindTitle(news);
        }
        refreshTheme();
        updateTextSize();
    }

    private void bindThumbnails(BaseNews news, ImageLoadingListener displayListener) {
        // Set before the early returns, so layouts without thumbnails still update the tag icon.
        if (tagIcon != null) {
            tagIcon.setVisibility(news.isLiked() || news.isDisliked() || news.isShared() ? View.VISIBLE : View.GONE);
        }
        if (thumbnails == null)
            return;
        String[] images = news.getImages();
        if (images == null)
            return;
        // Loads the smaller of the two counts: with 3 thumbnails and 1 image URL, only
        // thumbnails[0] is loaded and the others are left untouched.
        int count = thumbnails.length;
        if (images.length < thumbnails.length) {
            count = images.length;
        }
        for (int i = 0; i < count; i++) {
            thumbnails[i].setScaleType(ImageView.ScaleType.CENTER);
            ImageLoaderHelper.displayImage(thumbnails[i], images[i], displayListener);
        }
        if (thumbnailGroup != null) {
            thumbnailGroup.setVisibility(VISIBLE);
        }
    }

    private void bindTitle(BaseNews news) {
        if (titleView == null)
            return;

        setHighlighted(news.isMarked());

        String title = news.getTitle();
        if (TextUtils.isEmpty(title)) {
            titleView.setText("");
        } else {

            // Only the <HL> and </HL> marker tags are removed; the rest is still parsed by
            // Html.fromHtml.
            title = title.replaceAll("<HL>", "");
            title = title.replaceAll("</HL>", "");
            titleView.setText(Html.fromHtml(title));
        }
    }

    /**
     * Unlike most members, this needs a non-null titleView; refreshTheme calls it to reapply the
     * color for the stored state.
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        titleView.setTextColor(NewsUtil.getLikeTextColor(getContext(), highlighted));
    }

    private void bindSummary(BaseNews news) {
        if (summaryView == null)
            return;

        String summary = summaryText(news);
        if (hasIcon(news)) {
            // The icon span covers the four placeholder characters at 0..4, and the summary starts
            // after two spaces. For summary "AP" the text is "icon  AP" and the second span covers
            // 6..8.
            SpannableString ss = new SpannableString("icon" + "  " + summary);
            int x = "icon".length();
            int y = "  ".length();
            ss.setSpan(summaryView.getCurrentTextColor(), x + y, summary.length() + x + y, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TagIconSpanFactory icon = new TagIconSpanFactory(null);
            ss.setSpan(icon.createSpan(getContext(), news), 0, x, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            summaryView.setText(ss);
        } else {
            // Only this branch sets the view tag, which holds the topic type.
            summaryView.setText(StringUtil.toDisplayText(summary));
            if (news.isTopicInfo()) {
                summaryView.setTag(Integer.valueOf(news.getType()));
            }
        }
    }

    private String summaryText(BaseNews news) {
        if (news.isTopicInfo()) {
            return NewsUtil.getTopicTypeName(getContext(), news.getType());
        }
        return news.getAuthorName();
    }

    @Override
    public void setTimeStamp(long newsTimeStamp) {
        if (timeStampView != null) {
            String timeText = NewsUtil.formatTimeStamp(getContext(), newsTimeStamp);
            if (TextUtils.isEmpty(timeText)) {
                timeStampView.setVisibility(View.GONE);
            } else {

                timeStampView.setVisibility(View.VISIBLE);
                timeStampView.setText(timeText);
                if (!isSummaryVisible()) {
                    timeStampView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Compares the first value from NewsUtil.measureView with the cached content width; a missing
     * container counts as not visible.
     */
    protected boolean isSummaryVisible() {
        if (summaryContainer == null)
            return false;

        int[] sizes = NewsUtil.measureView(summaryContainer);
        int cachedContentWidth = NewsUtil.getCachedContentWidth(getContext());
        return sizes[0] <= cachedContentWidth;
    }

    /**
     * Requires a non-null tag, since bindSummary calls this for every item.
     */
    private boolean hasIcon(BaseNews news) {
        return news.getTag().hasIcon();
    }

    /**
     * After this, refreshTheme leaves the row and root backgrounds alone, and members that read
     * rootContainer see null.
     */
    public void recycle() {
        rootContainer = null;
        recycled = true;
    }

    /**
     * Recolors every present view so a mode switch can be applied to a row that is already bound.
     */
    public void refreshTheme() {
        if (!recycled) {
            UIUtil.setBackgroundCompat(this, NightModeUtils.getDrawable2(getContext(), R.drawable.news_list_item_background));
        }
        if (titleView != null) {
            setHighlighted(highlighted);
        }
        if (summaryView != null) {
            summaryView.setTextColor(NightModeUtils.getColor2(getContext(), R.color.news_common_text_color8));
        }
        if (timeStampView != null) {
            timeStampView.setTextColor(NightModeUtils.getColor2(getContext(), R.color.news_common_text_color8));
        }
        if (thumbnails != null) {
            for (ImageView thumbnail : thumbnails) {
                thumbnail.setBackgroundColor(NightModeUtils.getColor2(getContext(), R.color.news_list_default_image_background_color));
                Drawable thumbnailDrawable = thumbnail.getDrawable();
                NightModeUtils.applyDrawableAlpha(thumbnailDrawable);
            }
        }
        if (rootContainer != null) {
            UIUtil.setBackgroundCompat(rootContainer, NightModeUtils.getDrawable2(getContext(), backgroundRes));
        }
        if (tagIcon != null) {
            // Refreshed only while visible; bind calls this after bindThumbnails has set that
            // visibility.
            if (tagIcon.getVisibility() == View.VISIBLE) {
                tagIcon.setImageResource(NightModeUtils.resolveResId(R.drawable.ic_atlas_mark));
            }
        }
        if (dislikeIcon != null) {
            dislikeIcon.setImageDrawable(NightModeUtils.getDrawable2(getContext(), R.drawable.news_list_dislike_view_bg));
        }
    }

    @Override
    public void setDislikeVisible(boolean visible, int position, View.OnClickListener listener) {
        if (dislikeIcon != null) {
            dislikeIcon.setVisibility(visible ? VISIBLE : GONE);
            // The row position goes into the tag so one shared listener can tell which row was
            // tapped.
            dislikeIcon.setTag(position);
            dislikeIcon.setOnClickListener(listener);
        }
    }

    @Override
    public void updateTextSize() {
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextZoomSettings.getInstance().getNewsListTextSize());
        }
    }
}
