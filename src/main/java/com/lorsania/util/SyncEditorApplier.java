/*
 * Saves preference edits with blocking commit(); EditorApplier picks it below API 9.
 */
package com.lorsania.util;

import android.content.SharedPreferences;

class SyncEditorApplier extends EditorApplier {

	@Override
	public void apply(SharedPreferences.Editor edit) {
		edit.commit();
	}
}
