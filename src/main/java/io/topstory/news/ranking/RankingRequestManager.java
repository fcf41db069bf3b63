/*
 * Sends ranking list requests from one eagerly created instance, which reuses the OkHttp client
 * from the ApiRequest base. Each request appends the tab-ranks path to the base URL, adds the
 * locale, feature and session parameters, and enqueues an asynchronous call for the given handler.
 */
package io.topstory.news.ranking;

import android.net.Uri;

import com.lorsania.util.Log;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import io.topstory.news.common.ApiRequest;
import io.topstory.news.common.JsonArrayHandler;

/**
 * 热榜列表请求管理类
 *
 */

public class RankingRequestManager extends ApiRequest{

    private static RankingRequestManager instance = new RankingRequestManager();

    private final OkHttpClient httpClient;

    public static RankingRequestManager getInstance() {
        return instance;
    }

    private RankingRequestManager() {
        httpClient = getHttpClient();
    }

    /**
     * 请求热榜数据
     * @param callback 请求回调
     * @param feature  请求的feature参数
     */
    public void requestRanking(JsonArrayHandler callback, int feature) {
        Uri.Builder builder = Uri.parse(buildRankingUrl()).buildUpon();

        appendFeatureParams(builder, getLocaleTag(), feature, getSessionId());

        final String infoListUrl = builder.build().toString();

        Log.d("NewsListRankingRequestWrapper", "request rankings info list: %s", infoListUrl);

        Request request = new Request.Builder().url(infoListUrl).build();
        // enqueue returns at once, and the handler runs later on an OkHttp worker thread, which is
        // why the helper posts its results to the UI thread.
        httpClient.newCall(request).enqueue(callback);
    }

    private static String buildRankingUrl() {
        return getBaseUrl() + "/api/infostream/tabranks.json";
    }
}
