/*
 * Builds and sends the request that fetches the news list of one subscription source. A single
 * shared instance owns an OkHttp client obtained from ApiRequest at construction. requestSources
 * turns its arguments into a URL through buildRequestUrl and queues the call, and the given
 * handler receives the response asynchronously. The URL is the base URL plus a fixed source path,
 * with per-request query parameters followed by the feature parameters common to the subscription
 * page.
 */
package io.topstory.news.subscription;

import android.net.Uri;

import com.lorsania.util.Log;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import io.topstory.news.common.ApiRequest;
import io.topstory.news.common.JsonArrayHandler;
import io.topstory.news.data.PageType;

/**
 * 订阅模块的网络请求类
 */
public class SubscriptionRequestWrapper extends ApiRequest {

    /**
     * Created eagerly when the class loads, and the private constructor makes this the only
     * instance.
     */
    private static SubscriptionRequestWrapper sInstance = new SubscriptionRequestWrapper();
    /**
     * HTTP客户端
     */
    private final OkHttpClient requestQueue;

    private SubscriptionRequestWrapper() {
        // 初始化HTTP客户端
        requestQueue = getHttpClient();
    }

    public static SubscriptionRequestWrapper getInstance() {
        return sInstance;
    }

    public void requestSources(int sid, int srcType, long upTime, int gesture, int group, boolean dislike, int apiVersion,
                               int source, JsonArrayHandler handler) {
        String url = buildRequestUrl(sid, srcType, upTime, gesture, group, dislike, apiVersion);
        Log.d("SubscriptionRequestWrapper", "request subscription source news list: %s", url);
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once, and the handler is called back on completion or failure instead
        // of the caller blocking.
        requestQueue.newCall(request).enqueue(handler);
    }

    /**
     * Maps arguments to query keys: sid to srcid, srcType to srctype, group to c, upTime to id,
     * gesture to up, dislike to dtl as 1 or 0, and apiVersion to refresh. For example, dislike
     * true yields dtl=1.
     */
    public static String buildRequestUrl(int sid, int srcType, long upTime, int gesture, int group, boolean dislike, int apiVersion) {
        Uri.Builder builder = Uri.parse(getSourceUrl()).buildUpon();
        builder.appendQueryParameter("srcid", String.valueOf(sid));
        builder.appendQueryParameter("srctype", String.valueOf(srcType));
        builder.appendQueryParameter("c", String.valueOf(group));
        builder.appendQueryParameter("id", String.valueOf(upTime));
        builder.appendQueryParameter("up", String.valueOf(gesture));
        builder.appendQueryParameter("dtl", dislike ? String.valueOf(1) : String.valueOf(0));
        builder.appendQueryParameter("refresh", String.valueOf(apiVersion));
        // Common parameters are appended last, after the request-specific ones, tagged with the
        // subscription page code.
        appendCommonParams(builder, getAppKey(), getSessionId());
        return builder.build().toString();
    }

    /**
     * The app key sent with the common parameters is the locale tag.
     */
    private static String getAppKey() {
        return getLocaleTag();
    }

    private static String getSourceUrl() {
        return getBaseUrl() + "/api/v2/infostream/source.json";
    }

    private static void appendCommonParams(Uri.Builder builder, String appKey, String sessionId) {
        appendFeatureParams(builder, appKey, PageType.SUBSCRIPTION.getCode(), sessionId);
    }
}
