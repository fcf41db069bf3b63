/*
 * Static table of gravity and RelativeLayout rule constants, filled once at class load. On API 17
 * and later it holds the start/end values, and before that the left/right ones. Callers can use
 * one name on every version.
 */
package com.lorsania.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.Gravity;
import android.widget.RelativeLayout;

@SuppressLint("InlinedApi")
@TargetApi(17)
public class RtlRules {
    public static int startGravity;
    public static int endGravity;

    public static int alignParentStart;
    public static int alignParentEnd;
    public static int startOf;
    public static int endOf;
    public static int alignStart;
    public static int alignEnd;

    static {
        // Before API 17 start always maps to left and end to right, so layouts built from these
        // fields do not flip for right-to-left locales there.
        if (Build.VERSION.SDK_INT >= 17) {
            startGravity = Gravity.START;
            endGravity = Gravity.END;
            alignParentStart = RelativeLayout.ALIGN_PARENT_START;
            alignParentEnd = RelativeLayout.ALIGN_PARENT_END;
            startOf = RelativeLayout.START_OF;
            endOf = RelativeLayout.END_OF;
            alignStart = RelativeLayout.ALIGN_START;
            alignEnd = RelativeLayout.ALIGN_END;
        } else {
            startGravity = Gravity.LEFT;
            endGravity = Gravity.RIGHT;
            alignParentStart = RelativeLayout.ALIGN_PARENT_LEFT;
            alignParentEnd = RelativeLayout.ALIGN_PARENT_RIGHT;
            startOf = RelativeLayout.LEFT_OF;
            endOf = RelativeLayout.RIGHT_OF;
            alignStart = RelativeLayout.ALIGN_LEFT;
            alignEnd = RelativeLayout.ALIGN_RIGHT;
        }
    }

}
