/*
 * Turns each JSON object of a list into a News through the cached-form parse of News.parseTopic.
 */
package io.topstory.news.data;

import org.json.JSONObject;

import io.topstory.news.common.json.JsonListParser;

final class FullNewsParser extends JsonListParser<News> {

	@Override
	public News parseItem(JSONObject object) {
		return parseFullNews(object);
	}

	public News parseFullNews(JSONObject object) {
		return News.parseTopic(object);
	}

}
