/*
 * Array-backed double-ended queue built on a ring buffer whose length is a power of two. Elements
 * are added at tail and taken from head, and indices wrap by masking with length minus one. A null
 * slot means free, so nulls are rejected and an empty deque shows a null head slot with head equal
 * to tail. When an insert makes tail catch up with head, the array doubles, so outside grow() at
 * least one slot stays empty. The Collection and Queue methods delegate to the First/Last
 * variants.
 */
package com.lorsania.util;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class CircularDeque<E> extends AbstractCollection<E> implements SimpleDeque<E>,
		Serializable, Cloneable {

	/**
	 * Ring storage; starts at 16 and only doubles, so length minus one is always a valid index
	 * mask.
	 */
	E[] elements;
	int head;
	int tail;

	@SuppressWarnings("unchecked")
	public CircularDeque() {
		elements = (E[]) new Object[1 << 4];
	}

	public Object clone() {
		return copy();
	}

	/**
	 * Runs only when a full ring has tail equal to head, and unrolls it into a doubled array. With
	 * capacity 16 and head 5, slots 5..15 move to 0..10 and slots 0..4 to 11..15, then head is 0
	 * and tail 16.
	 */
	private void grow() {
		assert head == tail;
		int n = head;
		int newCapacity = elements.length;
		int r = newCapacity - n;
		newCapacity <<= 1;
		// Shifting past the int range yields a negative capacity.
		if (newCapacity < 0)
			throw new IllegalStateException("Sorry, deque too big");
		Object[] a = new Object[newCapacity];
		System.arraycopy(elements, n, a, 0, r);
		System.arraycopy(elements, 0, a, r, n);
		elements = (E[]) a;
		head = 0;
		tail = newCapacity >>> 1;
	}

	/**
	 * Copies elements in queue order into a, which must hold size() items; an empty deque copies
	 * nothing. When the ring wraps, head..end is copied first, then 0..tail.
	 */
	private <T> T[] copyElements(T[] a) {
		if (head < tail)
			System.arraycopy(elements, head, a, 0, size());
		else if (head > tail) {
			int headPortionLen = elements.length - head;
			System.arraycopy(elements, head, a, 0, headPortionLen);
			System.arraycopy(elements, 0, a, headPortionLen, tail);
		}
		return a;
	}

	public void addLast(E e) {
		if(e == null) throw new NullPointerException();
		elements[tail] = e;
		// Advances tail with wrap-around; reaching head means the ring is full and must grow
		// before the next insert.
		if ((tail = (tail + 1) & (elements.length - 1)) == head){
			grow();
		}
	}
	
	public boolean offerLast(E e) {
		addLast(e);
		return true;
	}
	
	public E removeFirst() {
		E x = pollFirst();
		if (x == null)
			throw new NoSuchElementException();
		return x;
	}
	
	/**
	 * An empty deque has a null head slot, so null comes back and head stays put; the taken slot
	 * is cleared to keep the free-slot marker.
	 */
	public E pollFirst() {
		int h = head;
		E retE = elements[h];
		if (retE != null) {
			elements[h] = null;
			head = (h + 1) & (elements.length - 1);
		}
		return retE;
	}
	
	public E getFirst() {
		E retE = elements[head];
		if(retE != null)
		return retE;
		else
			throw new NoSuchElementException();
	}
	
	public E peekFirst() {
		return elements[head];
	}
	
	/**
	 * Scans from head up to the first null slot, which is tail at the latest, and removes a match
	 * through removeAtIndex.
	 */
	public boolean removeFirstOccurrence(Object o) {
		if (o == null)
			return false;
		int mask = elements.length - 1;
		int i = head;
		E x;
		while ((x = elements[i]) != null) {
			if (o.equals(x)) {
				removeAtIndex(i);
				return true;
			}
			i = (i + 1) & mask;
		}
		return false;
	}

	@Override
	public boolean add(E e) {
		addLast(e);
		return true;
	}

	@Override
	public boolean offer(E e) {
		return offerLast(e);
	}

	@Override
	public E remove() {
		return removeFirst();
	}

	@Override
	public E poll() {
		return pollFirst();
	}

	@Override
	public E element() {
		return getFirst();
	}

	@Override
	public E peek() {
		return peekFirst();
	}
	
	private void checkInvariants() {
		assert elements[tail] == null;
		assert head == tail ? elements[head] == null : (elements[head] != null && elements[(tail - 1) & (elements.length - 1)] != null);
		assert elements[(head - 1) & (elements.length - 1)] == null;
	}

	/**
	 * Removes index by shifting the shorter side one slot. front counts elements before index,
	 * back counts slots from index to tail. Returns false when the front part moved and head
	 * advanced, true when the back part moved and tail retreated. Example: capacity 16, head 2,
	 * tail 10, index 4 gives front 2 and back 6, so slots 2..3 move to 3..4 and head becomes 3.
	 */
	boolean removeAtIndex(int index) {
		boolean retBoolean = false;
		checkInvariants();
		final E[] es = elements;
		final int mask = es.length - 1;
		final int h = head;
		final int t = tail;
		final int front = (index - h) & mask;
		final int back = (t - index) & mask;
		
		// An index outside the occupied range means the deque changed under the caller.
		if (front >= ((t - h) & mask))
			throw new ConcurrentModificationException();
		if (front < back) {
			if (h <= index)
				System.arraycopy(es, h, es, h + 1, front);
			else { 
				// Index sits below head in wrapped storage: shift 0..index-1 up, carry the last
				// slot into 0, then shift head..mask-1 up.
				System.arraycopy(es, 0, es, 1, index);
				es[0] = es[mask];
				System.arraycopy(es, h, es, h + 1, mask - h);
			}
			es[h] = null;
			head = (h + 1) & mask;
		} else {
			if (index < t) { 
				System.arraycopy(es, index + 1, es, index, back);
				tail = t - 1;
			} else { 
				// Index sits past tail in wrapped storage: shift index+1..mask down, carry slot 0
				// into the last slot, then shift 1..t down.
				System.arraycopy(es, index + 1, es, index, mask - index);
				es[mask] = es[0];
				System.arraycopy(es, 1, es, 0, t);
				tail = (t - 1) & mask;
			}
			retBoolean = true;
		}
		return retBoolean;
	}

	public static <T> T[] copyOfRange(T[] original, int from, int to) {
		final int originalLength = original.length;
		if (from > to)
			throw new IllegalArgumentException();
		if (from < 0 || from > originalLength)
			throw new ArrayIndexOutOfBoundsException();
		final int newLength = to - from;
		final int copyLength = Math.min(newLength, originalLength - from);
		@SuppressWarnings("unchecked")
		T[] copy = (T[]) Array.newInstance(original.getClass()
				.getComponentType(), newLength);
		System.arraycopy(original, from, copy, 0, copyLength);
		return copy;
	}

	public static <T> T[] copyOf(T[] original, int newLength) {
		if (original == null)
			throw new NullPointerException();

		if (newLength < 0)
			throw new NegativeArraySizeException();
		return copyOfRange(original, 0, newLength);
	}

	@Override
	
	public int size() {
		// Masking handles wrap-around: head 14 and tail 2 in 16 slots give (2-14)&15 = 4.
		return (tail - head) & (elements.length - 1);

	}

	public boolean isEmpty() {
		return head == tail;
	}

	public Iterator<E> iterator() {
		return new DequeIterator(this);
	}
	
	@Override
	public boolean contains(Object o) {
		if (o == null)
			return false;
		int mask = elements.length - 1;
		int i = head;
		@SuppressWarnings("unused")
		E x;
		while ((x = elements[i]) != null) {
			if (o.equals(x))
				return true;
			i = (i + 1) & mask;
		}
		return false;
	}

	@Override
	public boolean remove(Object o) {
		return removeFirstOccurrence(o);
	}

	@Override
	public void clear() {
		int h = head;
		int t = tail;
		if (h != t) {
			tail = head = 0;
			int i = h;
			int mask = elements.length - 1;
			do {
				elements[i] = null;
				i = (i + 1) & mask;
			} while (i != t);
		}
	}

	@Override
	public Object[] toArray() {
		return copyElements(new Object[size()]);
	}

	public <T> T[] toArray(T[] a) {
		int size = size();
		@SuppressWarnings("unchecked")
		T[] array = a.length >= size ? a : (T[]) Array.newInstance(a
				.getClass().getComponentType(), size);

		copyElements(array);
		// The slot right after the last element is nulled when the caller's array is larger.
		if (array.length > size)
			array[size] = null;
		return array;
	}

	public CircularDeque<E> copy() {
		try {
			@SuppressWarnings("unchecked")
			CircularDeque<E> c = (CircularDeque<E>) super.clone();
			// super.clone() shares the array, so the copy gets its own array of the same length;
			// the elements themselves stay shared.
			c.elements = CircularDeque.copyOf(elements, elements.length);
			return c;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}
}
