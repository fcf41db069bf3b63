/*
 * Runnable that hands a stored news list to the callback's onNewsLoaded; the ranking helper posts
 * it to the UI thread, so delivery happens there.
 */
package io.topstory.news.ranking;

import io.topstory.news.session.NewsCallback;

import java.util.List;

/**
 * NewsCallback回调的Task，在UI线程运行
 *
 */
final class NotifySuccessTask implements Runnable {
    final NewsCallback listener;
    final List newsList;

    NotifySuccessTask(NewsCallback listener, List newsList) {
        this.listener = listener;
        this.newsList = newsList;
    }

    @Override
    public void run() {
        listener.onNewsLoaded(newsList);
    }
}
