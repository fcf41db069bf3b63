package com.lorsania.javascript;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a handler method that a page can call with a dolphin://jsreq/ request; JsApiDispatcher
 * finds it by name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JavaScriptRequestAPI {

    /** Runs on the main thread, at once. */
    int MODE_SYNC = 1;

    /** Runs on a background thread; the result goes to the page from the main thread. */
    int MODE_ASYNC = 3;

    /** The method takes only the request's parameters. */
    int HANDLER_NONE = 0;

    /** The method takes the web view's Handler first, then the request's parameters. */
    int HANDLER_FIRST = 1;

    /** The name the page requests. */
    String name();

    /** The request's parameters, in the order of the method's arguments. */
    JavaScriptRequestParameter[] params();

    /**
     * JsApiDispatcher treats every value but MODE_ASYNC as synchronous. The method runs on the
     * thread that dispatches the request.
     */
    int mode() default MODE_SYNC;

    /**
     * Only HANDLER_FIRST adds the Handler. The method's first parameter must then accept a
     * Handler.
     */
    int handlerMode() default HANDLER_NONE;
}
