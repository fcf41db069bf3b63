/*
 * Callback that receives the pull view itself once the header settles in its refreshing position.
 */
package io.topstory.news.pull;

import android.view.View;

public interface OnRefreshListener<V extends View> {

    /**
     * 下拉刷新回调接口
     *
     * @param refreshView
     *         下拉刷新View
     */
    void onRefresh(PullToRefreshBase<V> refreshView);

}
