/*
 * Stores a callback and error code so onFailure(code) can run later, when NewsDataCallback posts
 * it to its main-looper Handler.
 */
package io.topstory.news.data;

class FailureRunnable implements Runnable {
    final NewsDataCallback callback;
    final int code;

    FailureRunnable(NewsDataCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        this.callback.onFailure(code);
    }
}
