package com.lorsania.javascript;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A set of JavaScript APIs under one interface name. Methods marked with JavaScriptRequestAPI are
 * reached through JsApiDispatcher; the same object may also be added with
 * WebView.addJavascriptInterface under getInterfaceName().
 */
public abstract class BaseJsApiHandler {

    /**
     * The name a request's interface segment is matched against. JsApiDispatcher keeps one handler
     * per name.
     */
    public abstract String getInterfaceName();

    /**
     * The result as JSON text for the page: objects and arrays as they are, a string quoted,
     * numbers and booleans as literals, null as null.
     */
    protected Object wrapResult(Object result) {
        if (result == null) {
            return "null";
        }
        if (result instanceof JSONObject || result instanceof JSONArray) {
            return result.toString();
        }
        if (result instanceof Number || result instanceof Boolean) {
            return String.valueOf(result);
        }
        // Any other type goes through toString() and JSONObject.quote(), so quotes and backslashes
        // reach the page escaped.
        return JSONObject.quote(result.toString());
    }
}
