package io.topstory.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.news.matrix.sport.R;

import io.topstory.news.data.Topic;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.util.ImageLoaderHelper;
import io.topstory.news.util.NewsUtil;

/**
 * Topic card: the topic's picture, title and type label. Mode 1 is the card in a news list, bound
 * from a topic-info News like any row; mode 0 is the header of the topic screen, bound from the
 * Topic itself with its summary.
 */
public class TopicNewsItemView extends NewsItemView {
    private TextView topicSummaryView;
    /**
     * Set after super returns, so nothing run by the super constructor sees it.
     */
    private final int mode;

    public TopicNewsItemView(Context context) {
        // Without a mode the view is the topic screen's header.
        this(context, 0);
    }

    public TopicNewsItemView(Context context, int mode) {
        super(context);
        this.mode = mode;
        // Every mode but 1 hides these, so dislikeIcon and timeStampView must already be set when
        // super returns.
        if (mode != 1) {
            dislikeIcon.setVisibility(View.GONE);
            timeStampView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
        inflate(getContext(), R.layout.news_topic_item_view, this);
        rootContainer = findViewById(R.id.topic_root_container);
        titleView = (TextView) findViewById(R.id.topic_title);
        summaryView = (TextView) findViewById(R.id.topic_source_text);
        summaryContainer = findViewById(R.id.topic_summary_container);
        thumbnails = new ImageView[1];
        thumbnails[0] = (ImageView) findViewById(R.id.topic_news_image);
        thumbnailGroup = (ViewGroup) findViewById(R.id.topic_news_image_container);
        topicSummaryView = (TextView) findViewById(R.id.topic_news_summary);
        dislikeIcon = (ImageView) findViewById(R.id.dislike_icon);
        timeStampView = (TextView) findViewById(R.id.time_stamp_txt);
    }

    /**
     * Fills the header from the topic; false when the topic has no main item (no title) to show.
     */
    public boolean bindData(Topic topic) {
        // A null topic or an empty title leaves the view untouched, so the caller can drop the
        // header.
        if (topic == null || TextUtils.isEmpty(topic.getTitle())) {
            return false;
        }
        titleView.setText(topic.getTitle());
        summaryView.setText(NewsUtil.getTopicTypeName(getContext(), topic.getType()));
        // The type is kept as the tag so refreshTheme can restyle the label on a later theme
        // change.
        summaryView.setTag(Integer.valueOf(topic.getType()));
        // The summary view is shown or hidden each time, so a reused header never keeps an old
        // summary.
        if (TextUtils.isEmpty(topic.getSummary())) {
            topicSummaryView.setVisibility(View.GONE);
        } else {
            topicSummaryView.setVisibility(View.VISIBLE);
            topicSummaryView.setText(topic.getSummary());
        }
        // An empty image URL leaves the thumbnail as it was.
        if (!TextUtils.isEmpty(topic.getImage())) {
            ImageLoaderHelper.displayImage(thumbnails[0], topic.getImage(), null);
        }
        // Called after the texts are set so colours and sizes cover the new summary and label.
        refreshTheme();
        updateTextSize();
        return true;
    }

    @Override
    public void refreshTheme() {
        super.refreshTheme();
        // Only colours the summary once its view is set.
        if (topicSummaryView != null) {
            topicSummaryView.setTextColor(NightModeUtils.getColor2(getContext(), R.color.news_common_text_color8));
        }
        // The type label gets the highlighted style the summary tag asks for, as in AdvertNewsView.
        Object tag = summaryView.getTag();
        // bindData stores the topic type as this tag; without an Integer tag the label keeps the
        // base style.
        if (tag instanceof Integer) {
            summaryView.setTextColor(NightModeUtils.getColor2(getContext(), R.color.news_common_text_color9));
            // Type 0 gets the normal background, any other type the day one.
            summaryView.setBackgroundColor(NightModeUtils.getColor2(getContext(),
                    ((Integer) tag).intValue() == 0 ? R.color.news_topic_source_text_background_normal
                            : R.color.news_topic_source_text_background_day));
            // The same horizontal padding on both sides, and no vertical padding.
            int hp = getResources().getDimensionPixelOffset(R.dimen.news_topic_news_item_source_padding_horizontal);
            summaryView.setPadding(hp, 0, hp, 0);
        }
    }
}
