/*
 * Posted by scrollToTopDelayed to jump the grid to its first item after the delay.
 */
package com.news.matrix.common.view.pulltorefresh;

class ScrollToTopRunnable implements Runnable {

    final PullToRefreshListView listView;

    ScrollToTopRunnable(PullToRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.setSelection(0);
    }

}
