/*
 * Parses the related-news array for the atlas page into FeedItems appended to the activity's
 * relatedList. It skips all work once the activity is destroyed, and then posts message 1 to the
 * activity's handler.
 */
package com.news.matrix.newsdetail;

import com.lorsania.util.Log;

import io.topstory.news.common.JsonArrayHandler;
import io.topstory.news.data.FeedItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RelatedNewsCallback extends JsonArrayHandler {
    final AtlasNewsDetailPageActivity activity;

    RelatedNewsCallback(AtlasNewsDetailPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onArray(int id, JSONArray array) {
        if (!activity.destroyed) {
            try {
                // A parse error stops at the bad element: items before it stay in relatedList and
                // message 1 is still sent.
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject json = array.getJSONObject(i);
                    FeedItem newsItem = FeedItem.fromJson(json);
                    activity.relatedList.add(newsItem);
                }
            } catch (JSONException e) {
                Log.w("AtlasNewsDetailPageActivity", "Atlas related news information failed to parse");
            }
            activity.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onError(int id, String message) {
        if (!activity.destroyed) {
            // On a request error, the activity's loadRelatedPages is called again and no message
            // goes to the handler.
            activity.loadRelatedPages();
        }
    }
}
