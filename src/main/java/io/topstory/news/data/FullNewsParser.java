package io.topstory.news.data;

import org.json.JSONObject;

import io.topstory.news.common.parser.JsonParser;

/**
 * Parses each object of an array in the cached form through parseTopic.
 */
final class FullNewsParser extends JsonParser<News> {

	@Override
	public News parse(JSONObject object) {
		return parseFullNews(object);
	}

	public News parseFullNews(JSONObject object) {
		return News.parseTopic(object);
	}

}
