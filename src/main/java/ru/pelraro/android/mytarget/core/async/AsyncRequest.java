/*
 * Base for requests run by an executor. start resets the success flag and counts the attempt; the
 * subclass does its work and calls finish. finish records the result and posts onComplete to the
 * main thread when a listener is still reachable. The listener is held weakly. setListener and
 * delivery both synchronize on the request, so a listener swap cannot interleave with a
 * notification.
 */
package ru.pelraro.android.mytarget.core.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public abstract class AsyncRequest implements Request {
	private int startCount = 0;
	private int successCount = 0;
	private int failCount = 0;
	private boolean success;
	private int retries = 0;

	@Override public final int getFailCount() { return this.failCount; }
	@Override public final boolean isSuccess() { return this.success; }
	@Override public final int getRetries() { return this.retries; }
	public final void setRetries(int value) { this.retries = value; }
	
	WeakReference<RequestListener> listener;
	
	@Override
	public final synchronized void setListener(RequestListener value) {		
		this.listener = null;
		if (value != null)
			this.listener = new WeakReference<RequestListener>(value);
	}

	/**
	 * Bound to the main Looper, so onComplete runs on the main thread whatever thread calls
	 * finish.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable notifyTask = new Runnable() {
		@Override
		public final void run() {
			// Re-reads the listener when the task runs, so a listener cleared after posting gets
			// no callback.
			synchronized (AsyncRequest.this) {
				if (AsyncRequest.this.listener != null) {
					RequestListener l = AsyncRequest.this.listener.get();
					
					if (l != null)
						l.onComplete(AsyncRequest.this);
				}
			}			
		}
    };
    
    public void start(Context context) {
    	// Reset so a retried request does not report the previous attempt's success while it runs.
    	this.success = false;
		this.startCount++;
    }
    
    protected final void finish(boolean result) {
    	if (result)
    		this.successCount++;
    	else
    		this.failCount++;
    	this.success = result;
    	synchronized (this) {
			if (this.listener != null && this.listener.get() != null) {
				this.handler.post(this.notifyTask);
			}
    	}
    }
}
