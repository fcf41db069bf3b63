package com.lorsania.util;

/**
 * Debug-only checks: a failed check is logged with its stack, never thrown.
 */
public final class DebugAssert {

    private static final String TAG = "DebugAssert";

    private DebugAssert() {
    }

    public static void assertTrue(boolean condition) {
        if (!condition) {
            // The AssertionError is made only for its stack trace. Execution continues after a
            // failed check.
            Log.e(TAG, "assertion failed", new AssertionError());
        }
    }

    public static void assertNotNull(Object object) {
        assertTrue(object != null);
    }
}
