package com.lorsania.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A few background threads. When all are busy, waiting tasks start by priority, then in the
 * order they came.
 */
public final class ThreadPool {

    /**
     * With core and maximum both four, the unbounded queue never fills, so no more threads start.
     */
    private static final int THREADS = 4;

    /**
     * Core threads do not time out, so the four threads stay alive once started.
     */
    private static final ExecutorService EXECUTOR = new ThreadPoolExecutor(THREADS, THREADS, 0L,
            TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(),
            new NamedThreadFactory("ThreadPool"));

    private ThreadPool() {
    }

    public static void execute(Runnable task, Priority priority) {
        EXECUTOR.execute(new PrioritizedTask(task, priority));
    }
}
