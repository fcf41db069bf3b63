/*
 * Reply handler for like notifications that only logs the server's result, under the NewsUtil tag,
 * without changing app state.
 */
package io.topstory.news.util;

import com.lorsania.util.Log;
import io.topstory.news.common.JsonObjectHandler;

import org.json.JSONObject;

final class NotifyServerCallback extends JsonObjectHandler {
    @Override
    public void onError(int status, String content) {
        Log.d("NewsUtil", "notify server failed: %s", content);
    }

    @Override
    public void onObject(int status, JSONObject data) {
        Log.d("NewsUtil", "notify server success: %s", data);
    }
}
