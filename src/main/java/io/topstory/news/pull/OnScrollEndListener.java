/*
 * Hook that ScrollRunnable calls when an animated scroll reaches its end.
 */
package io.topstory.news.pull;

interface OnScrollEndListener {

    /** 滚动结束回调接口 */
    void onScrollEnd();
}
