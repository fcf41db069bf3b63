/*
 * Logs process-wide low-memory events and configuration changes; NewsApplication registers it
 * alongside ActivityTracker.
 */
package com.news.matrix;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import io.topstory.news.util.Logger;

class ComponentTracker implements ComponentCallbacks {
    final NewsApplication application;

    ComponentTracker(NewsApplication app) {
        application = app;
    }

    @Override
    public void onLowMemory() {
        Logger.debug("lowMemory");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A null configuration is logged as an empty string rather than dereferenced.
        Logger.log("configurationChanged %s", newConfig == null ? "" : newConfig.toString());
    }
}
