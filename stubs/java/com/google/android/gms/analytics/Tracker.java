/*
 * Stand-in for Google Play services analytics' Tracker, which no registry serves.
 * It keeps its settings and the hits it is sent in memory and logs them; it sends nothing.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
    private boolean advertisingIdCollection;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        if (screenName != null && !hit.containsKey("&cd")) {
            hit = new HashMap<String, String>(hit);
            hit.put("&cd", screenName);
        }
        hits.add(hit);
        Log.i("AnalyticsStub", trackingId + " hit " + hit);
    }
}
