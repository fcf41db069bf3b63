/*
 * Handles the JSON reply to a news-detail request for a NewsDetailPageContentView and logs the
 * request's end in both outcomes. On success it caches the JSON under the view's newsId and tries
 * to render the content natively, falling back to loading url in the web view; on error it loads
 * url directly.
 */
package com.news.matrix.newsdetail.view;

import io.topstory.news.NewsJsonCache;
import io.topstory.news.common.JsonObjectHandler;
import io.topstory.news.stats.NewsStatLogger;

import org.json.JSONObject;

class NewsDetailPageCallback extends JsonObjectHandler {

    final NewsDetailPageContentView view;

    final String url;

    NewsDetailPageCallback(NewsDetailPageContentView view, String u) {
        super();
        this.view = view;
        this.url = u;
    }

    @Override
    public void onObject(int code, JSONObject json) {
        NewsStatLogger.logRequestDetailFinish();
        // destroyed is checked again after each step, because the view can be torn down while
        // saving or rendering.
        if (!view.destroyed) {
            NewsJsonCache.saveJson(json, view.newsId);
            if (!view.destroyed) {
                boolean contentLoaded = view.loadNewsContent(view.news);
                if (!view.destroyed && !contentLoaded) {
                    view.loadWebUrl(this.url);
                }
            }
        }
    }

    @Override
    public void onError(int code, String info) {
        NewsStatLogger.logRequestDetailFinish();
        if (!view.destroyed) {
            view.loadWebUrl(this.url);
        }
    }

}
