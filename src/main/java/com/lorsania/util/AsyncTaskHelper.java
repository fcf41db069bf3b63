package com.lorsania.util;

/**
 * Starts BackgroundTasks on the ThreadPool at a priority.
 */
public final class AsyncTaskHelper {

    private AsyncTaskHelper() {
    }

    @SafeVarargs
    public static <P> void execute(BackgroundTask<P, ?, ?> task, Priority priority, P... params) {
        // Returns at once. doInBackground runs later on the pool.
        task.execute(priority, params);
    }
}
