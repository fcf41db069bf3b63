/*
 * Builds the JSON objects returned to callers: a "status" integer and, when given, a "data" entry.
 * Status is 1 for arrayResponse and objectResponse; emptyResponse gives 2, errorResponse gives 4
 * and failureResponse gives -1, for example {"status":-1}.
 */
package io.topstory.news.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponses {
    public static JSONObject emptyResponse() {
        return statusResponse(2);
    }

    public static JSONObject errorResponse() {
        return statusResponse(4);
    }

    public static JSONObject arrayResponse(JSONArray data) {
        return buildArrayResponse(data, 1);
    }

    public static JSONObject objectResponse(JSONObject data) {
        return buildObjectResponse(data, 1);
    }

    public static JSONObject failureResponse() {
        return statusResponse(-1);
    }

    private static JSONObject statusResponse(int status) {
        return buildObjectResponse(null, status);
    }

    /**
     * A JSONException is swallowed, so callers always get an object, at worst with fewer keys.
     */
    private static JSONObject buildArrayResponse(JSONArray data, int status) {
        JSONObject response = new JSONObject();
        try {
            response.put("status", status);
            if (data != null) {
                response.put("data", data);
            }
        } catch (JSONException ignored) {
        }

        return response;
    }

    private static JSONObject buildObjectResponse(JSONObject data, int status) {
        JSONObject response = new JSONObject();
        try {
            response.put("status", status);
            if (data != null) {
                response.put("data", data);
            }
        } catch (JSONException ignored) {
        }

        return response;
    }
}
