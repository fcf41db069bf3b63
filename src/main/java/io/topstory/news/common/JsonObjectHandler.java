package io.topstory.news.common;

import com.squareup.okhttp.Response;

import org.json.JSONObject;

/**
 * 当返回JSON数据Object时，Http错误码下，外部无需处理OnFailure。
 */
public abstract class JsonObjectHandler extends RequestWrapper {

    public abstract void onObject(int statusCode, JSONObject data);

    /**
     * Any body that is not a JSON object, including plain text or an array, is reported through
     * onError with the response's message().
     */
    @Override
    protected final void dispatchResponse(int statusCode, Object body, Response response) {
        if (body instanceof JSONObject) {
            onObject(statusCode, (JSONObject) body);
        } else {
            onError(statusCode, response.message());
        }
    }
}
