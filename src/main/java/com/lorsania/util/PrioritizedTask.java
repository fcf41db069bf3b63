package com.lorsania.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A runnable with a priority, for the priority queues of TaskScheduler and ThreadPool: the higher
 * Priority comes first, and tasks of one priority keep the order they were posted in.
 */
class PrioritizedTask implements Runnable, Comparable<PrioritizedTask> {

    /**
     * Shared by all tasks, so ties within a priority follow creation order across every queue.
     */
    private static final AtomicLong SEQUENCE = new AtomicLong();

    final Runnable runnable;
    final Priority priority;
    private final long sequence;

    PrioritizedTask(Runnable runnable, Priority priority) {
        this.runnable = runnable;
        // A null priority counts as Normal.
        this.priority = priority == null ? Priority.Normal : priority;
        // Taken at construction, so the sequence follows the order in which tasks are made.
        this.sequence = SEQUENCE.getAndIncrement();
    }

    @Override
    public void run() {
        runnable.run();
    }

    @Override
    public int compareTo(PrioritizedTask other) {
        // Normal against Low gives 0 - 1 = -1. Normal is the lesser, and a priority queue's head
        // is its least element.
        if (priority != other.priority) {
            // Declaration order is Low, Normal: the larger ordinal runs first.
            return other.priority.ordinal() - priority.ordinal();
        }
        // Compared rather than subtracted, so a large gap between sequences cannot overflow int.
        return sequence < other.sequence ? -1 : (sequence == other.sequence ? 0 : 1);
    }
}
