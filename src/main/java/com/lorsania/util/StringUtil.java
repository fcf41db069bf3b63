package com.lorsania.util;

import android.text.TextUtils;

/**
 * Null-safe string helpers.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * Equality that takes two nulls as equal.
     */
    public static boolean isEqual(String a, String b) {
        // A null and a non-null value are never equal, since equals(null) is false.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Trimmed text; null stays null.
     */
    public static String normalize(String s) {
        // Only the leading and trailing whitespace goes; spaces inside the text stay.
        return s == null ? null : s.trim();
    }

    /**
     * Text for a view: null becomes "", and the text is trimmed.
     */
    public static String toDisplayText(String s) {
        return s == null ? "" : s.trim();
    }
}
