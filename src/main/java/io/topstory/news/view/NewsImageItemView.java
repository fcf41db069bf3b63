/*
 * Inflates the related-news layout and fills only the title, summary and one-picture fields of
 * NewsItemView; dislike, tag and time-stamp views are not looked up here.
 */
package io.topstory.news.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.news.matrix.sport.R;

/**
 * Row of the related news under a news detail, with the news' first picture.
 */
public class NewsImageItemView extends NewsItemView {

    public NewsImageItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        inflate(getContext(), R.layout.news_detail_list_item_normal, this);
        rootContainer = findViewById(R.id.root_container);
        titleView = (TextView) findViewById(R.id.news_title_txt);
        summaryView = (TextView) findViewById(R.id.news_summary_txt);
        summaryContainer = findViewById(R.id.summary_container);
        // One slot: this row holds a single picture in thumbnails[0].
        thumbnails = new ImageView[1];
        thumbnails[0] = (ImageView) findViewById(R.id.news_image);
        thumbnailGroup = (ViewGroup) findViewById(R.id.news_images_container);
    }
}
