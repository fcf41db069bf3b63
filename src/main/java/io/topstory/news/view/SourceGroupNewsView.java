/*
 * Builds a source group row: initViews inflates the group layout, and bind fills the header from
 * the item's source and adds one single-line TextView per sub-news to newsContainer. Those lines
 * are made in code, so refreshTheme and updateTextSize extend the base versions to color and size
 * them too, and bind calls both at its end so new lines get the current theme and text size.
 */
package io.topstory.news.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.news.matrix.sport.R;

import io.topstory.news.TextZoomSettings;
import io.topstory.news.common.data.BaseNews;
import io.topstory.news.data.News;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.subscription.data.Source;
import io.topstory.news.util.ImageLoaderHelper;
import io.topstory.news.util.NewsUtil;

/**
 * Source group row (NewsDisplayType.GROUP): a recommended source, bound from a source-info News,
 * with its picture, name and abstract above the titles of its news.
 */
public class SourceGroupNewsView extends NewsItemView {
    /**
     * Holds the generated title lines; emptied and refilled on each bind.
     */
    private LinearLayout newsContainer;

    public SourceGroupNewsView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        inflate(getContext(), R.layout.news_list_item_group, this);
        rootContainer = findViewById(R.id.root_container);
        titleView = (TextView) findViewById(R.id.news_title_txt);
        summaryView = (TextView) findViewById(R.id.news_summary_txt);
        summaryContainer = findViewById(R.id.summary_container);
        thumbnails = new ImageView[1];
        thumbnails[0] = (ImageView) findViewById(R.id.news_image);
        thumbnailGroup = (ViewGroup) findViewById(R.id.news_images_container);
        dislikeIcon = (ImageView) findViewById(R.id.dislike_icon);
        timeStampView = (TextView) findViewById(R.id.time_stamp_txt);
        newsContainer = (LinearLayout) findViewById(R.id.group_news_container);
    }

    /**
     * Shows the item's source and one line per news of that source.
     */
    @Override
    public void bind(BaseNews news, ImageLoadingListener displayListener) {
        // The header shows the source, not the news: its name as title, its summary as summary,
        // its image in the one thumbnail.
        Source source = news.source;
        titleView.setText(source.getName());
        summaryView.setText(source.getSummary());
        ImageLoaderHelper.displayImage(thumbnails[0], source.getImageUrl(), displayListener);
        // Old lines are removed first, or a recycled row would keep the previous group's titles.
        newsContainer.removeAllViews();
        // The item must be a News here, as the cast requires; each sub-news adds exactly one line.
        for (News sub : ((News) news).getSubNews()) {
            TextView line = new TextView(getContext());
            line.setSingleLine(true);
            line.setText(sub.getTitle());
            NewsUtil.applyDefaultFont(getContext(), line);
            newsContainer.addView(line);
        }
        refreshTheme();
        updateTextSize();
    }

    @Override
    public void refreshTheme() {
        super.refreshTheme();
        // Each child is cast to TextView, which holds because bind adds only TextViews.
        for (int i = 0; i < newsContainer.getChildCount(); i++) {
            ((TextView) newsContainer.getChildAt(i)).setTextColor(
                    NightModeUtils.getColor2(getContext(), R.color.news_common_text_color8));
        }
    }

    @Override
    public void updateTextSize() {
        super.updateTextSize();
        // Lines take the news list text size in pixels from TextZoomSettings, so they follow the
        // user's zoom setting.
        for (int i = 0; i < newsContainer.getChildCount(); i++) {
            ((TextView) newsContainer.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    TextZoomSettings.getInstance().getNewsListTextSize());
        }
    }
}
