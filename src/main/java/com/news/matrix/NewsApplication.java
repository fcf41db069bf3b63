/*
 * Application subclass that prepares process-wide services. attachBaseContext sets up AppContext,
 * and onCreate then starts the logger, AppsFlyer and the Google Analytics tracker and registers
 * the lifecycle trackers. It also owns the activity counters that ActivityTracker updates and a
 * lazily built DatabaseHelper. The static tracker is null until onCreate has run.
 */
package com.news.matrix;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.news.matrix.common.db.DatabaseHelper;
import com.news.matrix.sport.R;

import io.topstory.news.util.Logger;

public class NewsApplication extends Application {
    private DatabaseHelper database;

    private static GoogleAnalytics analytics;
    private static Tracker tracker;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs before onCreate, so anything built during onCreate can use
        // AppContext.getInstance.
        AppContext.init(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // SDKs start before the callbacks are registered and before the log call below, because
        // Logger.init runs inside initSdks.
        initSdks(this);
        initModules();
        registerCallbacks();

        Logger.log("%s, appCreated", toString());

        initLater();
    }

    /**
     * Builds the helper on the first call, checking again inside the class lock so that concurrent
     * first callers share one instance.
     */
    public DatabaseHelper getDatabase() {
        if (database == null) {
            synchronized (NewsApplication.class) {
                if (database == null) {
                    database = new DatabaseHelper(this);
                }
            }
        }
        return database;
    }

    private void initSdks(Context context) {

        Logger.init(context);

        Logger.setDebugEnabled("debug", false);

        AppsFlyerLib.b(context.getString(R.string.appsflyer_app_key));
        initGoogleAnalytics();
    }

    //Sets up your googleAnalytics' tracker
    private void initGoogleAnalytics() {
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(getString(R.string.ga_trackingId));
        tracker.enableAdvertisingIdCollection(true);
    }

    private void initModules() {
    }

    private void initLater() {
    }

    /**
     * ActivityTracker adds 1 on create and subtracts 1 on destroy; resumedActivityCount does the
     * same for resume and pause. After two activities are created and one destroyed,
     * createdActivityCount is 1.
     */
    static int createdActivityCount = 0;
    static int resumedActivityCount = 0;

    public static int getCreatedActivityCount() {
        return createdActivityCount;
    }

    private void registerCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityTracker(this));
        registerComponentCallbacks(new ComponentTracker(this));
    }

    /**
     * Null until initGoogleAnalytics runs during onCreate.
     */
    public static Tracker getTracker() {
        return tracker;
    }
}
