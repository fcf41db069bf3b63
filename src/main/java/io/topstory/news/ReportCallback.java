/*
 * Handles the reply to a report submission by logging success, or the status code and message of a
 * failure. Nothing else is done with the response.
 */
package io.topstory.news;

import com.lorsania.util.Log;

import io.topstory.news.common.JsonObjectHandler;

import org.json.JSONObject;

class ReportCallback extends JsonObjectHandler {
    final ReportActivity activity;

    ReportCallback(ReportActivity activity) {
        this.activity = activity;
	}

	@Override
	public void onObject(int statusCode, JSONObject response) {
		Log.d("ReportActivity", "send report info success.");
	}

	@Override
	public void onError(int statusCode, String failureMessage) {
		Log.w("ReportActivity",
				"send report info failed. statusCode:%d, failureMessage: %s",
				statusCode, failureMessage);
	}
}
