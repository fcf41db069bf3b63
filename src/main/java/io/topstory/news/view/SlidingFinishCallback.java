package io.topstory.news.view;

/**
 * sliding finish callback
 *
 */
public interface SlidingFinishCallback {

    /**
     * callback when view finish
     */
    void onSlideFinish();
}
