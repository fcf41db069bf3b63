/*
 * Gives each thread its own 20-char buffer, created on its first get().
 */
package com.lorsania.util;

final class ThreadLocalCharBuffer extends ThreadLocal<char[]> {
	@Override
	protected char[] initialValue() {
		return createBuffer();
	}
	
	protected char[] createBuffer(){
		return new char[20];
	}
}
