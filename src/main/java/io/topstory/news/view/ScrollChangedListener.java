/*
 * Receives an ObservableScrollView's new and old scroll offsets.
 */
package io.topstory.news.view;

public interface ScrollChangedListener {
    void onScrollChanged(ObservableScrollView scrollView,
                                        int x, int y, int oldx, int oldy);
}
