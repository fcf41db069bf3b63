/*
 * Runs the page's hideVideoPic script in the content web view, passing the current play URL.
 */
package com.news.matrix.newsdetail.view;

import com.lorsania.javascript.JavascriptUtil;

import org.json.JSONObject;

class HideVideoPicTask implements Runnable {

    final NewsDetailPageContentView view;

    HideVideoPicTask(NewsDetailPageContentView v) {
        view = v;
    }

    @Override
    public void run() {
        // JSONObject.quote escapes the URL into a JavaScript string literal; String.valueOf turns
        // a null URL into the text null.
        JavascriptUtil.evaluate(view.webView, "hideVideoPic(" + JSONObject.quote(String.valueOf(view.playUrl)) + ")", null);
    }
}
