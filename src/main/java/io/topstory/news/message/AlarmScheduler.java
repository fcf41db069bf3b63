/*
 * Schedules a repeating alarm on the elapsed-time clock that fires the given PendingIntent every
 * four hours, with the first firing four hours after the call.
 */
package io.topstory.news.message;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

import com.lorsania.util.Log;

public class AlarmScheduler {

    private AlarmManager alarmManager;
    private final PendingIntent alarmIntent;
    private static String logTag = "C2DMService";

    public AlarmScheduler(Context context, PendingIntent intent) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmIntent = intent;
    }

    public void scheduleRepeating() {
        final long triggerAfter = 4 * 60 * 60 * 1000; // 4 hours
        Log.v(logTag, "setupAlarm trigger after : %d ms", triggerAfter);
        long triggerAt = SystemClock.elapsedRealtime() + triggerAfter;
        // ELAPSED_REALTIME does not wake a sleeping device, so a due alarm waits until the device
        // wakes. Setting an alarm again with the same PendingIntent replaces the earlier one
        // instead of adding another.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAt, triggerAfter, alarmIntent);
    }
}
