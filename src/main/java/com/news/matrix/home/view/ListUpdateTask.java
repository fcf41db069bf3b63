/*
 * Scrolls the list to the top and redraws it, but only when an adapter exists and the refresh
 * returned a positive item count.
 */
package com.news.matrix.home.view;

class ListUpdateTask implements Runnable {
    final RefreshListener listener;

    final int count;

    ListUpdateTask(RefreshListener listener, int count) {
        this.listener = listener;
        this.count = count;
    }

    @Override
    public void run() {
        // count is -1 for a null result and 0 for an empty one, so neither one scrolls or redraws.
        if (listener.content.adapter != null && count > 0) {
            listener.content.listView.scrollToTopDelayed(0);
            listener.content.adapter.notifyDataSetChanged();
        }
    }
}
