/*
 * Stand-in for the myTarget SDK's data storage (the SDK is not served by any registry): keeps
 * each value with its expiry time in the app's shared preferences.
 */
package ru.pelraro.android.mytarget.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class DataStorage {

    private static DataStorage instance;

    private final SharedPreferences preferences;

    private DataStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Null when there is no context to store in.
     */
    public static synchronized DataStorage getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new DataStorage(context.getApplicationContext()
                    .getSharedPreferences("mytarget_data", Context.MODE_PRIVATE));
        }
        return instance;
    }

    /**
     * Stores the data under the key for lifetime milliseconds.
     */
    public boolean save(String key, String data, long lifetime) {
        return preferences.edit()
                .putString(key, data)
                .putLong(key + "_expires", System.currentTimeMillis() + lifetime)
                .commit();
    }
}
