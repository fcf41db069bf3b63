/*
 * Contract for work that is started with a Context and reports its success and failure count to a
 * listener.
 */
package ru.pelraro.android.mytarget.core.async;

import android.content.Context;

public interface Request {
	int getFailCount();	
	boolean isSuccess();
	int getRetries();
	
	void setListener(RequestListener value);
	void start(Context context);
}
