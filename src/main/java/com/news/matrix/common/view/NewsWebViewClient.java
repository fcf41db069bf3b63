package com.news.matrix.common.view;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorsania.javascript.JsApiDispatcher;

class NewsWebViewClient extends WebViewClient {

    final NewsWebView webView;

    NewsWebViewClient(NewsWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {

        // Null or empty URLs count as handled, so the WebView does not load them.
        boolean override = true;
        if (TextUtils.isEmpty(url))
            return override;

        if (url.startsWith("dolphin://jsreq/")) {
            // Always consumed, never loaded as a page.
            JsApiDispatcher.getInstance().dispatchRequest(webview, url, webView.handler);
            override = true;
        } else if (webView.urlListener != null) {
            // The default decision is consulted only when the listener returns false.
            override = webView.urlListener.onOverrideUrl(webview, url)
                    || super.shouldOverrideUrlLoading(webview, url);
        } else {
            override = super.shouldOverrideUrlLoading(webview, url);
        }

        return override;

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // NewsWebChromeClient.onReceivedTitle notifies too, so one load can notify the dispatcher
        // more than once.
        JsApiDispatcher.getInstance().notifyPageLoaded(view);
        if (webView.pageListener != null) {
            webView.pageListener.onPageFinished(view, url);
        } else {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (webView.pageListener != null) {
            webView.pageListener.onPageStarted(view, url, favicon);
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        if (webView.pageListener != null) {
            webView.pageListener.onReceivedError(view, errorCode, description, failingUrl);
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

}
