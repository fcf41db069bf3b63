/*
 * Part of the stand-in for the myTarget SDK's data provider: the device's parameters.
 */
package ru.pelraro.android.mytarget.core.providers;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class DeviceParamsProvider {

    private final Map<String, String> data = new HashMap<String, String>();

    synchronized void collect(Context context) {
        data.put("os", "Android");
        data.put("osver", Build.VERSION.RELEASE);
        data.put("manufacture", Build.MANUFACTURER);
        data.put("device", Build.MODEL);
        data.put("lang", Locale.getDefault().getLanguage());
        data.put("app", context.getPackageName());
    }

    public synchronized Map<String, String> getDeviceData() {
        return new HashMap<String, String>(data);
    }
}
