/*
 * A singleton that builds a check-status URL from the app name and the current session id. It
 * sends the request through ApiRequest.execute on one OkHttpClient and delivers the outcome to the
 * caller's OkHttp Callback.
 */
package io.topstory.news.checkstatus;

import android.net.Uri;
import android.text.TextUtils;

import com.lorsania.util.Log;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import io.topstory.news.NewsApiProxy;
import io.topstory.news.common.ApiRequest;

public class CheckStatusRequest extends ApiRequest {

  private static CheckStatusRequest instance = new CheckStatusRequest();

  public static CheckStatusRequest getInstance() {
    return instance;
  }

  private final OkHttpClient client;

  private CheckStatusRequest() {
    client = getHttpClient();
  }

  public void checkStatus(Callback responseCallback) {
    // Public checks are always sent non-silent.
    sendRequest(false, responseCallback);
  }

  private void sendRequest(boolean silent, Callback responseCallback) {
    String sessionId = getSessionId();

    Uri.Builder uriBuilder = Uri.parse(buildStatusUrl(sessionId)).buildUpon();
    // lc is added only when the session id is non-empty, but the path below always includes it; a
    // null id formats as "check-null.html".
    if (!TextUtils.isEmpty(sessionId)) {
      uriBuilder.appendQueryParameter("lc", sessionId);
    }
    String url = uriBuilder.build()
            .toString();
    Log.d("CheckStatusRequestWrapper", "request check status url: %s", url);

    Request request = new Request.Builder()
            .url(url)
            .build();

    execute(client, silent, request, responseCallback);
  }

  private static String getCheckStatusBaseUrl() {
    return "http://" + NewsApiProxy.getInstance().getAppName();
  }

  private static String buildStatusUrl(String sessionId) {
    return getCheckStatusBaseUrl() + String.format("/check-status/check-%s.html", sessionId);
  }
}
