package com.news.matrix.common.view;

import android.webkit.WebView;

/**
 * Consulted for every non-empty URL except JS API requests. Returning false still lets the default
 * decision apply.
 */
public interface UrlOverrideListener {

    /**
     * Returns true if the url has been handled here; false lets the page
     * loading continue as normal.
     *
     * @param webView The WebView loading the url.
     * @param url     The url being loaded.
     */
    public boolean onOverrideUrl(WebView webView, String url);
}
