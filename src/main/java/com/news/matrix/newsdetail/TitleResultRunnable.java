/*
 * Hands a translated title to the translator as part 0 on whichever thread runs it;
 * TitleTranslateCallback posts it to the UI thread.
 */
package com.news.matrix.newsdetail;

class TitleResultRunnable implements Runnable {

	final TitleTranslateCallback callback;
	final String text;

	TitleResultRunnable(TitleTranslateCallback callback, String text) {
		this.callback = callback;
		this.text = text;
	}

	@Override
    public void run() {
        callback.translator.setTranslatedText(0, text);
    }
}
