/*
 * Posted by completeLoadMore to collapse the load-more footer through hideFooter after a delay.
 */
package com.news.matrix.common.view.pulltorefresh;

class HideFooterRunnable implements Runnable {
    final PullToRefreshListView listView;


    HideFooterRunnable(PullToRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.hideFooter();
    }
}
