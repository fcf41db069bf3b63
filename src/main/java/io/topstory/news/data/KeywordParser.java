package io.topstory.news.data;

import org.json.JSONObject;

import io.topstory.news.common.parser.JsonParser;

/**
 * Turns each JSON object of an array into a Keyword through fromJson.
 */
final class KeywordParser extends JsonParser<Keyword> {

	@Override
	public Keyword parse(JSONObject object) {
		return parseKeyword(object);
	}

	public Keyword parseKeyword(JSONObject object) {
		return Keyword.fromJson(object);
	}

}
