/*
 * Passes download progress to its task only while the task's key still equals its view's current
 * URL.
 */
package io.topstory.news;

import android.text.TextUtils;

class DownloadProgressListener implements ProgressListener {

	final GifDownloadTask task;

	DownloadProgressListener(GifDownloadTask task) {
		this.task = task;
	}

	@Override
	public void onProgress(int progress) {
		if (TextUtils.equals(task.key, task.view.currentUrl)) {
			task.publishProgress(progress);
		}
	}
}
