package com.lorsania.util;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates a CircularDeque from head to tail. Its remove() uses removeAtIndex's answer to know
 * whether the next element moved back into the removed slot.
 */
class DequeIterator<E> implements Iterator<E> {

    /**
     * elements.length is a power of two, so & (length - 1) wraps an index.
     */
    private final CircularDeque<E> deque;

    /** Index of the element next() returns. */
    private int cursor;

    /** Tail when the iterator was made or last removed; a change means outside modification. */
    private int fence;

    /** Index of the element last returned, -1 when remove() is not allowed. */
    private int lastRet = -1;

    DequeIterator(CircularDeque<E> deque) {
        this.deque = deque;
        cursor = deque.head;
        fence = deque.tail;
    }

    @Override
    public boolean hasNext() {
        return cursor != fence;
    }

    @Override
    public E next() {
        if (cursor == fence) {
            throw new NoSuchElementException();
        }
        E result = deque.elements[cursor];
        // A changed tail or an empty slot means the deque changed outside this iterator.
        if (deque.tail != fence || result == null) {
            throw new ConcurrentModificationException();
        }
        lastRet = cursor;
        // For example, with 16 slots, cursor 15 wraps to 0.
        cursor = (cursor + 1) & (deque.elements.length - 1);
        return result;
    }

    @Override
    public void remove() {
        if (lastRet < 0) {
            throw new IllegalStateException();
        }
        // On false the next element did not move, so cursor is left as it is.
        if (deque.removeAtIndex(lastRet)) {
            // The tail side moved back one slot: the next element now sits where the removed one was.
            cursor = (cursor - 1) & (deque.elements.length - 1);
            // Takes the new tail, so this iterator's own removal is not seen as an outside change.
            fence = deque.tail;
        }
        // One remove() per next(). A second call throws IllegalStateException.
        lastRet = -1;
    }
}
