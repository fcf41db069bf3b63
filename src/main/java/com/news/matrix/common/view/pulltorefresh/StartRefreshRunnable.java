/*
 * Posted 150 ms after a release past the header height to call startRefresh.
 */
package com.news.matrix.common.view.pulltorefresh;

class StartRefreshRunnable implements Runnable {

    final PullToRefreshListView listView;

    StartRefreshRunnable(PullToRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.startRefresh();
    }

}
