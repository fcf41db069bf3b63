/*
 * Walks a SparseArray's values in index order; index holds the last returned position and starts
 * at -1.
 */
package com.lorsania.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.SparseArray;

import java.util.Iterator;

/**
 * SparseArray的迭代器封装。
 */
public class SparseArrayIterator<E> implements Iterator<E> {
	private int index;
	private final SparseArray<E> array;

	/**
	 * Constructor.
	 * 
	 * @param a
	 *            要迭代的 {@link SparseArray} 。
	 */
	public SparseArrayIterator(SparseArray<E> a) {
		super();
		index = -1;
		if (a == null) {
			throw new IllegalArgumentException("array may not be null.");
		}
		array = a;
	}

	@Override
	public boolean hasNext() {
		return array.size() > 0 && (index + 1 < array.size());
	}

	@Override
	public E next() {
		index += 1;
		return array.valueAt(index);
	}

	@TargetApi(11)
	@Override
	public void remove() {
		// removeAt exists from Honeycomb; earlier versions remove by the key at the cursor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			array.removeAt(index);
		} else {
			int key = array.keyAt(index);
			array.remove(key);
		}
		// Stepping back makes the next next() read this index again, where the following entry now
		// sits.
		index -= 1;
	}

}
