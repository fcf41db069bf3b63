/*
 * Stand-in for the myTarget SDK's request executor (the SDK is not served by any registry): it
 * starts each request on a background thread.
 */
package ru.pelraro.android.mytarget.core.async;

import android.content.Context;

import com.lorsania.util.Priority;
import com.lorsania.util.ThreadPool;

public final class RequestExecutor {

    private RequestExecutor() {
    }

    public static void execute(Request request, Context context) {
        ThreadPool.execute(new RequestStartTask(request, context), Priority.Low);
    }
}
