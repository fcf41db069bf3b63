/*
 * Lazily picks, and caches in one static instance, how SharedPreferences edits are saved: apply()
 * from Gingerbread on, blocking commit() before it.
 */
package com.lorsania.util;

import android.content.SharedPreferences;
import android.os.Build;

public abstract class EditorApplier {

	public abstract void apply(SharedPreferences.Editor edit);

	private static EditorApplier instance;

	public static EditorApplier getInstance() {
		if (instance == null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				instance = new AsyncEditorApplier();
			} else {
				instance = new SyncEditorApplier();
			}
		}

		return instance;
	}
}
