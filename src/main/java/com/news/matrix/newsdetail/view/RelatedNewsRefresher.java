/*
 * Runnable that gives the stored related news list and its position to the related-news view,
 * which adds the item views.
 */
package com.news.matrix.newsdetail.view;

import java.util.List;

class RelatedNewsRefresher implements Runnable {

    final NewsDetailRelatedNewsView view;
    final List relatedNews;
    final int position;

    RelatedNewsRefresher(NewsDetailRelatedNewsView v, List l, int pos) {
        view = v;
        relatedNews = l;
        position = pos;
    }

    @Override
    public void run() {
        view.addNewsViews(relatedNews, position);
    }
}
