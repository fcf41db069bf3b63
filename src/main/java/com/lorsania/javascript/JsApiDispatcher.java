package com.lorsania.javascript;

import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;

import com.lorsania.util.Log;
import com.lorsania.util.Priority;
import com.lorsania.util.ThreadPool;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Takes a page's requests, dolphin://jsreq/[interface/]name?param=value&amp;callback=fn, to the
 * registered handler method whose JavaScriptRequestAPI has that name, and calls the page's
 * function fn with the JSON result.
 */
public final class JsApiDispatcher {

    private static final String TAG = "JsApiDispatcher";

    /** The query parameter naming the page function that gets the result. */
    private static final String PARAM_CALLBACK = "callback";

    /**
     * Defines window.jsreq(name, params, callback) in the page once: it sends the request through
     * a hidden frame, so requests made in a row are not lost.
     */
    private static final String BRIDGE_SCRIPT = "(function(){if(window.jsreq)return;"
            + "window.jsreq=function(name,params,callback){var q=[];params=params||{};"
            + "for(var k in params){q.push(encodeURIComponent(k)+'='+encodeURIComponent(params[k]));}"
            + "if(callback){q.push('" + PARAM_CALLBACK + "='+encodeURIComponent(callback));}"
            + "var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='dolphin://jsreq/'+name+(q.length?'?'+q.join('&'):'');"
            + "document.documentElement.appendChild(f);"
            + "setTimeout(function(){f.parentNode.removeChild(f);},0);};})()";

    private static JsApiDispatcher instance;

    /**
     * Keyed by interface name. Registration order decides which handler answers a request that
     * names no interface.
     */
    private final Map<String, BaseJsApiHandler> handlers = new LinkedHashMap<String, BaseJsApiHandler>();

    private JsApiDispatcher() {
    }

    /**
     * Synchronized so that threads racing on first use share one instance.
     */
    public static synchronized JsApiDispatcher getInstance() {
        if (instance == null) {
            instance = new JsApiDispatcher();
        }
        return instance;
    }

    /**
     * One handler per interface name: a later one replaces the earlier.
     */
    public synchronized void registerHandler(BaseJsApiHandler handler) {
        handlers.put(handler.getInterfaceName(), handler);
    }

    /**
     * Calls the requested API; MODE_ASYNC ones run on the thread pool. The Handler is passed to
     * APIs whose handlerMode is HANDLER_FIRST.
     */
    public void dispatchRequest(WebView webView, String url, Handler handler) {
        Uri uri = Uri.parse(url);
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty()) {
            Log.w(TAG, "no API in request %s", url);
            return;
        }
        // The last segment is the API name and the one before it, if any, the interface. Earlier
        // segments are ignored.
        String name = segments.get(segments.size() - 1);
        String interfaceName = segments.size() > 1 ? segments.get(segments.size() - 2) : null;

        BaseJsApiHandler target = null;
        Method method = null;
        // The map is read under the lock. The call itself runs outside it, so a slow API does not
        // block registration.
        synchronized (this) {
            for (BaseJsApiHandler h : handlers.values()) {
                // With no interface in the request, the first handler in registration order that
                // has an API of that name is used.
                if (interfaceName == null || interfaceName.equals(h.getInterfaceName())) {
                    method = findMethod(h, name);
                    if (method != null) {
                        target = h;
                        break;
                    }
                }
            }
        }
        if (method == null) {
            Log.w(TAG, "no handler for request %s", url);
            return;
        }

        JavaScriptRequestAPI api = method.getAnnotation(JavaScriptRequestAPI.class);
        JavaScriptRequestParameter[] params = api.params();
        // With HANDLER_FIRST the request's parameters shift one place right, behind the Handler.
        int offset = api.handlerMode() == JavaScriptRequestAPI.HANDLER_FIRST ? 1 : 0;
        Object[] args = new Object[params.length + offset];
        if (offset == 1) {
            args[0] = handler;
        }
        for (int i = 0; i < params.length; i++) {
            // Arguments follow the order of params, not the method's parameter names. The method's
            // parameter types must be Integer, Long or String to match. getQueryParameter decodes
            // percent-escapes.
            args[i + offset] = toValue(params[i], uri.getQueryParameter(params[i].name()));
        }

        // The callback may be absent, and then the result is dropped.
        JsRequestTask task = new JsRequestTask(webView, target, method, args,
                uri.getQueryParameter(PARAM_CALLBACK));
        // Anything but MODE_ASYNC runs on the caller's thread before this method returns.
        if (api.mode() == JavaScriptRequestAPI.MODE_ASYNC) {
            ThreadPool.execute(task, Priority.Normal);
        } else {
            task.run();
        }
    }

    /**
     * Lets the page make requests: defines window.jsreq once the page has loaded.
     */
    public void notifyPageLoaded(WebView webView) {
        // Can be called on every load: the script returns at once when window.jsreq already
        // exists.
        JavascriptUtil.evaluate(webView, BRIDGE_SCRIPT, null);
    }

    private static Method findMethod(BaseJsApiHandler handler, String name) {
        // getMethods() lists public methods only, including inherited ones. The first match wins,
        // and their order is not specified.
        for (Method m : handler.getClass().getMethods()) {
            JavaScriptRequestAPI api = m.getAnnotation(JavaScriptRequestAPI.class);
            if (api != null && api.name().equals(name)) {
                return m;
            }
        }
        return null;
    }

    /**
     * The request's value (or the default when absent or unparsable) as the parameter's type.
     */
    private static Object toValue(JavaScriptRequestParameter param, String value) {
        try {
            // An absent value takes the default, and a value that does not parse also falls back
            // to it.
            return parse(param.type(), value == null ? param.defaultValue() : value);
        } catch (NumberFormatException e) {
            return parse(param.type(), param.defaultValue());
        }
    }

    private static Object parse(int type, String value) {
        switch (type) {
            case JavaScriptRequestParameter.TYPE_INT:
                // Whitespace is trimmed, so " 42 " gives 42.
                return Integer.valueOf(value.trim());
            case JavaScriptRequestParameter.TYPE_LONG:
                return Long.valueOf(value.trim());
            default:
                return value;
        }
    }
}
