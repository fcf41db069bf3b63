/*
 * News row built from the text-only layout. initViews fills the base class view fields and leaves
 * the thumbnails null, so the base class skips thumbnail binding and theming.
 */
package io.topstory.news.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.news.matrix.sport.R;

public class TextOnlyNewsItemView extends NewsItemView {

    public TextOnlyNewsItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        inflate(getContext(), R.layout.news_list_item_text_only, this);
        rootContainer = findViewById(R.id.root_container);
        titleView = (TextView) findViewById(R.id.news_title_txt);
        summaryView = (TextView) findViewById(R.id.news_summary_txt);
        // thumbnailGroup and tagIcon also stay null, so their visibility is never changed for this
        // row.
        thumbnails = null;
        dislikeIcon = (ImageView) findViewById(R.id.dislike_icon);
        timeStampView = (TextView) findViewById(R.id.time_stamp_txt);
        summaryContainer = findViewById(R.id.summary_container);
    }
}
