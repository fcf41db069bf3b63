package io.topstory.news.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.news.matrix.sport.R;

/**
 * Large video row (display type VIDEO_BIG): the title over a full-width picture with a big play
 * icon, which NewsImageLoadListener shows once the picture has loaded (R.id.tag_play_icon).
 */
public class BigVideoNewsItemView extends NewsItemView {

    public BigVideoNewsItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        // Inflated into this view itself. Every id below must exist in news_list_item_big_video,
        // or its field stays null.
        inflate(getContext(), R.layout.news_list_item_big_video, this);
        rootContainer = findViewById(R.id.root_container);
        titleView = (TextView) findViewById(R.id.news_title_txt);
        summaryView = (TextView) findViewById(R.id.news_summary_txt);
        thumbnails = new ImageView[1];
        thumbnails[0] = (ImageView) findViewById(R.id.news_image);
        // The play button is stored as a tag on the picture, so whoever loads the picture can
        // reach the button without this row.
        thumbnails[0].setTag(R.id.tag_play_icon, findViewById(R.id.play_btn));
        thumbnailGroup = (ViewGroup) findViewById(R.id.news_images_container);
        dislikeIcon = (ImageView) findViewById(R.id.dislike_icon);
        tagIcon = (ImageView) findViewById(R.id.tag_icon);
        timeStampView = (TextView) findViewById(R.id.time_stamp_txt);
        summaryContainer = findViewById(R.id.summary_container);
    }
}
