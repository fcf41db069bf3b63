/*
 * Hides the translator's progress dialog; posted to the UI thread because Android views and
 * dialogs must be changed there.
 */
package com.news.matrix.newsdetail;

class HideProgressRunnable implements Runnable {
	final NewsDetailTranslator translator;

	 HideProgressRunnable(NewsDetailTranslator translator) {
		this.translator = translator;
	}

	@Override
	public void run() {
		translator.progressDialog.hide();
	}
}
