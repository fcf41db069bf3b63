/*
 * Adapts a JSON array response to a NewsCallback. Each result, whether news or an error, is
 * wrapped in a Runnable and posted through UIUtil.runOnUiThread, where it reaches the callback.
 */
package io.topstory.news.util;

import com.lorsania.util.UIUtil;

import io.topstory.news.common.JsonArrayHandler;
import io.topstory.news.session.NewsCallback;

import org.json.JSONArray;

final class SubscriptionCallback extends JsonArrayHandler {

    final NewsCallback callback;

    SubscriptionCallback(NewsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onArray(int statusCode, JSONArray array) {
        // Parsing the array happens in NewsListDeliverer, on the thread that runs it, not here.
        UIUtil.runOnUiThread(new NewsListDeliverer(this, array));
    }

    @Override
    public void onError(int statusCode, String json) {
        // Only the status code is forwarded; the error body json is dropped.
        UIUtil.runOnUiThread(new ErrorDeliverer(this, statusCode));
    }
}
