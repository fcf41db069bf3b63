/*
 * Keeps the process-wide activity counters in NewsApplication in step with the activity lifecycle
 * and logs each transition. Creation and destruction move createdActivityCount, while resume and
 * pause move resumedActivityCount, so each counter equals the number of activities between the
 * paired callbacks. NewsApplication.registerCallbacks registers one instance.
 */
package com.news.matrix;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import io.topstory.news.util.Logger;

class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    final NewsApplication application;

    ActivityTracker(NewsApplication app) {
        application = app;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ++NewsApplication.resumedActivityCount;
        Logger.log("%s resumed", activity.toString());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        --NewsApplication.resumedActivityCount;
        Logger.log("%s paused", activity.toString());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        --NewsApplication.createdActivityCount;
        Logger.log("%s destroyed", activity.toString());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ++NewsApplication.createdActivityCount;

        String url = "";
        Intent intent = activity.getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                url = data.toString();
            }
        }

        Logger.log("%s created: %s", activity.toString(), url);
    }
}
