package io.topstory.news;

import io.topstory.news.common.JsonObjectHandler;

import org.json.JSONObject;

/**
 * Callback of the user preferences request; on success and on failure it
 * lets the manager sync the server tabs if an edit is pending.
 */
class TabSyncCallback extends JsonObjectHandler {
    /**
     * Either outcome leads on to the server tab sync, so a failed preferences upload still
     * refreshes tabs.
     */
    final NewsTabManager manager;

    TabSyncCallback(NewsTabManager manager) {
        this.manager = manager;
    }

	@Override
	public void onObject(int statusCode, JSONObject response) {
        manager.onServerTabsFetched();
	}

	@Override
	public void onError(int statusCode, String failureMessage) {
        manager.onServerTabsFetched();
    }

}
