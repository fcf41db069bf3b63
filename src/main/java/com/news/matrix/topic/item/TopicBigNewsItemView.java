package com.news.matrix.topic.item;

import android.content.Context;

import io.topstory.news.view.BigThumbNewsItemView;

/**
 * Topic screen row for a large-picture news: the list's large-image row.
 */
public class TopicBigNewsItemView extends BigThumbNewsItemView {

    public TopicBigNewsItemView(Context context) {
        // Only forwards to the parent; the layout and the binding come from BigThumbNewsItemView.
        super(context);
    }
}
