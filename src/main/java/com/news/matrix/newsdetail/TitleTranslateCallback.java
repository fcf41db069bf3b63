/*
 * Handles the response to a title translation request: strips every backslash from the response
 * text, logs it and posts it to the UI thread as the new title. On error it only logs the message,
 * so the title keeps its current text and the progress dialog is left as it is.
 */
package com.news.matrix.newsdetail;

import com.lorsania.util.Log;
import com.lorsania.util.UIUtil;
import com.squareup.okhttp.Response;

import io.topstory.news.common.RequestWrapper;

class TitleTranslateCallback extends RequestWrapper {

	final NewsDetailTranslator translator;

	TitleTranslateCallback(NewsDetailTranslator translator) {
        super();
		this.translator = translator;
	}
	@Override
	protected void dispatchResponse(int statusCode, Object response,
			Response cookies) {
        String title = response.toString().replace("\\", "");
        Log.d("NewsDetailTranslator", "translate title success, result=%s", title);
        UIUtil.runOnUiThread(new TitleResultRunnable(this, title));
	}

	@Override
	public void onError(int statusCode, String failureMessage) {
        Log.d("NewsDetailTranslator", "translate title onFailure failureMessage=%s", failureMessage);
    }
}
