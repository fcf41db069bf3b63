/*
 * Keeps the push configuration in default shared preferences and schedules two things from it: the
 * next configuration request and the next push dialog time. A saved config is replaced only when
 * its numeric id differs from the stored one. Replacing it raises the "need_refresh_start_time"
 * flag and resets the dialog index to 0, and scheduleDialogTime later turns entries of the stored
 * time_list into midnights that many days ahead. Writes go through EditorApplier.
 */
package io.topstory.news.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.lorsania.util.EditorApplier;
import io.topstory.news.config.timeswitch.TimeSwitch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PushConfigHelper {

    public static void savePushConfig(Context context, JSONObject config) throws JSONException {
        // Requires "push" and its "collect_push" field, or a JSONException is thrown. This value
        // is saved before handlePushConfig runs, so it stays saved even if push_config turns out
        // to be missing.
        EditorApplier.getInstance().apply(PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("collect_push", config.getJSONObject("push").getBoolean("collect_push")));

        handlePushConfig(context, config);
    }

    private static void handlePushConfig(Context context, JSONObject config) throws JSONException {
        JSONObject pushConfig = config.getJSONObject("push").getJSONObject("push_config");
        long configId = pushConfig.getLong("id");
        // Only the id is compared. A config with new contents but the same id is not stored.
        if (isPushConfigChanged(context, configId)) {
            // The three writes run only on an id change: the flag is raised, the raw config JSON
            // is stored, and the dialog index goes back to 0.
            setNeedRefreshStartTime(context);
            EditorApplier.getInstance().apply(PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("push_config", pushConfig.toString()));

            resetPushDialogIndex(context);
        }
    }

    private static void setNeedRefreshStartTime(Context context) {
        EditorApplier.getInstance().apply(PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("need_refresh_start_time", true));
    }

    public static TimeSwitch getPushConfig(Context context) throws JSONException {
        // When nothing is saved yet, a default config is used with id 0, switch true and time_list
        // [7,23]. It is written with single quotes, which the org.json parser accepts.
        String configString = PreferenceManager.getDefaultSharedPreferences(context).getString("push_config", "{'id':0,'switch':true,'time_list':[7,23]}");
        JSONObject pushConfig = new JSONObject(configString);
        return TimeSwitch.parse(pushConfig);
    }

    public static void resetPushDialogIndex(Context context) {
        EditorApplier.getInstance().apply(PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("show_push_dialog_time_id_of_list", 0));
    }

    public static boolean isPushConfigChanged(Context context, long newPushConfigId) throws JSONException {
        // Uses the same default as getPushConfig, so before any save the stored id reads as 0.
        String oldConfigString = PreferenceManager.getDefaultSharedPreferences(context).getString("push_config", "{'id':0,'switch':true,'time_list':[7,23]}");
        JSONObject oldConfig = new JSONObject(oldConfigString);
        long oldConfigId = oldConfig.getLong("id");
        // Example: with nothing stored, an incoming id 0 counts as unchanged and is never saved,
        // while id 5 counts as changed.
        return newPushConfigId != oldConfigId;
    }

    public static boolean shouldRequestConfiguration(Context context) {
        Date now = Calendar.getInstance().getTime();
        // If no time has been scheduled, the default is the current time, so the method returns
        // true.
        long next = PreferenceManager.getDefaultSharedPreferences(context).getLong("configuration_next_request_time", now.getTime());
        Date nextRequestTime = new Date(next);
        // True when now is equal to or after the scheduled time.
        return !now.before(nextRequestTime);
    }

    private static Calendar tomorrowMidnight() {
        // Milliseconds are not reset, so the result keeps the current millisecond within the
        // second.
        Calendar calendar = (Calendar) Calendar.getInstance().clone();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    public static void scheduleConfigRequest(Context context) {
        // The next configuration request is allowed from the coming midnight onward.
        long next = tomorrowMidnight().getTimeInMillis();
        EditorApplier.getInstance().apply(PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("configuration_next_request_time", next));
    }

    public static void resetPushDialog(Context context) {
        // Writes the same index as resetPushDialogIndex, then schedules the dialog for entry 0 of
        // time_list.
        EditorApplier.getInstance().apply(PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("show_push_dialog_time_id_of_list", 0));
        scheduleDialogTime(context, 0);
    }

    private static Calendar daysFromTodayMidnight(int days) {
        Calendar calendar = (Calendar) Calendar.getInstance().clone();
        // Example: days 7 gives midnight seven days from today, plus the current millisecond
        // value.
        calendar.add(Calendar.DAY_OF_YEAR, days);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    public static void scheduleDialogTime(Context context, int index) {
        final TimeSwitch pushConfig;
        try {
            pushConfig = getPushConfig(context);
        } catch (JSONException ignore) {
            return;
        }
        ArrayList<Integer> list = pushConfig.getTimeList();
        int size = list.size();
        // Example with the default list [7,23]: index 0 schedules midnight 7 days ahead, index 1
        // schedules 23 days ahead, and index 2 or more writes nothing.
        if (index < size) {
            int dayOffset = list.get(index);
            long fireTimeMillis = daysFromTodayMidnight(dayOffset).getTimeInMillis();
            EditorApplier.getInstance().apply(PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putLong("configuration_next_show_dialog_time", fireTimeMillis));
        }
    }
}
