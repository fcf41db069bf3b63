/*
 * Receives the adapter's list callbacks and turns them into view updates on NewsContent. A
 * finished refresh completes the pull, schedules the list redraw, shows the banner for non-AUTO
 * modes and shows the failure state when nothing came back. Loaded older news is redrawn and
 * reported to the footer.
 */
package com.news.matrix.home.view;

import com.lorsania.util.Log;
import com.lorsania.util.UIUtil;

import io.topstory.news.NewsListCallback;
import io.topstory.news.data.News;
import io.topstory.news.data.RefreshMode;
import io.topstory.news.stats.NewsStatLogger;

import java.util.List;

class RefreshListener implements NewsListCallback {
    final NewsContent content;

    RefreshListener(NewsContent content) {
        this.content = content;
    }

    @Override
    public void onPositionChanged(int position) {
        Log.d("NewsContent", "onRefreshStart");
    }

    @Override
    public void onNewsListUpdated(List<News> items, int mode) {
        Log.d("NewsContent", "onRefreshDone");

        // size is -1 for a null list and 0 for an empty one. ListUpdateTask acts only on a
        // positive size.
        int size = items != null ? items.size() : -1;
        content.listView.onRefreshComplete();
        // The redraw waits for the list's refresh delay, the same delay postShowResult shortens by
        // 50 ms for the banner.
        UIUtil.runDelayed(new ListUpdateTask(this, size), content.listView.getRefreshDelay());

        if (mode != RefreshMode.AUTO.ordinal()) {
            content.postShowResult(items);
            content.hideRefreshResultLater();
        }

        content.listView.restoreHeader();
        // Null and empty results both switch the empty view to its load-failed state.
        if (items == null || items.isEmpty()) {
            content.emptyView.showLoadFailed();
        }
        NewsStatLogger.logTabHide("finish display tab list");
    }

    @Override
    public void onDataRefreshed() {
        content.listView.onLoadMoreReset();
    }

    @Override
    public void onNewsLoaded(List<News> items) {
        if (content.adapter != null) {
            content.adapter.notifyDataSetChanged();
        }

        // completeLoadMore gets -1 for a null list and 0 for an empty one, so the two cases can be
        // told apart.
        int size = items != null ? items.size() : -1;
        content.listView.completeLoadMore(size);
        NewsStatLogger.logTabHide("finish display tab list");
    }
}
