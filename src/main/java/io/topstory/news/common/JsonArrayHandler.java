package io.topstory.news.common;

import com.squareup.okhttp.Response;

import org.json.JSONArray;

/**
 * 当返回JSON数据Array时，Http错误码下，外部无需处理OnFailure。
 */
public abstract class JsonArrayHandler extends RequestWrapper {

    public abstract void onArray(int statusCode, JSONArray data);

    /**
     * Any body that is not a JSON array, including plain text or a JSON object, is reported
     * through onError with the response's message().
     */
    @Override
    protected final void dispatchResponse(int statusCode, Object body, Response response) {
        if (body instanceof JSONArray) {
            onArray(statusCode, (JSONArray) body);
        } else {
            onError(statusCode, response.message());
        }
    }
}
