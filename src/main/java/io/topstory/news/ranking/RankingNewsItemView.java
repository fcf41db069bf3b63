/*
 * Renders one item of the ranking list by extending the common news item view with a group header
 * bar, a rank number badge and a single thumbnail. initViews inflates the ranking layout and fills
 * the fields that the base class draws from. bind stores the item before theming, because
 * refreshTheme reads the rank from it. The rank id decides whether the header shows, and
 * updateLayout, updateTextSize and isSummaryVisible adjust margins, heights and summary visibility
 * for orientation and for whether images are shown.
 */
package io.topstory.news.ranking;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsania.util.DisplayManager;
import com.lorsania.util.LayoutDirection;
import com.lorsania.util.UIUtil;

import io.topstory.news.TextZoomSettings;
import io.topstory.news.common.data.BaseNews;
import io.topstory.news.data.News;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.resources.AppResources;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.view.NewsItemView;

/**
 * 热榜新闻Item View
 *
 */

@SuppressWarnings("unused")
public class RankingNewsItemView extends NewsItemView {

    /**
     * Badge backgrounds: index 0 is for the top three rank ids (0 to 2), and index 1 is for every
     * later rank.
     */
    private final int[] bgColors = new int[]{
            AppResources.drawable.news_button_orange,
            AppResources.drawable.news_button_blue
    };

    private Context context;
    private View groupContainer;
    private TextView groupNameView;
    private LinearLayout titleSummaryContainer;

    private News news;
    private TextView rankTextView;

    public RankingNewsItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        context = getContext();

        inflate(context, AppResources.layout.news_list_item_ranking, this);
        rootContainer = findViewById(AppResources.id.root_container);
        groupContainer = findViewById(AppResources.id.rank_group_container);
        titleView = (TextView)findViewById(AppResources.id.news_title_txt);
        groupNameView = (TextView)findViewById(AppResources.id.rank_group_name);
        summaryView = (TextView)findViewById(AppResources.id.news_summary_txt);
        // This layout has only one thumbnail slot. updateLayout sets this array to null when
        // images are off and rebuilds it when they come back.
        thumbnails = new ImageView[1];
        thumbnails[0] = (ImageView)findViewById(AppResources.id.news_image);
        dislikeIcon = (ImageView) findViewById(AppResources.id.dislike_icon);
        this.tagIcon = (ImageView) findViewById(AppResources.id.tag_icon);
        thumbnailGroup = (ViewGroup)findViewById(AppResources.id.news_images_container);
        timeStampView = (TextView)findViewById(AppResources.id.time_stamp_txt);
        summaryContainer = findViewById(AppResources.id.summary_container);
        rankTextView = (TextView)findViewById(AppResources.id.ranking_id_text);
        titleSummaryContainer = (LinearLayout)findViewById(AppResources.id.title_and_summary_container);
    }

    @Override
    public void bind(BaseNews news, ImageLoadingListener imageLoader) {
        // Set before the base bind, because refreshTheme reads the rank id and the group names
        // from this field.
        this.news = (News) news;
        super.bind(news, imageLoader);
        refreshTheme();
    }

    /**
     * 根据横竖屏更新布局
     *
     * @param isLandscape  是否是横屏模式
     */
    public void updateLayout(boolean isLandscape, boolean noImages) {
        LinearLayout.LayoutParams marginParams = (LinearLayout.LayoutParams) rootContainer.getLayoutParams();
        // Landscape puts the same margin on both sides. Portrait sets both margins to zero, which
        // clears any margin left by an earlier landscape call.
        int margin = (isLandscape) ? getResources().getDimensionPixelSize(AppResources.dimen.news_list_item_root_margin_horizonta_land)
                : 0;

        marginParams.leftMargin = margin;
        marginParams.rightMargin = margin;

        if (noImages) {
            thumbnailGroup.setVisibility(View.GONE);
            thumbnails = null;
        } else {
            // The array is rebuilt only after a no-images call has cleared it, and that is also
            // the only time the image group is made visible again.
            if (thumbnails == null) {
                thumbnails = new ImageView[1];
                thumbnails[0] = (ImageView) findViewById(AppResources.id.news_image);
                thumbnailGroup.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void refreshTheme() {
        super.refreshTheme();

        groupContainer.setBackgroundColor(NightModeUtils.getColor2(getContext(),
                AppResources.color.news_common_background_color6));
        groupNameView.setTextColor(NightModeUtils.getColor2(getContext(),
                AppResources.color.news_common_black_text_color1));

        final boolean isLandScape = DisplayManager.isLandscape(context);
        final int rankId = news.getRankId();

        // Rank id 0 shows the bar with the group icon and name. Rank id 1 in landscape keeps the
        // bar but hides the name. Every other case hides the whole bar.
        if (rankId == 0) {
            // 第一条，显示icon、浅色背景的排行tab
            int resDrawableId = NightModeUtils.resolveResId(NewsListRankingHelper.getIconRes(news.getNameEn()));
            // The icon is chosen by the group's English name and resolved for night mode.
            // Right-to-left layouts put it in the right slot, and other layouts in the left.
            if(LayoutDirection.isContextRtl(getContext())) {
                groupNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resDrawableId, 0);
            } else {
                groupNameView.setCompoundDrawablesWithIntrinsicBounds(resDrawableId, 0, 0, 0);
            }
            groupNameView.setText(news.getName());
            groupNameView.setVisibility(View.VISIBLE);
            groupContainer.setVisibility(View.VISIBLE);
        } else {
            if (isLandScape && rankId == 1) {
                // 横屏下的第二条，隐藏分组名，保留分组栏
                groupNameView.setVisibility(View.GONE);
                // Clears any icon left from an earlier bind as rank 0.
                groupNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                groupContainer.setVisibility(View.VISIBLE);
            } else {
                // 其余情况，不显示分组栏
                groupNameView.setVisibility(View.GONE);
                groupContainer.setVisibility(View.GONE);
            }
        }

        // 设置排行榜数字
        UIUtil.setBackgroundCompat(rankTextView,
                NightModeUtils.getDrawable2(getContext(), (rankId <= 2 ) ? bgColors[0] : bgColors[1]));
        // The badge shows the one-based rank. Rank id 0 reads "1" on the first background; rank id
        // 3 reads "4" on the second.
        rankTextView.setText("" + (news.getRankId() + 1));
        rankTextView.setTextColor(NightModeUtils.getColor2(getContext(),
                AppResources.color.news_common_white_text_color1));

        setupSummaryFont();
    }

    private void setupSummaryFont() {
        if(summaryView != null) {
            Object tag = summaryView.getTag();

            // An Integer tag turns the summary into a padded, coloured label. Style 0 takes the
            // normal background and any other value the day background; without an Integer tag,
            // the background is removed.
            if (tag instanceof Integer) {
                int style = (Integer) tag;

                summaryView.setTextColor(NightModeUtils.getColor2(getContext(), AppResources.color.news_common_text_color9));
                summaryView.setBackgroundColor(
                    NightModeUtils.getColor2(getContext(), style == 0 ? AppResources.color.news_topic_source_text_background_normal : AppResources.color.news_topic_source_text_background_day)
                );

                int padding = getResources().getDimensionPixelOffset(AppResources.dimen.news_topic_news_item_source_padding_horizontal);
                summaryView.setPadding(padding, 0, padding, 0);
            } else {
                summaryView.setBackgroundDrawable(null);
            }
        }
    }

    @Override
    public void updateTextSize() {
        super.updateTextSize();
        if(rootContainer != null) {
            // In landscape, or when thumbnails are visible, the text column fills the row and the
            // row keeps at least the single-image height. Otherwise both shrink to their content.
            if (DisplayManager.isLandscape(context) || thumbnailGroup.getVisibility() == View.VISIBLE) {
                titleSummaryContainer.getLayoutParams().height = LayoutParams.MATCH_PARENT;
                rootContainer.setMinimumHeight(TextZoomSettings.getInstance().getNewsListSingleImageHeight());
            } else {
                titleSummaryContainer.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                rootContainer.setMinimumHeight(0);
            }
        }
    }

    @Override
    protected boolean isSummaryVisible() {
        // Without images, the base rule applies. With images, the summary shows only if the image
        // width plus its two margins, the summary's measured width and the root's side margins fit
        // the cached content width. For example, 100 + 2×8 + 150 + 0 + 0 = 266, which fits a 300
        // px width.
        if(thumbnailGroup.getVisibility() == View.GONE) {
            return super.isSummaryVisible();
        } else {
            int imageWidth = getResources().getDimensionPixelSize(AppResources.dimen.news_image_width) +
                    getResources().getDimensionPixelSize(AppResources.dimen.news_list_item_image_container_margin) * 2;
            int[] size = NewsUtil.measureView(summaryContainer);
            // rootContainer sits under the group header in a LinearLayout, as updateLayout has it.
            LinearLayout.LayoutParams marginParams = (LinearLayout.LayoutParams) rootContainer.getLayoutParams();
            return imageWidth + size[0] + marginParams.leftMargin + marginParams.rightMargin <= NewsUtil
                .getCachedContentWidth(this.getContext());
        }
    }
}
