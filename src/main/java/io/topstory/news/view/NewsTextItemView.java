package io.topstory.news.view;

import android.content.Context;
import android.widget.TextView;

import com.news.matrix.sport.R;

/**
 * Text row of the related news under a news detail, for news without a picture.
 */
public class NewsTextItemView extends NewsItemView {

    public NewsTextItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        // This layout sets no dislike icon, time stamp, tag icon or thumbnail group here.
        inflate(getContext(), R.layout.news_detail_list_item_text_only, this);
        rootContainer = findViewById(R.id.root_container);
        titleView = (TextView) findViewById(R.id.news_title_txt);
        summaryView = (TextView) findViewById(R.id.news_summary_txt);
        summaryContainer = findViewById(R.id.summary_container);
        // No thumbnails at all, so code reading them must accept null here.
        thumbnails = null;
    }
}
