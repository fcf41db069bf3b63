/*
 * Inflates the three-thumbnail layout into the row and points the inherited NewsItemView fields at
 * its views.
 */
package io.topstory.news.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.news.matrix.sport.R;

/**
 * Row for news with three or more images (display type MULTI): the title over three thumbnails.
 */
public class MultiImageNewsView extends NewsItemView {

    public MultiImageNewsView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        // Inflating with this row as root makes the layout's views its children, which the lookups
        // below rely on.
        inflate(getContext(), R.layout.news_list_item_mult, this);
        rootContainer = findViewById(R.id.root_container);
        titleView = (TextView) findViewById(R.id.news_title_txt);
        summaryView = (TextView) findViewById(R.id.news_summary_txt);
        // Three slots, filled in id order, so index 0 is news_image1 and index 2 is news_image3.
        thumbnails = new ImageView[3];
        thumbnails[0] = (ImageView) findViewById(R.id.news_image1);
        thumbnails[1] = (ImageView) findViewById(R.id.news_image2);
        thumbnails[2] = (ImageView) findViewById(R.id.news_image3);
        // The container of all three pictures, kept apart from the single thumbnails so the group
        // can be handled as one view.
        thumbnailGroup = (ViewGroup) findViewById(R.id.news_images_container);
        dislikeIcon = (ImageView) findViewById(R.id.dislike_icon);
        tagIcon = (ImageView) findViewById(R.id.tag_icon);
        timeStampView = (TextView) findViewById(R.id.time_stamp_txt);
        summaryContainer = findViewById(R.id.summary_container);
    }
}
