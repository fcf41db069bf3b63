/*
 * parseItem maps one JSON object to a SourceNews by delegating to SourceNews.fromJson, for use by
 * the inherited list parsing.
 */
package io.topstory.news.subscription.data;

import io.topstory.news.common.json.JsonListParser;

import org.json.JSONObject;

/**
 * 来自订阅资讯源的新闻解析类
 */
final class SourceNewsParser extends JsonListParser {

    public SourceNews parseSourceNews(JSONObject object) {
        return SourceNews.fromJson(object);
    }

    @Override
    public Object parseItem(JSONObject json) {
        return parseSourceNews(json);
    }
}
