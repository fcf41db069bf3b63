/*
 * Sends the status check to the local test server and expects the body "ok" to reach the request's
 * dispatchResponse.
 */
package io.topstory.news.checkstatus;

import static org.junit.Assert.assertEquals;

import com.squareup.okhttp.Response;

import io.topstory.news.TestServer;
import io.topstory.news.common.RequestWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckStatusRequestTest {

    /**
     * Done once a body or an error string is recorded, so await also stops on failure and the
     * assertion shows the error status instead of timing out.
     */
    static final class Result extends RequestWrapper implements TestServer.Condition {
        volatile Object body;

        @Override
        protected void dispatchResponse(int statusCode, Object data, Response response) {
            body = data;
        }

        @Override
        public void onError(int statusCode, String data) {
            body = "error " + statusCode;
        }

        @Override
        public boolean done() {
            return body != null;
        }
    }

    @Test
    public void readsTheServersStatusText() throws Exception {
        TestServer.start();
        Result result = new Result();
        CheckStatusRequest.getInstance().checkStatus(result);
        TestServer.await(result);
        assertEquals("ok", result.body);
    }
}
