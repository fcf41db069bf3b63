package com.news.matrix.topic.item;

import android.content.Context;

import io.topstory.news.view.PictureNewsView;

/**
 * Topic screen row for a photo set: the list's atlas row.
 */
public class TopicAtlasNewsItemView extends PictureNewsView {

    public TopicAtlasNewsItemView(Context context) {
        // Only forwards to the parent; the layout and the binding come from PictureNewsView.
        super(context);
    }
}
