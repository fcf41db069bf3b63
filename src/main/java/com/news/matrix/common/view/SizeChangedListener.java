/*
 * Told by NewsWebView after each size change, without the new dimensions.
 */
package com.news.matrix.common.view;

public interface SizeChangedListener {

    void onSizeChanged();
}
