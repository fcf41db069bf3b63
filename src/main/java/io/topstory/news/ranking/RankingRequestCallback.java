/*
 * Receives the ranking API response as a JSON array and routes it back through
 * NewsListRankingHelper. A parsed list goes out as a success. Request errors and any exception in
 * the parse-and-deliver step go out as a failure, which may fall back to cached news.
 */
package io.topstory.news.ranking;

import com.lorsania.util.Log;

import io.topstory.news.common.JsonArrayHandler;
import io.topstory.news.session.NewsCallback;
import io.topstory.news.session.NewsSession;

import org.json.JSONArray;

/**
 * 热榜接口请求的回调
 *
 */

final class RankingRequestCallback extends JsonArrayHandler {

    final boolean useCache;
    final NewsSession listener;
    final NewsCallback callback;

    RankingRequestCallback(boolean useCache, NewsSession listener, NewsCallback callback) {
        this.useCache = useCache;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void onError(int statusCode, String error) {
        NewsListRankingHelper.notifyFailure(statusCode, useCache, listener, callback);
    }

    @Override
    public void onArray(int statusCode, JSONArray response) {
        Log.d("NewsListRankingHelper", "request rankings info list: %s", response.toString());

        try {
            NewsListRankingHelper.notifySuccess(NewsListRankingHelper.parseRankingList(response), callback);

            // The session's last update time is recorded only after parsing succeeds, so error
            // responses and failed parses leave it unchanged.
            listener.setLastUpdateTime(System.currentTimeMillis());
        } catch (Exception ex) {
            NewsListRankingHelper.notifyFailure(statusCode, useCache, listener, callback);
            Log.w("NewsListRankingHelper", "request Ranking NewsList JSONException: ", ex);
        }
    }
}
