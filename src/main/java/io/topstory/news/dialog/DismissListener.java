/*
 * Callback that BaseDialog forwards its dismiss event to, when one is set.
 */
package io.topstory.news.dialog;

import android.content.DialogInterface;

public interface DismissListener {

	public void onDismiss(DialogInterface dialog);
}
