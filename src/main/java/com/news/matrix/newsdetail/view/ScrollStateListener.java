/*
 * Tracks whether the list is scrolling: unusedFlag becomes true for any non-idle state and false
 * when idle, and SwipeGestureListener reads it to decide whether to act on gestures.
 */
package com.news.matrix.newsdetail.view;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener {

    final NewsDetailPageContentView view;

    ScrollStateListener(NewsDetailPageContentView v) {
        view = v;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            view.unusedFlag = false;
        } else {
            view.unusedFlag = true;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
