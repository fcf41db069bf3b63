/*
 * Callback for a change in, or a reset of, a news list.
 */
package com.news.matrix.newsdetail.view;

public interface ListChangeListener {

    void onDataChanged();

    void onDataReset();
}
