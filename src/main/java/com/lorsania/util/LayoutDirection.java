/*
 * RTL helpers built on RtlRules' constants. updateLayoutDirection2 caches a Configuration's layout
 * direction, and mirrorDrawable reads that cache to decide whether to wrap a drawable in
 * MirrorDrawable. isConfigRtl and isContextRtl read the direction fresh each time. Below API 17
 * every helper falls back to left-to-right behaviour.
 */
package com.lorsania.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.lorsania.drawable.MirrorDrawable;

@SuppressLint("NewApi")
@TargetApi(17)
public final class LayoutDirection extends RtlRules {
    /**
     * 0 is View.LAYOUT_DIRECTION_LTR; stays 0 until updateLayoutDirection2 runs on API 17 or
     * later.
     */
    private static int layoutDirection = 0;

    static public void updateLayoutDirection2(Configuration config) {
        if (config != null && Build.VERSION.SDK_INT >= 17) {
            layoutDirection = config.getLayoutDirection();
            Log.d("LayoutDirection", "updateLayoutDirection(Config->%d)", layoutDirection);
        }
    }

    static public void setPaddingCompat(View v, int start, int top, int end, int bottom) {
        if (v == null) return;

        // Below API 17, start and end are applied as left and right.
        if (Build.VERSION.SDK_INT >= 17) {
            v.setPaddingRelative(start, top, end, bottom);
        } else {
            v.setPadding(start, top, end, bottom);
        }
    }

    static public boolean isContextRtl(Context context) {
        return context != null && isConfigRtl(context.getResources().getConfiguration());
    }

    static public boolean isConfigRtl(Configuration config) {
        if (config != null) {
            int layoutDirection = 0;
            if (Build.VERSION.SDK_INT >= 17) {
                layoutDirection = config.getLayoutDirection();
            }
            return View.LAYOUT_DIRECTION_RTL == layoutDirection;
        }
        return false;
    }

    static public final Drawable mirrorDrawable(Drawable drawable, boolean isAuto) {
        if (drawable != null && Build.VERSION.SDK_INT >= 17) {
            // Only an automatic request with a cached non-LTR direction wraps the drawable; a
            // ColorDrawable is one flat fill and is returned unchanged.
            if (isAuto && layoutDirection != 0 && !(drawable instanceof ColorDrawable)) {
                MirrorDrawable dr = new MirrorDrawable(drawable);
                dr.setMirrorDirection(layoutDirection);
                return dr;
            }
        }
        return drawable;
    }
}
