/*
 * Background service that asks a server whether message data changed and then decides whether to
 * start a separate pull action in this package. onCreate sets a four-hour repeating alarm whose
 * intent restarts this service. Each start posts PullRunnable on the handler after the "delay"
 * extra, and PullRunnable starts one PullThread that runs pullMessages. pullMessages fetches when
 * MessageServiceManager says a check is due, starts the pull intent when the "gcm_push_store"
 * preferences allow it, and then stops the service and kills its own process.
 */
package io.topstory.news.message;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.lorsania.util.EditorApplier;
import com.lorsania.util.Log;

import io.topstory.news.AppInfo;

import java.io.IOException;

public class C2DMService extends Service {

    private static final String logTag = "C2DMService";

    private MessageServiceManager messageStore;
    private MessageFetcher messageFetcher;
    private AlarmScheduler alarmScheduler;
    /**
     * Created during field initialisation, so it posts to the thread that constructs the service,
     * which is the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Set once by PullRunnable and never cleared. Because pullMessages ends by killing the
     * process, each new process starts with null and so runs at most one pull.
     */
    Thread pullThread = null;
    private Runnable pullRunnable = new PullRunnable(this);

    @Override
    public void onCreate() {
        Log.d(logTag, "onCreate");
        super.onCreate();
        messageStore = MessageServiceManager.getInstance();
        messageFetcher = MessageFetcher.getInstance();
        alarmScheduler = new AlarmScheduler(this, createPendingIntent());
        alarmScheduler.scheduleRepeating();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(logTag, "onStartCommand with flags %d", flags);
        super.onStartCommand(intent, flags, startId);

        if (intent != null) {
            // A missing extra gives 0, so the pull is posted at once. The alarm's intent carries
            // no extra, so alarm starts also pull immediately.
            schedulePull(intent.getLongExtra("delay", 0));
        }

        // If the system kills the process, the service is not recreated until the next explicit
        // start or alarm.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // make sure the process go away
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private PendingIntent createPendingIntent() {
        Intent intent = new Intent(this, C2DMService.class);
        // With targetSdk 31 and above a PendingIntent without a mutability flag is refused.
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    final void pullMessages() {
        if (messageStore.isCheckDue()) {
            fetchMessages();
        }

        if (shouldPullMessages()) {
            startService(createPullIntent());
            Log.d(logTag, "START gcm push service to pull messages.");
        }
        // Runs whether or not anything was fetched or pulled. Killing the process also ends the
        // calling PullThread.
        stopSelfAndKill();
    }

    private void schedulePull(long delay) {
        Log.d(logTag, "check message delay..." + delay + "ms");
        // Removing the pending post first means only the latest start counts. For example, two
        // starts 10 s apart with a 30 s delay run once, 30 s after the second.
        handler.removeCallbacks(pullRunnable);
        handler.postDelayed(pullRunnable, delay);
    }

    private boolean shouldPullMessages() {
        AppInfo appInfo = AppInfo.getInstance();
        if (!appInfo.isFeatureEnabled()) {
            Log.d(logTag, "gcm push is disabled in this package.");
            return false;
        }

        SharedPreferences prefs = getSharedPreferences("gcm_push_store", Context.MODE_PRIVATE);

        String userId = prefs.getString("push_user_id", "");
        if (TextUtils.isEmpty(userId)) {
            Log.d(logTag, "Not yet registered or invalid uid, skip pulling.");
            return false;
        }

        long lastMessageTime = prefs.getLong("last_message_time", 0);
        long messageInterval = prefs.getLong("pull_message_interval", 0);
        // Both values are 0 only when nothing has been stored yet. Storing 1 makes the next call
        // use the time comparison below instead of returning here.
        if (lastMessageTime == 0 && messageInterval == 0) {
            // first run: only mark the store, no pull yet
            EditorApplier.getInstance().apply(prefs.edit().putLong("last_message_time", 1));
            return false;
        }

        long currentTime = System.currentTimeMillis();
        Log.d(logTag, "lastMessageTime:%d messageInterval:%d currentTime:%d",
                lastMessageTime, messageInterval, currentTime);
        // Example: last 1000 and interval 3600000 pull from currentTime 3601000 on. An interval of
        // 0 with a nonzero last time pulls on every run.
        boolean timeToPull = currentTime - lastMessageTime >= messageInterval;
        return timeToPull;
    }

    private Intent createPullIntent() {
        Intent intent = new Intent("com.lorsania.push.gcm.PULL_MESSAGES");
        intent.setPackage(getPackageName());
        return intent;
    }

    private void stopSelfAndKill() {
        stopSelf();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void fetchMessages() {
        MessageServiceManager store = messageStore;
        try {
            Log.d(logTag, "Start checking message...");
            MessageInfo info = messageFetcher.fetch(store.getLastMessageTime());
            if (info != null) {
                Log.d(logTag, "Receive message " + info);
                handleMessage(info);
            } else {
                Log.d(logTag, "Checking message returned null");
            }
            store.recordCheckTime();
        } catch (IOException e) {
            Log.d(logTag, "Retrieve message error", e);
        } catch (Exception e) {
            store.recordCheckTime();
            Log.d(logTag, "Retrieve message error", e);
        }
    }

    private void handleMessage(MessageInfo info) {
        // The stored value is sent as the "t" parameter of the next fetch.
        messageStore.setLastMessageTime(info.getLastModified());
    }
}
