/*
 * Receives the JSON result of the news detail request that WebViewCallback starts; a successful
 * object is ignored, and a failure is only logged with its message.
 */
package com.news.matrix.newsdetail.view;

import com.lorsania.util.Log;

import io.topstory.news.common.JsonObjectHandler;

import org.json.JSONObject;

class ContentLoadCallback extends JsonObjectHandler {

    final WebViewCallback parent;

    ContentLoadCallback(WebViewCallback p) {
        parent = p;
    }

    @Override
    public void onObject(int code, JSONObject json) {

    }

    @Override
    public void onError(int code, String message) {
        Log.e("NewsDetailPageContentView", message);
    }
}
