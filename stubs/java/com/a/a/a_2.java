/*
 * Stand-in for the crash reporter kit (Crashlytics), which no registry serves.
 * It keeps the flags, log lines and exceptions it is given in memory and logs them; it sends nothing.
 */
package com.a.a;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class a_2 {
    private static final Map<String, Boolean> FLAGS = new HashMap<String, Boolean>();
    private static final List<String> LINES = new ArrayList<String>();
    private static final List<Throwable> EXCEPTIONS = new ArrayList<Throwable>();

    public static void a(String key, boolean value) {
        FLAGS.put(key, value);
        Log.i("CrashReporterStub", "flag " + key + "=" + value);
    }

    public static void a(String line) {
        LINES.add(line);
        Log.i("CrashReporterStub", "log " + line);
    }

    public static void a(Throwable t) {
        EXCEPTIONS.add(t);
        Log.i("CrashReporterStub", "exception logged", t);
    }
}
