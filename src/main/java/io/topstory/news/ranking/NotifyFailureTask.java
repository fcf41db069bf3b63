/*
 * Runnable that passes a stored error code to the callback's onError; the ranking helper posts it
 * to the UI thread, so the callback runs there.
 */
package io.topstory.news.ranking;

import io.topstory.news.session.NewsCallback;

/**
 * NewsCallback回调的Task，在UI线程运行
 *
 */
final class NotifyFailureTask implements Runnable {
    final NewsCallback listener;
    final int errorCode;

    NotifyFailureTask(NewsCallback listener, int errorCode) {
        this.listener = listener;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        listener.onError(errorCode);
    }
}
