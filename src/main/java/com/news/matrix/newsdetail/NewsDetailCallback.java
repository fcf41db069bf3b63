/*
 * Handles the JSON reply for an atlas detail request on behalf of AtlasNewsDetailPageActivity, and
 * does nothing once that activity is marked destroyed. A reply that parses replaces pageData and
 * sends a content-view event. Message 0 is then posted to the activity's handler even when parsing
 * failed. A request error posts message 2 instead.
 */
package com.news.matrix.newsdetail;

import com.lorsania.util.Log;

import io.topstory.news.common.JsonObjectHandler;
import io.topstory.news.util.AnalyticsHelper;

import org.json.JSONException;
import org.json.JSONObject;

class NewsDetailCallback extends JsonObjectHandler {
    final AtlasNewsDetailPageActivity activity;

    NewsDetailCallback(AtlasNewsDetailPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onObject(int id, JSONObject json) {
        if (!activity.destroyed) {
            try {
                activity.pageData = io.topstory.news.data.NewsDetail.fromJson(json);
                // This line sits inside the try block, so the analytics event is skipped whenever
                // fromJson throws.
                AnalyticsHelper.sendContentView(activity.newsId, activity.getFeature(), activity.pageData.getAuthor());
            } catch (JSONException e) {
                Log.w("AtlasNewsDetailPageActivity", "Atlas news detail information failed to parse");
            }
            activity.handler.sendEmptyMessage(0);
        }

    }

    @Override
    public void onError(int id, String message) {
        if (!activity.destroyed) {
            activity.handler.sendEmptyMessage(2);
        }

    }
}
