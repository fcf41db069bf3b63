/*
 * Persists SharedPreferences edits asynchronously through Editor.apply(); EditorApplier picks it
 * on API 9 and above.
 */
package com.lorsania.util;

import android.annotation.TargetApi;
import android.content.SharedPreferences;

@TargetApi(9)
class AsyncEditorApplier extends EditorApplier {

	@Override
	public void apply(SharedPreferences.Editor edit) {
		edit.apply();
	}

}
