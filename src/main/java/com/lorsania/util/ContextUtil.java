package com.lorsania.util;

import android.content.Context;

/**
 * Context helpers.
 */
public final class ContextUtil {

    private ContextUtil() {
    }

    /**
     * True once the context is attached to its application.
     */
    public static boolean isReady(Context context) {
        // A null context gives false instead of throwing.
        return context != null && context.getApplicationContext() != null;
    }
}
