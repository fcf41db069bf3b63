/*
 * Stand-in for the AppsFlyer attribution SDK, which no registry serves.
 * It keeps the app key it is given in memory and logs it; it sends nothing.
 */
package com.appsflyer;

import android.util.Log;

public class AppsFlyerLib {
    private static String appKey;

    /** Registers the app's AppsFlyer key. */
    public static void b(String key) {
        appKey = key;
        Log.i("AppsFlyerStub", "app key set: " + key);
    }

    public static String getAppKey() {
        return appKey;
    }
}
