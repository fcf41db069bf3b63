/*
 * BackgroundTaskRunnable posts this to the main handler once doInBackground returns; run passes
 * the kept result, even null, to the task's onPostExecute.
 */
package com.lorsania.util;

/**
 * Delivers a BackgroundTask's result on the main thread.
 */
class PostExecuteRunnable<Result> implements Runnable {

    private final BackgroundTask<?, ?, Result> task;
    private final Result result;

    PostExecuteRunnable(BackgroundTask<?, ?, Result> task, Result result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        task.onPostExecute(result);
    }
}
