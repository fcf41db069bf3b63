/*
 * Drives ApiRequest.execute against the local test server with a recording RequestWrapper and
 * checks how status codes are dispatched. A 200 JSON answer arrives parsed as a JSONArray, a 304
 * leaves data unset, and a 404 reaches onError. A hand-built 204 response passed to onResponse
 * reaches neither callback.
 */
package io.topstory.news.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class RequestWrapperTest {

    static class Recorder extends RequestWrapper {
        /**
         * Set by either callback, so a false value proves that neither ran.
         */
        boolean called;
        int status;
        Object data;
        String error;

        @Override
        protected void dispatchResponse(int statusCode, Object body, Response response) {
            called = true;
            status = statusCode;
            data = body;
        }

        @Override
        public void onError(int statusCode, String message) {
            called = true;
            status = statusCode;
            error = message;
        }
    }

    private static Recorder get(String url) {
        Recorder recorder = new Recorder();
        // The fields are read straight after this returns, with no await, so the answer must
        // already be dispatched by the time execute returns.
        ApiRequest.execute(ApiRequest.getHttpClient(), true, new Request.Builder().url(url).build(), recorder);
        return recorder;
    }

    @Test
    public void sharedClientRequestDispatchesParsedJson() {
        Recorder tabs = get(NewsServer.ensureStarted() + "api/v2/infostream/tabs.json?lc=en");

        assertEquals(200, tabs.status);
        assertNull(tabs.error);
        assertTrue(tabs.data instanceof JSONArray);
        assertTrue(((JSONArray) tabs.data).length() > 0);
    }

    @Test
    public void statusOf300OrMoreIsAnErrorAndNoContentCallsNothing() throws Exception {
        String base = NewsServer.ensureStarted();
        // A t of Long.MAX_VALUE asks for messages newer than any the server holds, and the answer
        // is expected to be 304.
        Recorder notModified = get(base + "api/message/record.json?t=" + Long.MAX_VALUE);
        assertEquals(304, notModified.status);
        assertNull(notModified.data);
        Recorder missing = get(base + "api/no-such-call.json");
        assertEquals(404, missing.status);
        assertEquals("Not Found", missing.error);

        Recorder noContent = new Recorder();
        // Passes a response straight to onResponse, without a network call, to test the 204
        // handling on its own.
        noContent.onResponse(new Response.Builder().request(new Request.Builder().url(base).build())
                .protocol(Protocol.HTTP_1_1).code(204).message("No Content").build());
        assertFalse(noContent.called);
    }
}
