/*
 * Fallback command that opens any URL no other command claims through NewsUtil.openWebPage.
 */
package com.news.matrix.url;

import android.content.Context;

import io.topstory.news.util.NewsUtil;

public class WebUrlCommand extends UrlCommand {
	public WebUrlCommand(Context context, String url) {
		super(context, url);
	}

	@Override
	public void execute() {
		NewsUtil.openWebPage(context, url, null);
	}
}
