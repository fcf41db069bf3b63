/*
 * Shows the refresh result banner when run. A null list is reported as a failure, and otherwise
 * the list's size is shown as the number of updated news.
 */
package com.news.matrix.home.view;

import java.util.List;

class ShowResultTask implements Runnable {
    final NewsContent content;

    final List items;

    ShowResultTask(NewsContent content, List items) {
        this.content = content;
        this.items = items;
    }

    @Override
    public void run() {
        if (items == null) {
            content.showRefreshResult(false, 0);
        } else {
            content.showRefreshResult(true, items.size());
        }
    }
}
