/*
 * Builds the large-image row by inflating its layout into the row itself and pointing the
 * inherited NewsItemView fields at the views of that layout.
 */
package io.topstory.news.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.news.matrix.sport.R;

/**
 * Large-image row (display type BIG): the title over one full-width picture. The atlas mark is
 * hidden here; PictureNewsView shows it.
 */
public class BigThumbNewsItemView extends NewsItemView {
    /**
     * Protected, so subclasses reach the atlas mark found in this layout without looking it up
     * again.
     */
    protected ImageView atlasIcon;

    public BigThumbNewsItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        // Inflating with this row as root attaches the layout's views as its children, so the
        // findViewById calls below search that layout.
        inflate(getContext(), R.layout.news_list_item_big_thumb, this);
        rootContainer = findViewById(R.id.root_container);
        titleView = (TextView) findViewById(R.id.news_title_txt);
        summaryView = (TextView) findViewById(R.id.news_summary_txt);
        // A one-slot array: this row holds its single picture in thumbnails[0].
        thumbnails = new ImageView[1];
        thumbnails[0] = (ImageView) findViewById(R.id.news_image);
        thumbnailGroup = (ViewGroup) findViewById(R.id.news_images_container);
        dislikeIcon = (ImageView) findViewById(R.id.dislike_icon);
        tagIcon = (ImageView) findViewById(R.id.tag_icon);
        timeStampView = (TextView) findViewById(R.id.time_stamp_txt);
        summaryContainer = findViewById(R.id.summary_container);
        atlasIcon = (ImageView) findViewById(R.id.atlas_icon);
    }
}
