/*
 * Part of the stand-in for the myTarget SDK's request executor: runs one request's start.
 */
package ru.pelraro.android.mytarget.core.async;

import android.content.Context;

class RequestStartTask implements Runnable {

    final Request request;
    final Context context;

    RequestStartTask(Request request, Context context) {
        this.request = request;
        this.context = context;
    }

    @Override
    public void run() {
        request.start(context);
    }
}
