/*
 * Completes one NewsSession request. On success it stamps and tags the fresh news, records status
 * 200 and the update time, and puts the fresh items ahead of any cached ones before merging them
 * into the session. On failure it stores the status and hands back the cached list if there is
 * one; otherwise it reports the error.
 */
package io.topstory.news.session;

import io.topstory.news.data.News;
import io.topstory.news.data.NewsDataCallback;

import java.util.ArrayList;
import java.util.List;

class NewsSessionListener extends NewsDataCallback {
    final NewsSession session;
    final boolean refresh;
    final int mode;
    final List cachedNews;
    final NewsCallback callback;

    NewsSessionListener(NewsSession session, boolean refresh, int mode, List cachedNews, NewsCallback callback) {
        this.session = session;
        this.refresh = refresh;
        this.mode = mode;
        this.cachedNews = cachedNews;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<News> data) {
        session.stampNews(refresh, mode, data);
        session.applyChannel(data);
        session.statusCode = 200;
        session.lastUpdateTime = System.currentTimeMillis();

        List<News> mergedList = new ArrayList<News>();
        if (cachedNews != null && cachedNews.size() > 0) {
            mergedList.addAll(cachedNews);
        }
        if (data != null && data.size() > 0) {
            mergedList.addAll(0, data);
            // This 20-item cap applies only when a cached list was passed, even an empty one;
            // mergeNews applies its own cap afterwards.
            if (cachedNews != null && mergedList.size() > 20) {
                mergedList = mergedList.subList(0, 20);
            }

            session.mergeNews(mergedList, mode);
        }

        // The callback receives mergedList even when data was empty, and then it holds only the
        // cached items, or nothing at all.
        if (callback != null) {
            callback.onNewsLoaded(mergedList);
        }
    }

    @Override
    public void onFailure(int statusCode) {
        session.statusCode = statusCode;
        if (callback != null) {
            // fall back to the cached news when there are any
            if (cachedNews != null && cachedNews.size() > 0) {
                callback.onNewsLoaded(cachedNews);
            } else {
                callback.onError(statusCode);
            }
        }
    }
}
