package com.news.matrix.newsdetail;

import com.lorsania.util.UIUtil;
import com.squareup.okhttp.Response;

import io.topstory.news.common.RequestWrapper;

/**
 * Request callback for one body chunk. On error it passes back the original chunk text, so the
 * merge still completes.
 */
class ContentChunkCallback extends RequestWrapper {

	final NewsDetailTranslator translator;
	final int chunkCount;
	final int chunkIndex;
	final String chunkText;

	ContentChunkCallback(NewsDetailTranslator translator,
			int chunkCount,
			int index,
			String text) {
		super();
		this.translator = translator;
		this.chunkCount = chunkCount;
		this.chunkIndex = index;
		this.chunkText = text;
	}

	@Override
	protected void dispatchResponse(int statusCode, Object response,
			Response cookies) {
		String result = response.toString().replace("\\", "");
		// The counter must advance exactly once per chunk, or the merge never happens. It runs on
		// the UI thread, where the merged body goes into the web view.
		UIUtil.runOnUiThread(new ChunkResultRunnable(translator, chunkCount, chunkIndex, result));
	}

	@Override
	public void onError(int statusCode, String failureMessage) {
        UIUtil.runOnUiThread(new ChunkResultRunnable(translator, chunkCount, chunkIndex, chunkText));
	}
}
