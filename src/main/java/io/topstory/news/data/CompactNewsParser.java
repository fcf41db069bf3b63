package io.topstory.news.data;

import org.json.JSONObject;

import io.topstory.news.common.parser.JsonParser;

/**
 * Parses each object of an array in the light form through parseStandardNews.
 */
final class CompactNewsParser extends JsonParser<News> {

	@Override
	public News parse(JSONObject object) {
		return parseCompactNews(object);
	}

	public News parseCompactNews(JSONObject object) {
		return News.parseStandardNews(object);
	}

}
