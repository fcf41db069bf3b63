/*
 * Posted 500 ms after a touch release to retry a restoreHeader deferred mid-touch.
 */
package com.news.matrix.common.view.pulltorefresh;

class ResetRunnable implements Runnable {

    final PullToRefreshListView listView;

    ResetRunnable(PullToRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.restoreHeader();
    }

}
