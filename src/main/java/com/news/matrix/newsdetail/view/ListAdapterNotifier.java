/*
 * Forwards both change and reset events to the more-news list's adapter as a plain
 * data-set-changed notification.
 */
package com.news.matrix.newsdetail.view;

class ListAdapterNotifier implements ListChangeListener {

    final NewsDetailPageContentView view;

    ListAdapterNotifier(NewsDetailPageContentView v) {
        view = v;
    }

    @Override
    public void onDataChanged() {
        view.moreNewsList.getNewsAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDataReset() {
        view.moreNewsList.getNewsAdapter().notifyDataSetChanged();
    }
}
