package com.news.matrix.home.view;

import android.view.View;

import io.topstory.news.TextZoomListener;
import io.topstory.news.view.NewsItemView2;

/**
 * Gives the rows on screen the text size just chosen; rows bound later read it themselves.
 */
class TextZoomRefresher implements TextZoomListener {
    final NewsContent content;

    TextZoomRefresher(NewsContent content) {
        this.content = content;
    }

    @Override
    public void onTextZoomChanged() {
        // Only the rows attached right now are children; rows scrolled off screen get the new size
        // when they are bound again.
        for (int i = 0; i < content.listView.getChildCount(); i++) {
            View row = content.listView.getChildAt(i);
            if (row instanceof NewsItemView2) {
                ((NewsItemView2) row).updateTextSize();
            }
        }
    }
}
