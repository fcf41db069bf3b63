/*
 * parseItem turns one JSON object into a Source through Source.fromJson2, and Source.parseList
 * creates a fresh instance of this parser on each call.
 */
package io.topstory.news.subscription.data;

import io.topstory.news.common.json.JsonListParser;

import org.json.JSONObject;

/**
 * 资讯源解析类
 */
final class SourceParser extends JsonListParser {

    public Source parseSource(JSONObject object) {
        return Source.fromJson2(object);
    }

    @Override
    public Object parseItem(JSONObject obj) {
        return parseSource(obj);
    }
}
