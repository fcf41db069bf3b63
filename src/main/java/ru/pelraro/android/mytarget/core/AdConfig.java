/*
 * Holds the settings for one ad slot: its id, optional custom params, a list of unique format
 * names, a cache time and a shown flag.
 */
package ru.pelraro.android.mytarget.core;

import java.util.ArrayList;

import ru.pelraro.android.mytarget.ads.CustomParams;

public final class AdConfig {
	// config	
	private int slotId = 0;
	private CustomParams customParams;	
	private ArrayList<String> formats = new ArrayList<String>();
	/**
	 * 1000 × 60 × 60 × 24 = 86,400,000 ms, one day.
	 */
	private long cacheTime = 1000 * 60 * 60 * 24;
	
	public final int getSlotId() { return this.slotId; }
	/**
	 * Returns the live list, so changes made by the caller alter this config.
	 */
	public final ArrayList<String> getFormats() { return this.formats; }
	public final CustomParams getCustomParams() { return this.customParams; }
	public final void setCustomParams(CustomParams value) { this.customParams = value; }
	public final long getCacheTime() { return this.cacheTime; };
	
	public AdConfig(int slotId) {
		this.slotId = slotId;
	}
	
	/**
	 * Rejects duplicates and keeps insertion order, which becomes the order of the formats
	 * parameter.
	 */
	public final boolean addFormat(String format) {
		if (this.formats.contains(format))
			return false;
		this.formats.add(format);
		return true;
	}
	
	private boolean shown;
	public final boolean isShown() { return this.shown; }
	/**
	 * The flag is never reset in this class.
	 */
	public final void markShown() { this.shown = true; }
}
