package com.lorsania.util;

/**
 * Runs a BackgroundTask's doInBackground on a pool thread, then hands the result to the main
 * thread.
 */
class BackgroundTaskRunnable<Params, Result> implements Runnable {

    private final BackgroundTask<Params, ?, Result> task;
    private final Params[] params;

    BackgroundTaskRunnable(BackgroundTask<Params, ?, Result> task, Params[] params) {
        this.task = task;
        this.params = params;
    }

    @Override
    public void run() {
        // If doInBackground throws, nothing is posted and onPostExecute is never called.
        Result result = task.doInBackground(params);
        // Posted after any progress from this thread, so onPostExecute comes last.
        UIUtil.getMainHandler().post(new PostExecuteRunnable<Result>(task, result));
    }
}
