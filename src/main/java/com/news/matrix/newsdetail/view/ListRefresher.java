/*
 * Runnable that cancels the given detail list view's pending load.
 */
package com.news.matrix.newsdetail.view;

class ListRefresher implements Runnable {

    final NewsDetailListView listView;

    ListRefresher(NewsDetailListView v) {
        listView = v;
    }

    @Override
    public void run() {
        listView.cancelPendingLoad();
    }
}
