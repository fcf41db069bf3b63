/*
 * Receives the outcome of a news load: a list on success, or a status code on failure.
 */
package io.topstory.news.session;

import io.topstory.news.data.News;

import java.util.List;

public interface NewsCallback {
    void onError(int errorCode);

    void onNewsLoaded(List<News> newsList);
}
