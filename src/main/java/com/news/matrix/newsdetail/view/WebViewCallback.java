/*
 * Relays web view page events to the content view and applies the night-mode script to each page.
 * scriptInjected limits injection: onPageStarted injects and then clears the flag, so the next
 * title, progress-100 or finish callback injects once more and later ones are skipped. When a
 * cached page finishes, the content is marked as shown and fresh news detail is requested once,
 * guarded by the view's requesting flag.
 */
package com.news.matrix.newsdetail.view;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.news.matrix.common.view.PageStateListener;

import io.topstory.news.data.NewsRequestWrapper;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.stats.NewsStatLogger;

class WebViewCallback implements PageStateListener {

    final NewsDetailPageContentView view;
    /**
     * 标志位，避免脚本在同一页面被重复注入
     */
    private boolean scriptInjected;

    WebViewCallback(NewsDetailPageContentView v) {
        view = v;
        scriptInjected = false;
    }

    private void injectScript(WebView webView) {
        if (!scriptInjected) {
            scriptInjected = true;
            NightModeUtils.applyWebNightMode(webView);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap icon) {
        view.onPageStarted(webView, url, icon);
        injectScript(webView);
        // Clearing the flag after the start injection lets one later callback of this page load
        // inject again.
        scriptInjected = false;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        view.onProgressChanged(webView, progress);
        if (progress == 100) {
            injectScript(webView);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // 加载出错，通知结果为失败
        view.onLoadResult(-1);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        NewsStatLogger.logDetailHide("finish load page");
        // 1 reports success here, against -1 from onReceivedError.
        view.onLoadResult(1);
        injectScript(webView);

        // 页面来自缓存时，再向服务器请求一次新闻详情
        if (view.fromCache) {
            // Cleared first, so a later finish on the same view does not repeat the refresh.
            view.fromCache = false;
            view.onShown();
            if (!view.requesting) {
                // Set before the request, so another finish while it is pending cannot start a
                // second request.
                view.requesting = true;
                NewsRequestWrapper.getInstance().requestNewsDetail(view.newsId,
                        view.topicId, view.getContentType(), view.baseSource, true, view.sourceType, new ContentLoadCallback(this));

            }
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        injectScript(webView);
        if (view.fromCache) {
            // For cached pages, the loading indicator is hidden as soon as a title arrives.
            view.hideLoading();
        }
    }

    @Override
    public void onContentHeightChanged(WebView webView) {
        // Cached pages are marked as shown in onPageFinished instead.
        if (!view.fromCache) {
            view.onShown();
        }
    }
}
