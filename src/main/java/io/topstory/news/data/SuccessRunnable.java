/*
 * Defers onSuccess with a captured news list; NewsDataCallback posts it to its main-looper
 * Handler.
 */
package io.topstory.news.data;

import java.util.List;

class SuccessRunnable implements Runnable {
    final NewsDataCallback callback;
    final List news;

    SuccessRunnable(NewsDataCallback callback, List news) {
        this.callback = callback;
        this.news = news;
    }

    @Override
    public void run() {
        this.callback.onSuccess(this.news);
    }
}
