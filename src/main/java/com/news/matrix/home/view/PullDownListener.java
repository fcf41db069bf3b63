/*
 * Starts a manual news refresh when the pull-down gesture triggers, logging the tab show first. It
 * does nothing before bindChannel has created the adapter.
 */
package com.news.matrix.home.view;

import com.news.matrix.common.view.pulltorefresh.ActionListener;
import io.topstory.news.data.RefreshMode;
import io.topstory.news.stats.NewsStatLogger;

class PullDownListener implements ActionListener {
    final NewsContent content;


    PullDownListener(NewsContent content) {
        this.content = content;
    }

    @Override
    public void onTrigger() {
        if (content.adapter != null) {
            NewsStatLogger.logTabShow("start trigger tab refresh");
            // RefreshListener shows the result banner only for modes other than AUTO.
            content.adapter.refreshNews(RefreshMode.MANUAL.ordinal());
        }
    }
}
