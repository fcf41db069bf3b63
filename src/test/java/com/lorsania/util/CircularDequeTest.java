/*
 * Checks CircularDeque against ArrayDeque as a reference. Each helper applies the same operation
 * to both, and assertSameOrder compares their contents, iteration order and size after each step.
 */
package com.lorsania.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class CircularDequeTest {

    private final CircularDeque<Integer> deque = new CircularDeque<Integer>();
    private final ArrayDeque<Integer> expected = new ArrayDeque<Integer>();

    private void addLast(int from, int to) {
        for (int i = from; i < to; i++) {
            deque.addLast(i);
            expected.addLast(i);
        }
    }

    private void removeFirst(int count) {
        for (int i = 0; i < count; i++) {
            assertEquals(expected.removeFirst(), deque.removeFirst());
        }
    }

    /**
     * Compares through ArrayList's copying constructor, which goes through toArray, then through a
     * for-each loop and then through size, so bulk copying and the iterator are both covered.
     */
    private void assertSameOrder() {
        assertEquals(new ArrayList<Integer>(expected), new ArrayList<Integer>(deque));
        ArrayList<Integer> iterated = new ArrayList<Integer>();
        for (Integer i : deque) {
            iterated.add(i);
        }
        assertEquals(new ArrayList<Integer>(expected), iterated);
        assertEquals(expected.size(), deque.size());
    }

    @Test
    public void keepsOrderThroughAddsAndRemovesAtBothEnds() {
        // Head moves to slot 10 of 16, then the tail wraps past the array end.
        addLast(0, 12);
        removeFirst(10);
        // With the head at slot 10 of 16, values 10 to 15 fill slots 10 to 15 and values 16 to 19
        // wrap into slots 0 to 3.
        addLast(12, 20);
        assertSameOrder();

        // Removals while wrapped: near the tail, near the head and in the wrapped high part.
        for (int value : new int[] {17, 11, 15}) {
            assertTrue(deque.remove(Integer.valueOf(value)));
            expected.remove(Integer.valueOf(value));
            assertSameOrder();
        }

        // Growing keeps the wrapped order.
        addLast(20, 45);
        // Seven values remain and 25 more are added, 32 in all, which is more than 16 slots, so
        // the array has to grow.
        assertSameOrder();

        // The iterator's remove on both sides of the middle.
        Iterator<Integer> it = deque.iterator();
        while (it.hasNext()) {
            if (it.next() % 4 == 0) {
                it.remove();
            }
        }
        Iterator<Integer> ref = expected.iterator();
        while (ref.hasNext()) {
            if (ref.next() % 4 == 0) {
                ref.remove();
            }
        }
        assertSameOrder();
        // 44 is a multiple of 4, so the iterator removed it.
        assertFalse(deque.contains(44));
        assertEquals(expected.peekFirst(), deque.peek());

        // Drains every remaining value and compares each one with the reference as it comes off.
        removeFirst(expected.size());
        assertTrue(deque.isEmpty());
    }

    /**
     * After three adds and three removes the deque is empty, and one more removeFirst must throw
     * instead of returning null.
     */
    @Test(expected = NoSuchElementException.class)
    public void removeFirstOnEmptyThrows() {
        addLast(0, 3);
        removeFirst(3);
        deque.removeFirst();
    }
}
