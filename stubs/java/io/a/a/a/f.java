/*
 * Stand-in for the crash reporter's SDK entry point (Fabric), which no registry serves.
 * It keeps the kits it is started with in memory and logs them; it sends nothing.
 */
package io.a.a.a;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class f {
    private static final List<Object> KITS = new ArrayList<Object>();

    public static void a(Context context, Object... kits) {
        KITS.addAll(Arrays.asList(kits));
        Log.i("CrashReporterStub", "started with " + KITS);
    }
}
