package io.topstory.news.view;

/**
 * sliding finish helper, used to make sure if slide is enabled
 *
 */
public interface SlidingStateChecker {

    /**
     * check if slide can be supported
     *
     * @return true if slide is supported
     */
    boolean canSlide();
}
