/*
 * Links the end of the refreshing scroll animation to the refresh listener of its
 * PullToRefreshBase. If no refresh listener is set, the scroll end does nothing.
 */
package io.topstory.news.pull;

class PullRefreshScrollEndListener implements OnScrollEndListener {

    final PullToRefreshBase pullToRefresh;

    PullRefreshScrollEndListener(PullToRefreshBase pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    @Override
    public void onScrollEnd() {
        if (null != pullToRefresh.refreshListener) {
            pullToRefresh.refreshListener.onRefresh(pullToRefresh);
        }
    }
}
