package io.topstory.news.data;

import org.json.JSONObject;

import io.topstory.news.common.parser.JsonParser;

/**
 * Parses each object of an array in the source form through parseSource.
 */
final class NewsParser extends JsonParser<News> {

	@Override
	public News parse(JSONObject object) {
		return parseNews(object);
	}

	public News parseNews(JSONObject object) {
		return News.parseSource(object);
	}

}
