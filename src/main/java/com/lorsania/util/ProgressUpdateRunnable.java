package com.lorsania.util;

/**
 * Delivers a BackgroundTask's progress values on the main thread.
 */
class ProgressUpdateRunnable<Progress> implements Runnable {

    private final BackgroundTask<?, Progress, ?> task;
    private final Progress[] values;

    ProgressUpdateRunnable(BackgroundTask<?, Progress, ?> task, Progress[] values) {
        // Keeps the array as given; the task receives the same array that was posted.
        this.task = task;
        this.values = values;
    }

    @Override
    public void run() {
        task.onProgressUpdate(values);
    }
}
