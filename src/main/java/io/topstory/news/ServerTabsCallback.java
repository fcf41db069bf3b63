/*
 * Receives the server's tab list for NewsTabManager and hands it to a ServerTabsMergeTask on the
 * UI thread, where the shared tabs list is read and changed. Errors are only logged and leave the
 * tabs untouched.
 */
package io.topstory.news;

import com.lorsania.util.Log;
import com.lorsania.util.UIUtil;

import io.topstory.news.common.JsonArrayHandler;

import org.json.JSONArray;

class ServerTabsCallback extends JsonArrayHandler {
    final NewsTabManager manager;

    ServerTabsCallback(NewsTabManager manager) {
        this.manager = manager;
    }

	@Override
	public void onArray(int statusCode, JSONArray response) {
		Log.d(NewsTabManager.TAG, "fetchServerNewsTabs onSuccess response=%s", response);
        UIUtil.runOnUiThread(new ServerTabsMergeTask(this, response));
    }

	@Override
	public void onError(int statusCode, String failureMessage) {
		Log.d(NewsTabManager.TAG, "fetchServerNewsTabs onFailure statusCode=%s, failureMessage=%s", statusCode, failureMessage);
    }
}
