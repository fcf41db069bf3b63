/*
 * Asks the server about a new version by building a GET URL to the secret download endpoint with
 * OS, SDK level and network type, adding the common parameters and session id from ApiRequest, and
 * queuing the call on the shared OkHttp client.
 */
package io.topstory.news.update2;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.lorsania.util.Log;
import com.lorsania.util.NetworkUtils;
import com.squareup.okhttp.Request;

import io.topstory.news.common.ApiRequest;
import io.topstory.news.common.JsonObjectHandler;

public class CheckUpdateRequest extends ApiRequest {
    public void checkUpdate(Context context, JsonObjectHandler JsonObjectHandler) {
        Uri.Builder builder = Uri.parse(getBaseUrl() + "/api/infostream/secret_download.json").buildUpon()
                .appendQueryParameter("os", "android")
                .appendQueryParameter("osv", String.valueOf(Build.VERSION.SDK_INT))
                .appendQueryParameter("nt", NetworkUtils.getNetworkType(context));
        appendCommonParams(builder, getSessionId());
        String url = builder.build().toString();
        Log.d("CheckUpdateRequestWrapper","check new version: %s", url);
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once; the handler gets the response or failure later on OkHttp's
        // thread.
        getHttpClient().newCall(request).enqueue(JsonObjectHandler);
    }
}
