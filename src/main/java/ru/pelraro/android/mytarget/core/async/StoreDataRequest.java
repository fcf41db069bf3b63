/*
 * Saves a string through DataStorage, keyed by slot id, with a lifetime, and reports whether the
 * save succeeded.
 */
package ru.pelraro.android.mytarget.core.async;

import android.content.Context;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.core.utils.DataStorage;

public final class StoreDataRequest extends AsyncRequest {
	
	private int slotId;	
	private String data;
	private long lifetime;
	
	public StoreDataRequest(long lifetime, int slotId, String data) {
		this.slotId = slotId;
		this.data = data;
		this.lifetime = lifetime;
		
	}

	@Override
	public final void start(Context context) {		
		super.start(context);
		
		DataStorage dataStorage = DataStorage.getInstance(context);
		
		// Missing storage counts as a failure rather than an exception.
		if (dataStorage == null) {
			finish(false);
			return;
		}
		// The key is the decimal slot id, e.g. slot 42 is saved under "42".
		boolean result = dataStorage.save(Integer.toString(this.slotId), this.data, this.lifetime);
		
		Tracer.d("StoreDataRequest complete with status: " + result);
		finish(result);
	}
}
