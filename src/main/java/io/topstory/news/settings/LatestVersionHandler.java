/*
 * Handles the config answer for the settings screen's update row: on success it saves the latest
 * version, then posts itself to the UI thread, where run refreshes the row's marker.
 */
package io.topstory.news.settings;

import com.lorsania.util.Log;
import com.lorsania.util.UIUtil;

import io.topstory.news.common.JsonObjectHandler;
import io.topstory.news.update.UpdateChecker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the latest version from the config answer, then refreshes the update row's marker on the
 * main thread.
 */
class LatestVersionHandler extends JsonObjectHandler implements Runnable {
    private final CheckUpdatePreference preference;

    LatestVersionHandler(CheckUpdatePreference preference) {
        this.preference = preference;
    }

    @Override
    public void onObject(int statusCode, JSONObject data) {
        try {
            UpdateChecker.saveLatestVersion(preference.getContext(), data);
            // Posted only after saveLatestVersion returns, so a JSONException skips the refresh
            // and leaves the marker as it was.
            UIUtil.runOnUiThread(this);
        } catch (JSONException e) {
            Log.w("LatestVersionHandler", "no latest version in the config: %s", e.getMessage());
        }
    }

    @Override
    public void onError(int statusCode, String data) {
        Log.w("LatestVersionHandler", "config request failed: %d %s", statusCode, data);
    }

    /**
     * Runs on the UI thread through the post above, since it touches the preference's views.
     */
    @Override
    public void run() {
        preference.refreshTipsVisibility();
    }
}
