/*
 * Handles the related-news request for one slot: on success, the JSON array is passed to the
 * related-news view together with its position; a failure is only logged.
 */
package com.news.matrix.newsdetail.view;

import com.lorsania.util.Log;

import io.topstory.news.common.JsonArrayHandler;

import org.json.JSONArray;

/**
 * 相关新闻回调
 */
class RelatedNewsCallback extends JsonArrayHandler {

    final NewsDetailRelatedNewsView view;
    final int position;

    RelatedNewsCallback(NewsDetailRelatedNewsView v, int pos) {
        view = v;
        position = pos;
    }

    @Override
    public void onError(int code, String message) {
        // 请求失败
        Log.d("NewsDetailRelatedView", "failed to loadRelatedNews failureMessage:%s", message);
    }

    @Override
    public void onArray(int code, JSONArray relatedNewsJsonArr) {
        // 请求成功
        Log.d("NewsDetailRelatedView", "loadRelatedNews %s", relatedNewsJsonArr.toString());
        // The position fixed at construction is passed back unchanged with the array.
        view.showNewsArray(relatedNewsJsonArr, position);
    }
}
