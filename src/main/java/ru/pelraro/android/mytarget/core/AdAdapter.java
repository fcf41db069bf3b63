/*
 * Loads one ad response for the configured slot and reports the outcome to a weakly held listener.
 * initialize must run before requestAd, which reads both the config and the context. requestAd
 * either replays onLoad for a cached, unexpired response or builds an AdRequest with query
 * parameters and hands it to RequestExecutor. The result comes back through requestListener, which
 * stores the response, clears the in-flight request, and then notifies the listener, retries, or
 * reports no ad. The request field marks a load in progress, so at most one request is outstanding
 * at a time.
 */
package ru.pelraro.android.mytarget.core;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.core.async.Request;
import ru.pelraro.android.mytarget.core.async.RequestExecutor;
import ru.pelraro.android.mytarget.core.async.RequestListener;
import ru.pelraro.android.mytarget.core.async.http.AdRequest;
import ru.pelraro.android.mytarget.core.models.AdResponse;
import ru.pelraro.android.mytarget.core.net.NetConfig;

public final class AdAdapter {
	// config
	private AdConfig config;	
	private Context context;

	private AdRequest request;
	private AdResponse response;
	
	/**
	 * Held weakly so the adapter does not keep the listener alive; once it is collected, callbacks
	 * are silently dropped.
	 */
	private WeakReference<AdListener> listener;
	
	public final AdResponse getResponse() { return this.response; }
	public final void setListener(AdListener value) {
		this.listener = null; 
		 
		if (value != null)
			this.listener = new WeakReference<AdListener>(value);
	}
	
	public AdAdapter() {
		Tracer.i("AdAdapter created. Version: 4.0.13");
	}
	
	public final void initialize(Context context, AdConfig config) {
		Tracer.d("adapter initialize...");
		// Keeps the application context rather than the caller's, so an Activity passed in is not
		// retained by the adapter.
		this.context = context.getApplicationContext();		
		this.config = config;
		Tracer.d("adapter initialized");
	}
	
	public final void requestAd(boolean anyway) {
		// Passing anyway as true skips the cache and forces a new load even when an unexpired
		// response exists.
		if (anyway == false && this.response != null && this.response.isExpired() == false) {
			if (this.listener != null) {
				AdListener l = this.listener.get();
				
				if (l != null)
					l.onLoad();
			}
		} else {
			// Cleared first, so getResponse returns null while a load is pending.
			this.response = null;
			
			// If a request is already in flight, no second one is started and the caller gets the
			// pending request's outcome.
			if (this.request == null) {
				final AdConfig adConfig = this.config;
				
				HashMap<String, String> params = new HashMap<String, String>();
				if (adConfig.getCustomParams() != null)
					adConfig.getCustomParams().putDataTo(params);
				// Put after the custom params, so it overrides a custom entry with the same key.
				params.put("adman_ver", "4.0.13");
				if (adConfig.getFormats().size() > 0) {
					String formats = null;
					for (String format : adConfig.getFormats()) {
						// Joins in insertion order, e.g. formats ["a", "b"] become "a,b".
						formats = formats == null ? format : formats + "," + format;
					}
					params.put("formats", formats);
				}

				String url = NetConfig.getAdBaseUrl() + adConfig.getSlotId() + "/";
				
				// The override replaces the whole URL, slot id included.
				if (NetConfig.overrideUrl != null)
					url = NetConfig.overrideUrl;
				
				this.request = new AdRequest(url, adConfig, params, anyway);
				this.request.setListener(requestListener);
				RequestExecutor.execute(this.request, this.context);
			}
		}
	}
	
	private RequestListener requestListener = new RequestListener() {
		@Override
		public final void onComplete(Request request) {
			// Completions from any request other than the current one are ignored.
			if (request == AdAdapter.this.request) {
				AdAdapter.this.response = AdAdapter.this.request.getResponse();
				String error = AdAdapter.this.request.getError();
				// Cleared before notifying, so a listener that calls requestAd from its callback
				// starts a fresh load.
				AdAdapter.this.request = null;
			
				// A successful request with no response is reported as onNoAd with the request's
				// error.
				if (request.isSuccess()) {
					request.setListener(null);
					if (AdAdapter.this.listener != null) {
						AdListener l = AdAdapter.this.listener.get();
			
						if (l != null) { 
							if (AdAdapter.this.response != null)
								l.onLoad();
							else
								l.onNoAd(error);
						}
					}
				} else if (request.getFailCount() < 3) {
					// try again
					AdAdapter.this.request = (AdRequest)request;
					// The listener stays attached, so this handler runs again; failCount is
					// already incremented when it gets here, so failures 1 and 2 retry and the
					// third reports onNoAd, giving three attempts in all.
					RequestExecutor.execute(request, AdAdapter.this.context);
				} else {
					request.setListener(null);
					if (AdAdapter.this.listener != null) {
						AdListener l = AdAdapter.this.listener.get();
						if (l != null) { 
							l.onNoAd(error);
						}
					}
				}
			}
		}		
	};
}
