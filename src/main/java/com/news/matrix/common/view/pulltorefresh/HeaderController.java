/*
 * Pull header sized and started or ended by PullToRefreshListView's pull gestures.
 */
package com.news.matrix.common.view.pulltorefresh;

public interface HeaderController {
  int getHeaderHeight();

  void setHeaderHeight(int height);

  void onRefreshStart();

  void onRefreshEnd();
}
