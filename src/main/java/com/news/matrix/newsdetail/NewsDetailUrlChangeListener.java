/*
 * Refreshes the detail activity's action buttons whenever the detail view reports a URL; null or
 * empty URLs are ignored.
 */
package com.news.matrix.newsdetail;

import android.text.TextUtils;

import com.news.matrix.newsdetail.view.NewsDetailUrlListener;

class NewsDetailUrlChangeListener implements NewsDetailUrlListener {
	final NewsDetailPageActivity activity;

	NewsDetailUrlChangeListener(NewsDetailPageActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            activity.updateActionButtons();
        }
    }
}
