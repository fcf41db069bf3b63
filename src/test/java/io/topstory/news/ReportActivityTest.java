/*
 * Walks a report through the UI. An activity opens the detail page of news 1036, the detail page's
 * report button starts ReportActivity, and the test picks the last reason, types text and submits.
 * Robolectric builds each screen from the intent the previous one started, so the steps must run
 * in this order. The test then waits on the test server until a report for that news id is stored
 * and checks its body.
 */
package io.topstory.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.news.matrix.newsdetail.NewsDetailPageActivity;
import com.news.matrix.sport.R;

import io.topstory.news.data.News;
import io.topstory.news.data.PageType;
import io.topstory.news.util.NewsUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @Test
    public void reportFromADetailPageNeedsTextForOtherAndReachesTheServer() throws Exception {
        TestServer.start();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        NewsUtil.openNewsDetail(list, new News(1036, NewsUtil.getLocaleTag()), PageType.RECOMMEND_TAB.getCode());
        // getNextStartedActivity pops the intent that openNewsDetail started, so it is consumed
        // here and cannot be read again.
        NewsDetailPageActivity detail = Robolectric.buildActivity(NewsDetailPageActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.report).performClick();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        assertEquals("Report", ((TextView) report.findViewById(R.id.title)).getText().toString());
        assertEquals("Why are you reporting this news?",
                ((TextView) report.findViewById(R.id.description)).getText().toString());

        ListView reasons = (ListView) report.findViewById(R.id.list_view);
        // The adapter is expected to hold one row per entry of this resource array.
        String[] titles = report.getResources().getStringArray(R.array.report_news_reasons);
        assertEquals(titles.length, reasons.getAdapter().getCount());
        View first = reasons.getAdapter().getView(0, null, reasons);
        assertEquals(titles[0], ((TextView) first.findViewById(R.id.reason_name)).getText().toString());

        // "Other", the last reason, asks for text and refuses blanks.
        int other = titles.length - 1;
        // Position and id are both the index. performItemClick goes through the list's item click
        // listener as a tap would.
        reasons.performItemClick(reasons.getAdapter().getView(other, null, reasons), other, other);
        EditText comment = (EditText) report.findViewById(R.id.custom_comment);
        View submit = report.findViewById(R.id.submit);
        assertEquals(View.VISIBLE, comment.getVisibility());
        assertFalse(submit.isEnabled());
        // Text of spaces only must keep submit disabled, so the check has to look past whitespace
        // rather than test for an empty string.
        comment.setText("   ");
        assertFalse(submit.isEnabled());
        comment.setText("Copied from another site");
        assertTrue(submit.isEnabled());

        submit.performClick();
        // The toast and the finish are seen straight after the click, before the server has been
        // checked for the upload.
        assertEquals(report.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
        // Waits for a stored report whose query wid is 1036, so a report left by an earlier test
        // is not mistaken for this one.
        TestServer.await(new TestServer.Condition() {
            @Override
            public boolean done() {
                try {
                    JSONObject last = TestServer.lastStored("report");
                    return last != null && "1036".equals(last.getJSONObject("query").optString("wid"));
                } catch (Exception e) {
                    // Wrapped as an AssertionError because done() cannot throw checked exceptions.
                    throw new AssertionError(e);
                }
            }
        });
        JSONObject body = TestServer.lastStored("report").getJSONObject("body");
        // The server gets reason code 4 for the last entry in the list, and the typed text as
        // reason_extra.
        assertEquals(4, body.getInt("reason"));
        assertEquals("Copied from another site", body.getString("reason_extra"));
    }
}
