/*
 * Calls one API method on the handler by reflection on whatever thread runs the task. It then
 * turns the wrapped result into a script that calls the page's callback, and posts that script to
 * the UI thread for the web view.
 */
package com.lorsania.javascript;

import android.webkit.WebView;

import com.lorsania.util.Log;
import com.lorsania.util.UIUtil;

import java.lang.reflect.Method;

/**
 * Calls one API method and hands its wrapped result to the page on the main thread.
 */
class JsRequestTask implements Runnable {

    final WebView webView;
    final BaseJsApiHandler handler;
    final Method method;
    final Object[] args;
    final String callback;

    JsRequestTask(WebView webView, BaseJsApiHandler handler, Method method, Object[] args,
            String callback) {
        this.webView = webView;
        this.handler = handler;
        this.method = method;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public void run() {
        Object result = null;
        try {
            // A failed call is only logged. The result stays null and is still wrapped and sent to
            // the callback.
            result = method.invoke(handler, args);
        } catch (Exception e) {
            Log.w("JsApiDispatcher", "request %s failed: %s", method.getName(), e);
        }
        // The name is pasted straight into the script, so it must be a dotted path of JavaScript
        // identifiers such as app.onResult. Any other name, or none, sends nothing back.
        if (callback != null && callback.length() > 0
                && callback.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
            String script = callback + "(" + handler.wrapResult(result) + ")";
            UIUtil.runOnUiThread(new JsResultTask(webView, script));
        }
    }
}
