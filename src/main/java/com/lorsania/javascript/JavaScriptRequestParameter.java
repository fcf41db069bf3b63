package com.lorsania.javascript;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One parameter of a JavaScriptRequestAPI: its query name, its type (a type other than TYPE_INT
 * and TYPE_LONG passes the text as it is) and the value used when the request lacks it or gives
 * one that does not parse.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface JavaScriptRequestParameter {

    int TYPE_INT = 2;

    int TYPE_LONG = 11;

    String name();

    // TYPE_INT and TYPE_LONG parse the text after trimming it. Any other value passes the text
    // unchanged.
    int type();

    // Must itself parse when the type is TYPE_INT or TYPE_LONG. An unparsable default throws
    // NumberFormatException from the dispatcher.
    String defaultValue();
}
