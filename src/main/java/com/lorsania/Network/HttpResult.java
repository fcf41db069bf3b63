package com.lorsania.Network;

import org.apache.http.HttpEntity;
import org.apache.http.StatusLine;

/**
 * The status line and body of a finished HttpRequest. The entity holds the whole body (empty
 * when the server sent none).
 */
public class HttpResult {

    /**
     * Code and reason phrase as the server sent them. The version is always HTTP/1.1.
     */
    public final StatusLine statusLine;

    /**
     * Fully buffered, so it can be read after the connection closes.
     */
    public final HttpEntity entity;

    HttpResult(StatusLine statusLine, HttpEntity entity) {
        this.statusLine = statusLine;
        this.entity = entity;
    }
}
