/*
 * Sends one share report through uploadShare, with the callback's result acting as the wait
 * condition, and waits for the server to answer. It then checks the 200 status, the stored item id
 * and channel in the body, and the en-us locale in the query.
 */
package io.topstory.news.useraction;

import static org.junit.Assert.assertEquals;

import io.topstory.news.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserActionUploaderTest {

    @Test
    public void aShareReachesTheServer() throws Exception {
        TestServer.start();
        TestServer.ObjectResult result = new TestServer.ObjectResult();
        UserActionUploader.uploadShare(1031, "Email", result);
        TestServer.await(result);
        assertEquals(200, result.status);
        JSONObject share = TestServer.lastStored("share");
        assertEquals("1031", share.getJSONObject("body").getString("share"));
        assertEquals("Email", share.getJSONObject("body").getString("channel"));
        assertEquals("en-us", share.getJSONObject("query").getString("lc"));
    }
}
