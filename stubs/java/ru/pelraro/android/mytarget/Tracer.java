/*
 * Stand-in for the myTarget SDK's log helper (the SDK is not served by any registry).
 */
package ru.pelraro.android.mytarget;

import com.lorsania.util.Log;

public final class Tracer {

    private static final String TAG = "MyTarget";

    private Tracer() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
