/*
 * Follows the message pull from boot. The boot broadcast starts C2DMService, whose pull stores the
 * newest message time and the check time in the c2dm preferences and schedules a repeating
 * four-hour alarm. The test then backdates the check time, fires the alarm and runs a second pull,
 * which finds nothing newer. The AppContext and MessageServiceManager singletons are cleared
 * first, and again before the second pull, as a fresh process would have them.
 */
package io.topstory.news.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;

import com.news.matrix.AppContext;

import io.topstory.news.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MessagePullTest {
    /**
     * 4 × 60 × 60 × 1000 = 14,400,000 ms, the interval the scheduled alarm must repeat at.
     */
    private static final long FOUR_HOURS = 4 * 60 * 60 * 1000L;

    @Test
    public void bootPullKeepsNewestTimeAndTheAlarmsPullGets304() throws Exception {
        TestServer.start();
        // The context and store singletons outlive one test: start from this application's store.
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(AppContext.class, "instance", null);
        AppContext.init(app);
        ReflectionHelpers.setStaticField(MessageServiceManager.class, "instance", null);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        // Pops the service intent that the boot receiver started. resolveService confirms the
        // manifest declares a service for it.
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull(app.getPackageManager().resolveService(start, 0));

        pull(start);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(FOUR_HOURS, alarm.getIntervalMs());
        SharedPreferences store = app.getSharedPreferences("c2dm", Context.MODE_PRIVATE);
        long newest = store.getLong("last_message_time", 0);
        long checked = store.getLong("last_check_time", 0);
        assertTrue(newest > 0);

        // The pull's process is gone; four hours on, the alarm starts a new one, which finds the
        // check due and the server with nothing newer.
        ReflectionHelpers.setStaticField(MessageServiceManager.class, "instance", null);
        // Uses commit rather than apply so the backdated value is written before the service reads
        // it.
        store.edit().putLong("last_check_time", checked - FOUR_HOURS).commit();
        alarms.fireAlarm(alarm);
        pull(shadowOf(app).getNextStartedService());
        // The newest message time is unchanged because the second pull stored nothing newer. The
        // check time is expected not to go below the first pull's value.
        assertEquals(newest, store.getLong("last_message_time", 0));
        assertTrue(store.getLong("last_check_time", 0) >= checked);
    }

    /** Starts the service as the system would, lets its delay pass and waits for its process kill. */
    private static void pull(Intent start) throws InterruptedException {
        // Both starts must target C2DMService, or the buildService below would run an unrelated
        // intent.
        assertEquals(C2DMService.class.getName(), start.getComponent().getClassName());
        // Clears earlier kills so the wait below ends on this pull's own kill, not a leftover one.
        ShadowProcess.clearKilledProcesses();
        // startCommand with flags 0 and start id 1, as a first start delivered by the system.
        Robolectric.buildService(C2DMService.class, start).create().startCommand(0, 1);
        // Advances the main looper by the intent's delay extra (0 when the extra is absent), so
        // work the service posted with that delay runs now.
        ShadowLooper.idleMainLooper(start.getLongExtra("delay", 0), TimeUnit.MILLISECONDS);
        TestServer.await(new TestServer.Condition() {
            @Override
            public boolean done() {
                // The pull ends by killing its own process, which ShadowProcess records instead of
                // carrying out.
                return ShadowProcess.wasKilled(Process.myPid());
            }
        });
    }
}
