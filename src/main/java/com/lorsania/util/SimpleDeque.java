package com.lorsania.util;

import java.util.Queue;

/**
 * The queue type CircularDeque implements; CircularDeque adds the work at its ends.
 */
interface SimpleDeque<E> extends Queue<E> {
}
