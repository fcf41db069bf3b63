/*
 * Relays WebView progress and title events to the page listener of the owning NewsWebView, or to
 * the default WebChromeClient handling when no listener is set.
 */
package com.news.matrix.common.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lorsania.javascript.JsApiDispatcher;

class NewsWebChromeClient extends WebChromeClient {

    final NewsWebView webView;

    NewsWebChromeClient(NewsWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (webView.pageListener != null) {
            webView.pageListener.onProgressChanged(view, progress);
        } else {
            super.onProgressChanged(view, progress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Runs on every title, before the listener check, so the dispatcher is notified with or
        // without a listener.
        JsApiDispatcher.getInstance().notifyPageLoaded(view);
        if (webView.pageListener != null) {
            webView.pageListener.onReceivedTitle(view, title);
        } else {
            super.onReceivedTitle(view, title);
        }
    }

}
