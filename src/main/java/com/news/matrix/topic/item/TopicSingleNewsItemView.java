package com.news.matrix.topic.item;

import android.content.Context;

import io.topstory.news.view.AdvertNewsView;

/**
 * Topic screen row for a news with one picture: the list's single-image row.
 */
public class TopicSingleNewsItemView extends AdvertNewsView {

    public TopicSingleNewsItemView(Context context) {
        // Only forwards to the parent; the layout and the binding come from AdvertNewsView.
        super(context);
    }
}
