/*
 * Callback that BaseDialog forwards its show event to, when one is set.
 */
package io.topstory.news.dialog;

import android.content.DialogInterface;

public interface ShowListener {

	public void onShow(DialogInterface dialog);
}
