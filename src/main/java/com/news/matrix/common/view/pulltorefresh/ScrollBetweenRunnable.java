/*
 * Starts a 150 ms Scroller run from fromY to toY, e.g. -200 to -120 is a delta of 80; invalidate
 * makes computeScroll step it.
 */
package com.news.matrix.common.view.pulltorefresh;

class ScrollBetweenRunnable implements Runnable {

    final PullToRefreshListView listView;
    final int fromY;
    final int toY;

    ScrollBetweenRunnable(PullToRefreshListView listView, int fromY, int toY) {
        this.listView = listView;
        this.fromY = fromY;
        this.toY = toY;
    }

    @Override
    public void run() {
        listView.scroller.startScroll(0, fromY, 0, toY - fromY, 150);
        listView.invalidate();
    }

}
