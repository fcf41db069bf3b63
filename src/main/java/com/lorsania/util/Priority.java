/*
 * Two priority levels; Low has ordinal 0 and Normal ordinal 1.
 */
package com.lorsania.util;

/**
 * 优先级。
 */
public enum Priority {
	Low, Normal
}
