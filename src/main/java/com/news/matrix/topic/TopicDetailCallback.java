/*
 * Receives the topic-detail response: it parses the JSON into the activity's topicNews and posts
 * TopicUiUpdater to the UI thread. Any exception while parsing or posting falls through to
 * onError, which logs the status code and posts EmptyViewErrorTask instead.
 */
package com.news.matrix.topic;

import com.lorsania.util.Log;
import com.lorsania.util.UIUtil;

import io.topstory.news.common.JsonObjectHandler;
import io.topstory.news.data.Topic;

import org.json.JSONObject;

class TopicDetailCallback extends JsonObjectHandler {
    final NewsTopicActivity activity;

    TopicDetailCallback(NewsTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onObject(int statusCode, JSONObject object) {
        try {
            activity.topicNews = Topic.parse(object);
            // Only view changes are posted to the UI thread; parsing runs on whatever thread
            // delivers the response.
            UIUtil.runOnUiThread(new TopicUiUpdater(this));
        } catch (Exception e) {
            onError(statusCode, null);
        }
    }

    @Override
    public void onError(int statusCode, String error) {
        Log.d("NewsTopicActivity", "requestTopicNewsDetails OnFailure statusCode", statusCode);
        UIUtil.runOnUiThread(new EmptyViewErrorTask(this));

    }
}
