package com.lorsania.javascript;

import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * Runs script in a web view.
 */
public final class JavascriptUtil {

    private JavascriptUtil() {
    }

    /**
     * evaluateJavascript from API 19 on (the callback gets the value), before that a javascript:
     * URL (the callback is not called).
     */
    public static void evaluate(WebView webView, String script, ValueCallback<String> callback) {
        // A null web view or script does nothing.
        if (webView == null || script == null) {
            return;
        }
        // evaluateJavascript exists from API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.evaluateJavascript(script, callback);
        } else {
            // A javascript: URL returns no value, so the callback is dropped.
            webView.loadUrl("javascript:" + script);
        }
    }
}
