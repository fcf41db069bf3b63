package com.lorsania.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Screen size, orientation and density helpers.
 */
public final class DisplayManager {

    private DisplayManager() {
    }

    /**
     * Converts dp to pixels for the screen density. Takes no context, so it can run in static
     * initialisers: the system resources carry the density.
     */
    public static int dipToPixel(int dp) {
        // System resources give the device density without needing a context.
        float density = Resources.getSystem().getDisplayMetrics().density;
        // The + 0.5f rounds to nearest for non-negative values. For example, 3 dp at density 1.5
        // gives 4.5 + 0.5, so 5 px. Negative values truncate toward zero.
        return (int) (dp * density + 0.5f);
    }

    public static boolean isLandscape(Context context) {
        // An undefined orientation makes both isLandscape and isPortrait false.
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Width in the current orientation.
     */
    public static int screenWidthPixel(Context context) {
        // Width and height swap when the device rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height in the current orientation.
     */
    public static int screenHeightPixel(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
