/*
 * Runs on the UI thread. It shows the notice view only when the message is "error" in any letter
 * case, and it reports each show to analytics. Any other message hides the view.
 */
package io.topstory.news.view;

import android.view.View;

import io.topstory.news.analytics.AnalyticsTracker;

/**
* 为控制显示 设计的显示任务.
*/
class ServerNoticeVisibilityTask implements Runnable {

    @Override
    public void run() {
        // Calling equalsIgnoreCase on the literal makes a null message give false.
        boolean show = "error".equalsIgnoreCase(message);
        owner.serverNoticeView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            AnalyticsTracker.trackError("show", null);
        }
    }

    final ServerNoticeCheckCallback  owner;
    final String  message;

    ServerNoticeVisibilityTask(ServerNoticeCheckCallback callback, String message) {
        this.owner = callback;
        this.message = message;
    }
}
