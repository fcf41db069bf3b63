package com.lorsania.util;

/**
 * Locale-like value matching.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /**
     * True when both values name the same thing, ignoring case (e.g. "en_US" and "en_us").
     */
    public static boolean matches(String a, String b) {
        // Two nulls match, and a null never matches a non-null value.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
