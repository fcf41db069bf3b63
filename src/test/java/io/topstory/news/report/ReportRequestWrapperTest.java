/*
 * Sends a hand-built ReportData straight through ReportRequestWrapper and checks the record the
 * test server stored. The body should hold the reason, the channel and both extras, and the query
 * the news id and the feature.
 */
package io.topstory.news.report;

import static org.junit.Assert.assertEquals;

import io.topstory.news.TestServer;
import io.topstory.news.report.data.ReportData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportRequestWrapperTest {

    @Test
    public void aReportReachesTheServer() throws Exception {
        TestServer.start();
        // As ReportActivity builds it for a news of an ordinary tab (type 2), with free text.
        ReportData data = new ReportData(1030, 5, 3, 2);
        data.setEntry(1);
        data.setChannelExtra("2");
        data.setReasonExtra("Wrong date");
        TestServer.ObjectResult result = new TestServer.ObjectResult();
        ReportRequestWrapper.getInstance().report(data, result);
        TestServer.await(result);
        assertEquals(200, result.status);

        JSONObject report = TestServer.lastStored("report");
        JSONObject body = report.getJSONObject("body");
        assertEquals(3, body.getInt("reason"));
        assertEquals(2, body.getInt("channel"));
        assertEquals("2", body.getString("channel_extra"));
        assertEquals("Wrong date", body.getString("reason_extra"));
        // Query values come back as strings even though they were given as numbers.
        assertEquals("1030", report.getJSONObject("query").getString("wid"));
        assertEquals("5", report.getJSONObject("query").getString("feature"));
    }
}
