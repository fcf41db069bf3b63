/*
 * Page events a NewsWebView owner can take over; once set, NewsWebViewClient and
 * NewsWebChromeClient call these instead of the default handling, and NewsWebView.invalidate calls
 * onContentHeightChanged.
 */
package com.news.matrix.common.view;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface PageStateListener {
    /**
     * @param title webpage title
     */
    void onReceivedTitle(WebView view, String title);
    /**
     *内容高度达到最小高度后，每次重绘时调用
     */
    void onContentHeightChanged(WebView webView);

    void onPageFinished(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl);

    void onProgressChanged(WebView view, int newProgress);

}
