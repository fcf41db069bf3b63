/*
 * Runnable that loads a URL into the content web view; it skips the load once the view is
 * destroyed or when the URL is null or empty.
 */
package com.news.matrix.newsdetail.view;

import android.text.TextUtils;

class UrlLoader implements Runnable {

    final NewsDetailPageContentView view;

    final String url;

    UrlLoader(NewsDetailPageContentView v, String u) {
        view = v;
        url = u;
    }

    @Override
    public void run() {
        if (view.destroyed || TextUtils.isEmpty(url)) {
            return;
        }

        view.webView.loadUrl(url);
    }
}
