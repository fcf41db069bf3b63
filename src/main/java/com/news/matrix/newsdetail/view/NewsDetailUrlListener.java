/*
 * Callback interface that delivers a single URL string through onUrl.
 */
package com.news.matrix.newsdetail.view;

public interface NewsDetailUrlListener {

    public void onUrl(String url);
}
