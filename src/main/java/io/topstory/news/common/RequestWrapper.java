/*
 * Turns OkHttp's two callbacks into one onError path plus a typed dispatchResponse hook. Transport
 * failures and statuses of 300 or more become onError, 204 is dropped, and other bodies are parsed
 * into a JSONObject, JSONArray or String for the subclass to handle.
 */
package io.topstory.news.common;

import com.lorsania.util.IOUtilities;
import com.lorsania.util.Log;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONTokener;

public abstract class RequestWrapper implements Callback {

    @Override
    public final void onFailure(Request request, IOException e) {
        Log.d("RequestWrapper", "Request fail by OkHttpClient, exception info: ", e);
        // Status 0 marks a failure with no HTTP response at all.
        onError(0, "request_fail");
    }

    @Override
    public final void onResponse(Response response) {
        int statusCode = response.code();
        Log.d("RequestWrapper", "Get response by OkHttpClient %d", statusCode);
        if (statusCode >= 300) {
            // The body is never read on this path, so it is closed here to release the connection.
            IOUtilities.closeStream(response.body());
            onError(statusCode, response.message());
            return;
        }
        // A 204 reaches neither dispatchResponse nor onError, so the caller gets no callback.
        if (statusCode == 204) {
            // No content.
            Log.d("RequestWrapper", "Get response success but no content, won't handle it.");
        } else {
            // Parsing errors and exceptions thrown by the subclass's dispatchResponse both end in
            // onError with the real status.
            try {
                dispatchResponse(statusCode, parseBody(response.body()), response);
            } catch (Exception e) {
                Log.e("RequestWrapper", "Exception occurs when processing response.", e);
                onError(statusCode, response.message());
            }
        }
    }

    protected abstract void dispatchResponse(int statusCode, Object data, Response response);

    /**
     * Trims the text and parses it only if it starts with a brace or bracket. "  [1,2] " becomes a
     * JSONArray, "ok" stays the String "ok", and a null body gives null.
     */
    private static Object parseBody(ResponseBody body) throws IOException, JSONException {
        String string = null;
        Object parsed = null;
        if (body != null) {
            string = body.string();
            if (string != null) {
                string = string.trim();
                if (string.startsWith("{") || string.startsWith("[")) {
                    parsed = new JSONTokener(string).nextValue();
                }
            }
        }

        if (parsed != null) {
            return parsed;
        } else {
            return string;
        }
    }

    public abstract void onError(int statusCode, String data);
}
