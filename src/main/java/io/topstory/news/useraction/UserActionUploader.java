/*
 * Sends single user actions (share and favorite) as JSON POST bodies to the user-action endpoint.
 * It uses the base URL, common query parameters, session id and HTTP client from ApiRequest. If
 * building the JSON fails, the handler gets error code 10000 and nothing is sent. The send is
 * asynchronous, and its outcome reaches the handler given by the caller.
 */
package io.topstory.news.useraction;

import android.net.Uri;

import com.lorsania.util.Log;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import io.topstory.news.common.ApiRequest;
import io.topstory.news.common.JsonObjectHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActionUploader extends ApiRequest {

    public static void uploadShare(long docId, String channel, JsonObjectHandler jsonObjectHandler) {
        try {
            JSONObject json = new JSONObject();
            // The id is sent as a string. For example, 42 becomes {"share":"42","channel":...}. A
            // null channel leaves the "channel" key out, because JSONObject.put with null removes
            // it.
            json.put("share", String.valueOf(docId));
            json.put("channel", channel);
            upload(json, jsonObjectHandler);
        } catch (JSONException e) {
            Log.d("UserActionUploadRequestWrapper", "upload user share action failed", e);
            jsonObjectHandler.onError(10000, e.getMessage());
        }
    }

    public static void uploadFavorite(long docId, JsonObjectHandler jsonObjectHandler) {
        try {
            JSONObject json = new JSONObject();
            json.put("favorite", String.valueOf(docId));
            upload(json, jsonObjectHandler);
        } catch (JSONException e) {
            Log.d("UserActionUploadRequestWrapper", "upload user favorite action failed", e);
            jsonObjectHandler.onError(10000, e.getMessage());
        }
    }

    private static void upload(JSONObject json, JsonObjectHandler jsonObjectHandler) {
        String url = getBaseUrl() + "/api/infostream/user.json";
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // The common parameters and session id are added to the builder before the URL is rebuilt
        // from it below, so they appear in the posted URL.
        appendCommonParams(builder, getSessionId());

        RequestBody body = RequestBody.create(jsonMediaType, json.toString());
        url = builder.build().toString();
        Log.d("UserActionUploadRequestWrapper", "Send user action info : %s", url);
        Request request = new Request.Builder().url(url).post(body).build();
        // enqueue runs the call on OkHttp's dispatcher threads, and the handler acts as the
        // callback for success and failure.
        getHttpClient().newCall(request).enqueue(jsonObjectHandler);
    }
}
