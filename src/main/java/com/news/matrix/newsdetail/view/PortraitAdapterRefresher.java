/*
 * On a size change in landscape, the more-news adapter is refreshed only if it has no list yet; in
 * portrait nothing happens.
 */
package com.news.matrix.newsdetail.view;

import com.lorsania.util.DisplayManager;
import com.news.matrix.common.view.SizeChangedListener;

import io.topstory.news.NewsListAdapter;

class PortraitAdapterRefresher implements SizeChangedListener {

    final NewsDetailPageContentView view;

    PortraitAdapterRefresher(NewsDetailPageContentView v) {
        view = v;
    }

    @Override
    public void onSizeChanged() {
        // 横屏时若列表数据为空，则刷新列表
        if (!DisplayManager.isPortrait(view.getContext())) {
            NewsListAdapter newsListAdapter = view.moreNewsList.getNewsAdapter();
            // A non-null list is left alone, so existing items are not rebound on every resize.
            if (newsListAdapter.getNewsList() == null) {
                newsListAdapter.notifyDataSetChanged();
            }
        }
    }
}
