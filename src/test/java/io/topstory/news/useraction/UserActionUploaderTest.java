package io.topstory.news.useraction;

import static org.junit.Assert.assertEquals;

import io.topstory.news.TestServer;
import io.topstory.news.common.JsonObjectHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserActionUploaderTest {

    static final class Result extends JsonObjectHandler implements TestServer.Condition {
        volatile int status = -1;

        @Override
        public void onObject(int statusCode, JSONObject data) {
            status = statusCode;
        }

        @Override
        public void onError(int statusCode, String data) {
            status = statusCode;
        }

        @Override
        public boolean done() {
            return status >= 0;
        }
    }

    @Test
    public void aShareReachesTheServer() throws Exception {
        TestServer.start();
        Result result = new Result();
        UserActionUploader.uploadShare(1031, "Email", result);
        TestServer.await(result);
        assertEquals(200, result.status);
        JSONObject share = TestServer.lastStored("share");
        assertEquals("1031", share.getJSONObject("body").getString("share"));
        assertEquals("Email", share.getJSONObject("body").getString("channel"));
        assertEquals("en-us", share.getJSONObject("query").getString("lc"));
    }
}
