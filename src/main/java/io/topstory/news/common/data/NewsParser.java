/*
 * Adapts JsonListParser to BaseNews, sending each array element through BaseNews.parse;
 * BaseNews.parseList creates one per call.
 */
package io.topstory.news.common.data;

import io.topstory.news.common.json.JsonListParser;

import org.json.JSONObject;

final class NewsParser extends JsonListParser<BaseNews> {

    @Override
    public BaseNews parseItem(JSONObject json) {
        return parseNews(json);
    }

    public BaseNews parseNews(JSONObject json) {
        return BaseNews.parse(json);
    }
}
