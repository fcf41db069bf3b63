/*
 * Checks the order in which TaskScheduler runs tasks. Tasks waiting in its queue run by priority,
 * Normal before Low, and in post order within one priority. A GateTask keeps the thread busy until
 * the test releases its latch. Each RecordTask appends its name to a shared list and counts down a
 * shared latch that the test waits on.
 */
package com.lorsania.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {

    static class GateTask implements Runnable {
        final CountDownLatch gate;

        GateTask(CountDownLatch gate) {
            this.gate = gate;
        }

        @Override
        public void run() {
            try {
                // The wait is timed, so the gate opens after 5 s even if countDown never comes.
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, which catching the exception cleared.
                Thread.currentThread().interrupt();
            }
        }
    }

    static class RecordTask implements Runnable {
        final List<String> order;
        final String name;
        final CountDownLatch done;

        RecordTask(List<String> order, String name, CountDownLatch done) {
            this.order = order;
            this.name = name;
            this.done = done;
        }

        @Override
        public void run() {
            order.add(name);
            done.countDown();
        }
    }

    @Test
    public void postRunsWaitingTasksByPriorityThenInPostOrder() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(4);
        // The list is synchronized because the tasks write to it from the scheduler's thread while
        // the test thread reads it.
        List<String> order = Collections.synchronizedList(new ArrayList<String>());

        // The first task holds the scheduler's thread while the others wait in its queue.
        TaskScheduler.post(new GateTask(gate), Priority.Normal);
        TaskScheduler.post(new RecordTask(order, "low1", done), Priority.Low);
        TaskScheduler.post(new RecordTask(order, "normal1", done), Priority.Normal);
        TaskScheduler.post(new RecordTask(order, "low2", done), Priority.Low);
        TaskScheduler.post(new RecordTask(order, "normal2", done), Priority.Normal);
        gate.countDown();

        // Fails instead of hanging when the four tasks have not all run within 5 s.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("normal1", "normal2", "low1", "low2"), order);
    }
}
