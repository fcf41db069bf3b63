/*
 * Shows the topic screen's load-failed state; run on the UI thread after a request fails.
 */
package com.news.matrix.topic;

class EmptyViewErrorTask implements Runnable {
    final TopicDetailCallback callback;

    EmptyViewErrorTask(TopicDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.emptyView.showLoadFailed();
    }
}
