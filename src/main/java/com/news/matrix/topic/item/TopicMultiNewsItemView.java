package com.news.matrix.topic.item;

import android.content.Context;

import io.topstory.news.view.MultiImageNewsView;

/**
 * Topic screen row for a news with three or more pictures: the list's multi-image row.
 */
public class TopicMultiNewsItemView extends MultiImageNewsView {

    public TopicMultiNewsItemView(Context context) {
        // Only forwards to the parent; the layout and the binding come from MultiImageNewsView.
        super(context);
    }
}
