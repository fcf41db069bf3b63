/*
 * Stand-in for the myTarget SDK's request data provider (the SDK is not served by any registry):
 * it gathers the device parameters that ad requests carry.
 */
package ru.pelraro.android.mytarget.core.providers;

import android.content.Context;

import java.util.Map;

public final class DataProvider {

    private static DataProvider instance;

    private final DeviceParamsProvider deviceProvider = new DeviceParamsProvider();

    private DataProvider() {
    }

    public static synchronized DataProvider getInstance() {
        if (instance == null) {
            instance = new DataProvider();
        }
        return instance;
    }

    public void collectData(Context context) {
        deviceProvider.collect(context);
    }

    public DeviceParamsProvider getDeviceProvider() {
        return deviceProvider;
    }

    public void putDataTo(Map<String, String> params) {
        params.putAll(deviceProvider.getDeviceData());
    }
}
