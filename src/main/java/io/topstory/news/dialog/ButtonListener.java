/*
 * Callback for BaseDialog's OK (positive) and cancel (negative) button clicks.
 */
package io.topstory.news.dialog;

public interface ButtonListener {

	public void onPositiveClick();
	public void onNegativeClick();
}
