/*
 * Turns each JSON object of a list into a News through the light parse that News.parseStandardNews
 * uses.
 */
package io.topstory.news.data;

import org.json.JSONObject;

import io.topstory.news.common.json.JsonListParser;

final class CompactNewsParser extends JsonListParser<News> {

	@Override
	public News parseItem(JSONObject object) {
		return parseCompactNews(object);
	}

	public News parseCompactNews(JSONObject object) {
		return News.parseStandardNews(object);
	}

}
