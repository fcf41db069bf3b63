package com.news.matrix.topic.item;

import android.content.Context;

import io.topstory.news.view.TextOnlyNewsItemView;

/**
 * Topic screen row for a news without pictures: the list's text row.
 */
public class TopicTextNewsItemView extends TextOnlyNewsItemView {

    public TopicTextNewsItemView(Context context) {
        // Only forwards to the parent; the layout and the binding come from TextOnlyNewsItemView.
        super(context);
    }
}
