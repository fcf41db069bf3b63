package com.lorsania.util;

import java.util.Queue;

/**
 * A queue that also works at its ends, as CircularDeque does.
 */
interface SimpleDeque<E> extends Queue<E> {

    void addLast(E e);

    boolean offerLast(E e);

    E removeFirst();

    E pollFirst();

    E getFirst();

    E peekFirst();

    boolean removeFirstOccurrence(Object o);
}
