/*
 * Callback that BaseDialog asks about key events; returning true consumes the event.
 */
package io.topstory.news.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public interface KeyListener {

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event);
}
