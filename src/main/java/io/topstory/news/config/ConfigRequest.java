/*
 * Fetches the infostream config JSON asynchronously. It builds the URL from the base URL, adds the
 * locale tag as "from" and the common parameters for the current session, then enqueues the
 * request on OkHttp with the caller's JsonObjectHandler as the callback.
 */
package io.topstory.news.config;

import android.net.Uri;

import com.lorsania.util.Log;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import io.topstory.news.common.ApiRequest;
import io.topstory.news.common.JsonObjectHandler;

public class ConfigRequest extends ApiRequest {

  public static void fetchConfig(JsonObjectHandler handler) {

    Uri.Builder builder = Uri.parse(getBaseUrl() + "/api/infostream/config.json").buildUpon();
    builder.appendQueryParameter("from", getLocaleTag());

    String sessionId = getSessionId();
    appendCommonParams(builder, sessionId);

    String url = builder.build().toString();
    Log.d("ConfigRequestWrapper", "get config url : %s", url);

    Request request = new Request.Builder()
        .url(url)
        .build();

    OkHttpClient client = getHttpClient();
    // enqueue returns at once, and OkHttp later calls the handler on its own worker thread rather
    // than the caller's.
    client.newCall(request).enqueue(handler);
  }
}
