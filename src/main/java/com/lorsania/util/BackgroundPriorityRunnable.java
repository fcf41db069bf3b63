package com.lorsania.util;

import android.os.Process;

/**
 * Lowers the thread to background priority, then runs the pool's worker loop.
 */
class BackgroundPriorityRunnable implements Runnable {

    private final Runnable worker;

    BackgroundPriorityRunnable(Runnable worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        // Set on the pool thread itself before its worker loop, so every task it runs has
        // background priority.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        worker.run();
    }
}
