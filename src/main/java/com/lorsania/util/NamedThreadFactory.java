/*
 * Makes daemon threads named after the pool plus a counter starting at 1, so a factory for "io"
 * gives io-1, io-2. Each thread drops to background priority before running its work.
 */
package com.lorsania.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background daemon threads named after their pool.
 */
class NamedThreadFactory implements ThreadFactory {

    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(new BackgroundPriorityRunnable(r), name + "-" + count.incrementAndGet());
        t.setDaemon(true);
        return t;
    }
}
