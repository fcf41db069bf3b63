/*
 * Reply handler that ignores both success and failure, used for favorite uploads.
 */
package io.topstory.news.util;

import io.topstory.news.common.JsonObjectHandler;

import org.json.JSONObject;

final class SilentNotifyCallback extends JsonObjectHandler {
    @Override
    public void onObject(int status, JSONObject data) {
    }

    @Override
    public void onError(int status, String data) {
    }
}
