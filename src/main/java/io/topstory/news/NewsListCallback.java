/*
 * Callback contract for loaded news lists, refresh completion, list updates with the first news
 * position, and position changes.
 */
package io.topstory.news;

import io.topstory.news.data.News;

import java.util.List;

/**
 * News callback
 */
public interface NewsListCallback {
    void onNewsLoaded(List<News> list);

    void onDataRefreshed();

    void onNewsListUpdated(List<News> list, int posOfFirstNews);

    void onPositionChanged(int pos);
}
