/*
 * Starts a 150 ms Scroller run from startY back to 0; invalidate makes the list's computeScroll
 * step it frame by frame.
 */
package com.news.matrix.common.view.pulltorefresh;

class ScrollBackRunnable implements Runnable {

    final PullToRefreshListView listView;
    final int startY;

    ScrollBackRunnable(PullToRefreshListView listView, int startY) {
        this.listView = listView;
        this.startY = startY;
    }

    @Override
    public void run() {
        listView.scroller.startScroll(0, startY, 0, -startY, 150);
        listView.invalidate();
    }

}
