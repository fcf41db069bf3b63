/*
 * Callback interface that reports a single integer index through onIndex.
 */
package com.news.matrix.newsdetail.view;

public interface NewsDetailIndexListener {

    public void onIndex(int index);
}
