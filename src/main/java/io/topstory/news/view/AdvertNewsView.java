/*
 * Shows an advertisement entry in the news list with the normal single-image item layout.
 * initViews inflates that layout into this view and binds its children to inherited fields, and
 * the other methods use those fields, so they need initViews to have run first. updateLayout drops
 * or restores the one image slot. isSummaryVisible reads the image group's visibility to choose
 * between the base rule and a width check.
 */
package io.topstory.news.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.news.matrix.sport.R;

import io.topstory.news.TextZoomSettings;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.util.NewsUtil;

public class AdvertNewsView extends NewsItemView {
    public AdvertNewsView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        // Passing this as the root attaches the inflated children here, so the findViewById calls
        // below search them.
        inflate(getContext(), R.layout.news_list_item_normal, this);
        rootContainer = findViewById(R.id.root_container);
        titleView = (TextView) findViewById(R.id.news_title_txt);
        summaryView = (TextView) findViewById(R.id.news_summary_txt);
        // The layout has one image, so the array holds a single slot.
        thumbnails = new ImageView[1];
        thumbnails[0] = (ImageView) findViewById(R.id.news_image);
        dislikeIcon = (ImageView) findViewById(R.id.dislike_icon);
        tagIcon = (ImageView) findViewById(R.id.tag_icon);
        thumbnailGroup = (ViewGroup) findViewById(R.id.news_images_container);
        timeStampView = (TextView) findViewById(R.id.time_stamp_txt);
        summaryContainer = findViewById(R.id.summary_container);
    }

    @Override
    public void updateTextSize() {
        super.updateTextSize();
        if (rootContainer != null) {
            ViewGroup.LayoutParams layoutParams = rootContainer.getLayoutParams();
            // The params object is changed in place, without a call to setLayoutParams.
            layoutParams.height = TextZoomSettings.getInstance().getNewsListSingleImageHeight();
        }
    }

    public void updateLayout(boolean landscape, boolean singleImage) {
        // The cast requires rootContainer to sit in a FrameLayout; any other parent's params would
        // throw ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootContainer.getLayoutParams();
        int marginHorizontal = landscape ? getResources().getDimensionPixelSize(
                R.dimen.news_list_item_root_margin_horizonta_land) : 0;
        layoutParams.leftMargin = marginHorizontal;
        layoutParams.rightMargin = marginHorizontal;

        if (singleImage) {
            thumbnailGroup.setVisibility(View.GONE);
            // A null thumbnails marks the image area as dropped. The else branch uses that to
            // rebuild the slot only once.
            thumbnails = null;
        } else if (thumbnails == null) {
            thumbnails = new ImageView[1];
            thumbnails[0] = (ImageView) findViewById(R.id.news_image);
            thumbnailGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshTheme() {
        super.refreshTheme();
        setupSummaryFont();
    }

    private void setupSummaryFont() {
        if (summaryView != null) {
            Object tag = summaryView.getTag();
            // An Integer tag selects a colored background with side padding: a tag of 0 picks the
            // normal background, and any other Integer picks the day one.
            if (tag instanceof Integer) {
                int textTag = ((Integer) tag).intValue();
                summaryView.setTextColor(NightModeUtils.getColor2(getContext(), R.color.news_common_text_color9));
                summaryView.setBackgroundColor(NightModeUtils.getColor2(getContext(),
                    textTag == 0 ? R.color.news_topic_source_text_background_normal
                            : R.color.news_topic_source_text_background_day));
                int hp = getResources().getDimensionPixelOffset(R.dimen.news_topic_news_item_source_padding_horizontal);
                summaryView.setPadding(hp, 0, hp, 0);
            } else {
                // Without an Integer tag the background is cleared, but the padding set in the
                // other branch is not reset.
                summaryView.setBackgroundDrawable(null);
            }
        }
    }

    @Override
    protected boolean isSummaryVisible() {
        // With the image group gone, no image shares the row, so the base rule applies.
        if (thumbnailGroup.getVisibility() == View.GONE) {
            return super.isSummaryVisible();
        }
        int w = getResources().getDimensionPixelSize(R.dimen.news_image_width)
                + getResources().getDimensionPixelSize(R.dimen.news_list_item_image_container_margin) * 2;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootContainer.getLayoutParams();
        int[] sizes = NewsUtil.measureView(summaryContainer);
        w += sizes[0] + layoutParams.leftMargin;
        // The summary fits when the image width, both image margins, the measured summary width
        // and the root's side margins stay within the cached content width; for example 100 + 2*8
        // + 200 + 16 + 16 = 348 fits in 360.
        return w + layoutParams.rightMargin <= NewsUtil.getCachedContentWidth(getContext());
    }
}
