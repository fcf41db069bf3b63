package io.topstory.news.common;

import com.lorsania.util.Log;
import com.d.a.am;
import com.d.a.as;
import com.d.a.av;
import com.d.a.k;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Turns client callbacks into onError or dispatchResponse calls; subclasses only decide how a
 * parsed body is used.
 */
public abstract class RequestWrapper implements k {

    @Override
    public final void a(am request, IOException e) {
        Log.d("RequestWrapper", "Request fail by OkHttpClient, exception info: ", e);
        onError(0, "request_fail");
    }

    @Override
    public final void a(as response) {
        int statusCode = response.c();
        Log.d("RequestWrapper", "Get response by OkHttpClient %d", statusCode);
        // Every status of 300 or more counts as an error, including redirects that reach this
        // point.
        if (statusCode >= 300) {
            onError(statusCode, response.e());
            return;
        }
        // A 204 response calls neither dispatchResponse nor onError, so the caller gets no
        // callback at all.
        if (statusCode == 204) {
            // No content.
            Log.d("RequestWrapper", "Get response success but no content, won't handle it.");
        } else {
            try {
                dispatchResponse(statusCode, parseBody(response.h()), response);
            } catch (Exception e) {
                Log.e("RequestWrapper", "Exception occurs when processing response.", e);
                onError(statusCode, response.e());
            }
        }
    }

    protected abstract void dispatchResponse(int statusCode, Object data, as response);

    /**
     * Returns a JSONObject or JSONArray when the trimmed text starts with "{" or "["; otherwise it
     * returns the trimmed string, or null when there is no body.
     */
    private static Object parseBody(av body) throws IOException, JSONException {
        String string = null;
        Object parsed = null;
        if (body != null) {
            string = body.f();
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
