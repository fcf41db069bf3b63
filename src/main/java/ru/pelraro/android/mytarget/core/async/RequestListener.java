/*
 * Callback that receives the finished request, from which the caller reads its success and
 * results.
 */
package ru.pelraro.android.mytarget.core.async;

public interface RequestListener {
	void onComplete(Request request);
}
