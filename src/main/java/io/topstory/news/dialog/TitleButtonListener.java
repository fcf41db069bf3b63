/*
 * Callback that BaseDialog invokes when the title icon is clicked.
 */
package io.topstory.news.dialog;

public interface TitleButtonListener {

	public void onClick2();
}
