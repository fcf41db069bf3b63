package io.topstory.news.translate;

import com.lorsania.util.Log;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import io.topstory.news.common.ApiRequest;
import io.topstory.news.common.RequestWrapper;

/**
 * Asks the news server to translate a text into a language; the callback gets the translated
 * text as the plain response body.
 */
public class TranslateApi extends ApiRequest {

    public static void translate(String text, String targetLang, RequestWrapper callback) {
        String url = getBaseUrl() + "/api/translate";
        // The body is form-encoded, so the text may hold any characters.
        RequestBody body = new FormEncodingBuilder()
                .add("to", targetLang)
                .add("q", text).build();
        // Only the target language and the URL are logged, never the text.
        Log.d("TranslateApi", "Translate to %s: %s", targetLang, url);
        Request request = new Request.Builder().url(url).post(body).build();
        // This call is asynchronous; the callback runs on the HTTP client's thread, not the
        // caller's.
        getHttpClient().newCall(request).enqueue(callback);
    }
}
