package com.lorsania.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs posted tasks one at a time on a background thread, the higher priority first and, within
 * a priority, in the order they were posted.
 */
public final class TaskScheduler {

    /**
     * A single thread, so tasks never overlap. The first task posted while no thread exists starts
     * at once, outside priority order.
     */
    private static final ExecutorService EXECUTOR = new ThreadPoolExecutor(1, 1, 0L,
            TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(),
            new NamedThreadFactory("TaskScheduler"));

    private TaskScheduler() {
    }

    public static void post(Runnable task, Priority priority) {
        EXECUTOR.execute(new PrioritizedTask(task, priority));
    }
}
