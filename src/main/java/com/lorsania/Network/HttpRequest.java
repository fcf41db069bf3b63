/*
 * Sends one synchronous GET and reads the whole response into memory. The constructor fixes the
 * URL, and setTag and get return the same object so calls can chain. execute opens the connection,
 * reads the status and body, and wraps them in an HttpResult.
 */
package com.lorsania.Network;

import com.lorsania.util.IOUtilities;
import com.lorsania.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicStatusLine;

/**
 * A synchronous HTTP request: new HttpRequest(url).setTag("Push").get().execute().
 */
public class HttpRequest {

    /**
     * Serves as both the connect and the read timeout, here and in HttpBodyReader.downloadToFile:
     * 30 * 1000 is 30000 ms.
     */
    static final int TIMEOUT_MS = 30 * 1000;

    private final String url;
    private String tag = "HttpRequest";

    public HttpRequest(String url) {
        this.url = url;
    }

    /**
     * The tag the request's log lines carry.
     */
    public HttpRequest setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * A GET request, the only kind callers make (and HttpURLConnection's default).
     */
    public HttpRequest get() {
        return this;
    }

    /**
     * Sends the request and reads the whole response.
     */
    public HttpResult execute() throws IOException {
        Log.d(tag, "GET %s", url);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            int code = conn.getResponseCode();
            String message = conn.getResponseMessage();
            // From status 400 up the body comes on the error stream, where getInputStream would
            // throw; that stream may be null, which then gives an empty body.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] body = in == null ? new byte[0] : IOUtilities.readBytes(in);
            ByteArrayEntity entity = new ByteArrayEntity(body);
            entity.setContentType(conn.getContentType());
            Log.d(tag, "%d for %s", code, url);
            return new HttpResult(new BasicStatusLine(HttpVersion.HTTP_1_1, code, message), entity);
        } finally {
            conn.disconnect();
        }
    }
}
