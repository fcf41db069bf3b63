/*
 * Handler passed to the share upload. Both callbacks are empty, so the report is fire-and-forget
 * and its outcome never reaches the user or the usage counters.
 */
package io.topstory.news.share;

import org.json.JSONObject;

import io.topstory.news.common.JsonObjectHandler;

/**
 * Callback for the share report request; responses are ignored
 */
class PlatformReportCallback extends JsonObjectHandler {

    final SharePlatform platform;

    PlatformReportCallback(SharePlatform platform) {
        this.platform = platform;
    }

    @Override
    public void onObject(int statusCode, JSONObject body) {
    }

    @Override
    public void onError(int statusCode, String errorMessage) {
    }
}
