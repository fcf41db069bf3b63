/*
 * Delivers each message posted to this handler to the activity's own handleMessage, holding the
 * activity only through a weak reference so a pending message does not keep it reachable.
 */
package io.topstory.news;

import android.os.Handler;
import android.os.Message;

import com.news.matrix.common.BaseActionBarActivity;

import java.lang.ref.WeakReference;

/**
 * Handler holding a weak reference to the target activity
 */
public class ActivityHandler<T extends BaseActionBarActivity> extends Handler {

    private WeakReference<T> activityRef;

    public ActivityHandler(T activity) {
        activityRef = new WeakReference<T>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        final T activity = activityRef.get();
        // Once the activity has been collected, the message is dropped without any effect.
        if (activity != null) {
            activity.handleMessage(msg);
        }
    }
}
