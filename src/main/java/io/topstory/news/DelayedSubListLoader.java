/*
 * Hands a listener, when run, the part of the adapter's news list that follows a given position,
 * up to a given number of items.
 */
package io.topstory.news;

class DelayedSubListLoader implements Runnable {
    final NewsAdapter adapter;
    final int index;
    final int total;
    final NewsListListener callback;

    DelayedSubListLoader(NewsAdapter adapter, int index, int total, NewsListListener callback) {
        this.adapter = adapter;
        this.index = index;
        this.total = total;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Both bounds are clamped to the list size. For example, index 4, total 10 and size 8 give
        // items 5 to 7, and an index of -1 starts from item 0.
        int start = Math.min(index + 1, adapter.newsList.size());
        int end = Math.min(start + total, adapter.newsList.size());
        if (callback != null) {
            callback.onNewsLoaded(adapter.newsList.subList(start, end));
        }
    }
}
