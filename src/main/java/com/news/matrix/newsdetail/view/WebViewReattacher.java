/*
 * Moves the content web view into the content loader as its first child, first detaching it from
 * any current parent, because addView rejects a child that already has one.
 */
package com.news.matrix.newsdetail.view;

import android.view.ViewGroup;

class WebViewReattacher implements Runnable {

    final NewsDetailPageContentView view;

    WebViewReattacher(NewsDetailPageContentView v) {
        view = v;
    }

    @Override
    public void run() {
        if (view.webView.getParent() != null) {
            ((ViewGroup) view.webView.getParent()).removeView(view.webView);
        }
        view.contentLoader.addView(view.webView, 0);
    }
}
