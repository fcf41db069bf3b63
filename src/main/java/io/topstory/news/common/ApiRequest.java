/*
 * Holds one OkHttpClient shared by the request code, created lazily with 10-second connect and
 * read timeouts, and static helpers that build the base URL and query parameters from NewsApiProxy
 * settings. execute sends a built Request either on the calling thread or through OkHttp's queue,
 * and reports to a Callback such as RequestWrapper. submitTask schedules a CallbackTask, which
 * cancels the calls carrying the given tag.
 */
package io.topstory.news.common;

import android.net.Uri;
import android.text.TextUtils;

import com.lorsania.util.Priority;
import com.lorsania.util.TaskScheduler;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import io.topstory.news.AppConfig;
import io.topstory.news.NewsApiProxy;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ApiRequest {

    /**
     * Read without locking by getHttpClient and CallbackTask; it stays null until getHttpClient
     * first runs, so a cancel posted before any request does nothing.
     */
    static volatile OkHttpClient httpClient;

    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    public static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            synchronized (ApiRequest.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a client.
                if (httpClient == null) {
                    httpClient = new OkHttpClient();
                    httpClient.setConnectTimeout(10L, TimeUnit.SECONDS);
                    httpClient.setReadTimeout(10L, TimeUnit.SECONDS);
                }
            }
        }
        return httpClient;
    }

    /**
     * Only cancels: the posted task cancels calls tagged with tag on the shared client.
     */
    public void submitTask(Object tag) {
        TaskScheduler.post(new CallbackTask(this, tag), Priority.Normal);
    }

    protected static String getSessionId() {
        return NewsApiProxy.getInstance().getUserAgent();
    }

    protected static String getBaseUrl() {
        return "http://" + NewsApiProxy.getInstance().getCacheKey();
    }

    /**
     * "from" is always added; "feature" only when positive, so 0 is omitted and 3 gives feature=3.
     */
    protected static void appendFeatureParams(Uri.Builder uriBuilder, String listSource, int feature, String locale) {
        uriBuilder.appendQueryParameter("from", listSource);
        if (feature > 0) {
            uriBuilder.appendQueryParameter("feature", String.valueOf(feature));
        }
        appendCommonParams(uriBuilder, locale);
    }

    protected static void appendCommonParams(Uri.Builder uriBuilder, String locale) {
        AppConfig api = NewsApiProxy.getInstance();
        uriBuilder.appendQueryParameter("did", api.getDeviceId());
        uriBuilder.appendQueryParameter("pn", api.getUrl());
        uriBuilder.appendQueryParameter("appvc", String.valueOf(api.getVersionCode()));
        uriBuilder.appendQueryParameter("chn", api.getChannel());
        // "lc" is left out when locale is null or empty.
        if (!TextUtils.isEmpty(locale)) {
            uriBuilder.appendQueryParameter("lc", locale);
        }
    }

    protected static String getLocaleTag() {
        return NewsApiProxy.getInstance().getNewsConfig().getValue();
    }

    /**
     * When sync is true the call runs on the caller's thread and an IOException goes to onFailure;
     * otherwise OkHttp's dispatcher threads invoke the callback.
     */
    protected static void execute(OkHttpClient httpClient, boolean sync, Request request, Callback callback) {
        if (sync) {
            try {
                callback.onResponse(httpClient.newCall(request).execute());
            } catch (IOException e) {
                callback.onFailure(request, e);
            }
        } else {
            httpClient.newCall(request).enqueue(callback);
        }
    }
}
