/*
 * Fired by PullToRefreshListView when a refresh or load-more starts.
 */
package com.news.matrix.common.view.pulltorefresh;

public interface ActionListener {

    void onTrigger();

}
