/*
 * Checks BugReportActivity's submit button. An empty message puts an error on the message field
 * and keeps the screen open. A message with an email finishes the screen, and the report appears
 * in Robolectric's log under the CrashReporterStub tag: a user line with the email, a network-type
 * line, and a throwable carrying the message text.
 */
package io.topstory.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lorsania.util.NetworkUtils;
import com.news.matrix.sport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BugReportActivityTest {

    @Test
    public void emptyMessageIsRefusedAndAReportReachesTheCrashReporterWithTheEmail() {
        BugReportActivity report = Robolectric.buildActivity(BugReportActivity.class).setup().get();
        EditText message = (EditText) report.findViewById(R.id.message);
        report.findViewById(R.id.submit).performClick();
        // The field's error text must be the bug_report_empty_message string.
        assertEquals(report.getString(R.string.bug_report_empty_message), message.getError().toString());
        assertFalse(report.isFinishing());

        message.setText("Pictures do not load");
        ((EditText) report.findViewById(R.id.email)).setText("reader@example.com");
        report.findViewById(R.id.submit).performClick();
        assertTrue(report.isFinishing());
        List<String> crashLog = new ArrayList<String>();
        Throwable reported = null;
        // Collects every message logged under the tag. reported keeps the last non-null throwable,
        // so it stays null if none was logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CrashReporterStub")) {
            crashLog.add(item.msg);
            reported = item.throwable != null ? item.throwable : reported;
        }
        assertTrue(crashLog.toString(), crashLog.contains("log user: reader@example.com"));
        // The expected network type is computed with the same NetworkUtils call the report uses
        // for this activity.
        assertTrue(crashLog.toString(), crashLog.contains("log networkType: " + NetworkUtils.getNetworkType(report)));
        assertEquals("Pictures do not load", reported.getMessage());
    }
}
