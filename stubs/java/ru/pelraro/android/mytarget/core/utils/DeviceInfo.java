/*
 * Stand-in for the myTarget SDK's device info holder (the SDK is not served by any registry).
 */
package ru.pelraro.android.mytarget.core.utils;

import java.util.Map;

public final class DeviceInfo {

    private static Map<String, String> data;

    private DeviceInfo() {
    }

    public static synchronized boolean isSet() {
        return data != null;
    }

    public static synchronized void set(Map<String, String> deviceData) {
        data = deviceData;
    }
}
