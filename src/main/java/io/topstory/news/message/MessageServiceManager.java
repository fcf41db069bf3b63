/*
 * Process-wide singleton that caches the last message timestamp and last check time in memory and
 * persists them in the "c2dm" preferences. It also offers static helpers that start C2DMService
 * with a delay. C2DMService reads isCheckDue and getLastMessageTime before fetching, then writes
 * back through setLastMessageTime and recordCheckTime. These preferences are separate from the
 * "gcm_push_store" ones C2DMService reads for its pull decision.
 */
package io.topstory.news.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lorsania.util.EditorApplier;
import com.lorsania.util.Log;
import com.news.matrix.AppContext;

import io.topstory.news.util.LocalizationConfig;

public class MessageServiceManager {
    private static MessageServiceManager instance;
    private long lastMessageTime;
    private long lastCheckTime;
    private SharedPreferences prefs;

    public static synchronized MessageServiceManager getInstance() {
        if (instance == null) {
            instance = new MessageServiceManager();
        }
        return instance;
    }

    private MessageServiceManager() {
        Context context = AppContext.getInstance();
        // Read once here. Later changes are made only through the setters, which update the cache
        // and the file together.
        SharedPreferences prefs = context.getSharedPreferences("c2dm", Context.MODE_PRIVATE);
        lastMessageTime = prefs.getLong("last_message_time", 0);
        lastCheckTime = prefs.getLong("last_check_time", 0);
        this.prefs = prefs;
    }

    public static void startNow(Context context) {
        startService(context, 0);
    }

    public static void startDelayed(Context context) {
        startService(context, 30 * 1000);
    }

    public static void startService(Context context, long delay) {
        // With cloud testing enabled, no service is started at all, whatever the delay.
        if (LocalizationConfig.getInstance().isCloudTestEnabled()) {
            Log.d("MessageServiceManager", "quit start C2DMservice for cloud test");
            return;
        }
        Intent intent = new Intent(context, C2DMService.class);
        intent.putExtra("delay", delay);
        // Start failures are logged and swallowed, so callers never see them.
        try {
            context.startService(intent);
        } catch (Exception e) {
            Log.e("MessageServiceManager", e);
        }
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_message_time", lastMessageTime);
        EditorApplier.getInstance().apply(editor);
    }

    public void recordCheckTime() {
        lastCheckTime = System.currentTimeMillis();
        // commit writes synchronously and runs on the pull thread, so the check time is on disk
        // before the process is killed.
        prefs.edit().putLong("last_check_time", lastCheckTime).commit();
    }

    public boolean isCheckDue() {
        // The threshold is 1000 × (14400 − 600) = 13,800,000 ms, which is 3 h 50 min. That is ten
        // minutes less than the alarm period, so an alarm firing slightly early still counts as
        // due. A lastCheckTime of 0 is always due.
        return System.currentTimeMillis() - lastCheckTime > 1000 * (4 * 60 * 60 - 10 * 60);
    }
}
