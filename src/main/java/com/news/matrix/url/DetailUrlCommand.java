package com.news.matrix.url;

import android.content.Context;
import android.net.Uri;

import com.lorsania.util.Log;

import io.topstory.news.data.DiscoveryType;
import io.topstory.news.data.News;
import io.topstory.news.util.NewsUtil;

import java.util.List;

public class DetailUrlCommand extends UrlCommand {
    private int position;
    private DiscoveryType source;

	public DetailUrlCommand(Context context, String url, int position, DiscoveryType source) {
		super(context, url);
        this.position = position;
        this.source = source;
	}

	public static boolean isDetailUrl(String url) {
		return url.startsWith("topstory://detail/");
	}

	@Override
	public void execute() {
		Uri uri = Uri.parse(url);
		List<String> segments = uri.getPathSegments();
		// The path needs at least two segments, type then id; shorter paths are ignored.
		if (segments != null && segments.size() >= 2) {
			try {
				int type = Integer.valueOf(segments.get(0));
				long id = Long.valueOf(segments.get(1));
				News news = new News(id, NewsUtil.getLocaleTag());
				news.setType(type);

				NewsUtil.openNewsDetailWithEntry(context, news, position, source);
			} catch (NumberFormatException e) {
				Log.w("DetailUrlCommand", "parse parameter fail", e);
			}
		}
	}

}
