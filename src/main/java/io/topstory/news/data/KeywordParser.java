/*
 * Turns each JSON object of a list into a Keyword through Keyword.fromJson.
 */
package io.topstory.news.data;

import org.json.JSONObject;

import io.topstory.news.common.json.JsonListParser;

final class KeywordParser extends JsonListParser<Keyword> {

	@Override
	public Keyword parseItem(JSONObject object) {
		return parseKeyword(object);
	}

	public Keyword parseKeyword(JSONObject object) {
		return Keyword.fromJson(object);
	}

}
