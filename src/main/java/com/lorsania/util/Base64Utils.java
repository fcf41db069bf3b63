package com.lorsania.util;

import android.util.Base64;

/**
 * Base64 encoding; flags as android.util.Base64 (0 is DEFAULT).
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    /**
     * DEFAULT wraps lines every 76 characters and ends with a newline. NO_WRAP gives one line.
     */
    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
