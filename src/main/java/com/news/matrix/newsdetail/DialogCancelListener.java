/*
 * Reports a "DetailPage" screen view to analytics whenever a dialog carrying this listener is
 * cancelled, for example by the back key or a touch outside it.
 */
package com.news.matrix.newsdetail;

import android.content.DialogInterface;

import io.topstory.news.analytics.AnalyticsTracker;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final NewsDetailPageActivity activity;

	DialogCancelListener(NewsDetailPageActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onCancel(DialogInterface dialog) {
        AnalyticsTracker.trackScreen("DetailPage");
    }
}
