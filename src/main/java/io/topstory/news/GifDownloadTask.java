/*
 * Loads a GIF for a FunnyNewsContentView in the background. A cached file is decoded directly;
 * otherwise, when showPlaceholder is set, the GIF is downloaded into a temp file with progress
 * updates and renamed into place. On completion the view is updated only if it still expects this
 * file.
 */
package io.topstory.news;

import android.view.View;

import com.lorsania.util.BackgroundTask;
import com.lorsania.util.IOUtilities;

import io.topstory.news.util.NewsUtil;

import java.io.File;

class GifDownloadTask extends BackgroundTask<Void, Integer, Void> {

	final FunnyNewsContentView view;

	final File file;

	final File tempFile;

	final String key;

	final boolean showPlaceholder;

	final NewsImageDownloader loader;

	GifDownloadTask(FunnyNewsContentView view, File file, boolean showPlaceholder, String key, NewsImageDownloader loader, File tempFile) {
		this.view = view;
		this.file = file;
		this.showPlaceholder = showPlaceholder;
		this.key = key;
		this.loader = loader;
		this.tempFile = tempFile;
	}

	@Override
	protected Void doInBackground(Void... params) {
		boolean exists = file.exists();
		if (!isCancelled()) {
			if (exists || showPlaceholder) {
				if (exists) {
					view.movieImage.decodeData(NewsUtil.readFileBytes(file));
				} else {
					DownloadProgressListener listener = new DownloadProgressListener(this);
					if (loader.downloadImage(view.imageUrl, tempFile, listener)) {
						// Downloading to a separate temp file and renaming afterwards keeps a
						// partial download from being taken as the cached file; a failed
						// download's leftover temp file is deleted.
						tempFile.renameTo(file);
						view.movieImage.decodeData(NewsUtil.readFileBytes(file));
					} else if (tempFile.exists()) {
						IOUtilities.deleteFile(tempFile);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Update the download progress.
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		view.downloadProgress.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Void result) {
		view.downloadedUrls.remove(key);
		String expectFileName = view.currentUrl + ".gif";
		// Skips view changes once the view has moved to another URL, though the key is still
		// removed from downloadedUrls.
		if (file.getName().equalsIgnoreCase(expectFileName)) {
			if (!file.exists()) {
				if (showPlaceholder) {
					view.downloadProgress.setVisibility(View.GONE);
					view.gifIcon.setVisibility(View.VISIBLE);
					view.playIcon.setVisibility(View.VISIBLE);
				}
			} else {
				view.showMovieView();
			}
		}
	}
}
