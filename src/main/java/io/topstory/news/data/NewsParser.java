/*
 * Turns each JSON object of a list into a News through the server-form parse of News.parseSource.
 */
package io.topstory.news.data;

import org.json.JSONObject;

import io.topstory.news.common.json.JsonListParser;

final class NewsParser extends JsonListParser<News> {

	@Override
	public News parseItem(JSONObject object) {
		return parseNews(object);
	}

	public News parseNews(JSONObject object) {
		return News.parseSource(object);
	}

}
