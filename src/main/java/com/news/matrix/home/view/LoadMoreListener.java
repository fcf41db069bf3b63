/*
 * Asks the bound adapter for older news when the list's load-more footer fires, and logs the
 * trigger. It does nothing before bindChannel has created the adapter.
 */
package com.news.matrix.home.view;

import com.news.matrix.common.view.pulltorefresh.ActionListener;
import io.topstory.news.stats.NewsStatLogger;

class LoadMoreListener implements ActionListener {
    final NewsContent content;

    LoadMoreListener(NewsContent content) {
        this.content = content;
    }

    @Override
    public void onTrigger() {
        if (content.adapter != null) {
            NewsStatLogger.logTabShow("start trigger tab refresh");
            content.adapter.loadOlderNews();
        }
    }
}
