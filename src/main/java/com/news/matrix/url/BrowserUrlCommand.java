/*
 * Hands market URLs to AppIntentUtil.openPage. createCommand checks isBrowserUrl before the
 * article and web checks, so market links never open in-app.
 */
package com.news.matrix.url;

import android.content.Context;

import io.topstory.news.util.AppIntentUtil;

public class BrowserUrlCommand extends UrlCommand {
	public BrowserUrlCommand(Context context, String url) {
		super(context, url);
	}

	public static boolean isBrowserUrl(String url) {
		return AppIntentUtil.isMarketUrl(url);
	}

	@Override
	public void execute() {
		AppIntentUtil.openPage(context, url);
	}

}
