package io.topstory.news;

import io.topstory.news.data.News;

import java.util.List;

/**
 * The listener listens the data loading status.
 */
public interface NewsListListener {

    /**
     * Called when news loaded.
     *
     * @param newsList the news list.
     */
    void onNewsLoaded(List<News> newsList);


    /**
     * Called when loading completed.
     */
    void onLoadCompleted();
}
