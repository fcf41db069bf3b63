/*
 * On run, hands the stored script to JavascriptUtil.evaluate for the stored web view with no
 * callback, so no value comes back.
 */
package com.lorsania.javascript;

import android.webkit.WebView;

/**
 * Runs the page's callback with a result.
 */
class JsResultTask implements Runnable {

    final WebView webView;
    final String script;

    JsResultTask(WebView webView, String script) {
        this.webView = webView;
        this.script = script;
    }

    @Override
    public void run() {
        JavascriptUtil.evaluate(webView, script, null);
    }
}
