/*
 * parseItem maps one JSON object to a SubscriptionCategory by delegating to
 * SubscriptionCategory.fromJson, so a missing cid, name or order fails as it does there.
 */
package io.topstory.news.subscription.data;

import io.topstory.news.common.json.JsonListParser;

import org.json.JSONObject;

/**
 * 订阅资讯源分类解析类
 */
final class SubscriptionCategoryParser extends JsonListParser {

    public SubscriptionCategory parseSubscriptionCategory(JSONObject object) {
        return SubscriptionCategory.fromJson(object);
    }

    @Override
    public Object parseItem(JSONObject json) {
        return parseSubscriptionCategory(json);
    }
}
