/*
 * Resolves service host names from a configuration cached in memory, which is loaded once from
 * ConfigFileStore or else taken from the map the subclass supplies through getDefaultConfig.
 * parseConfig keeps only the keys listed in hostKeys, trimmed and non-empty. refreshAsync hands a
 * RefreshRunnable to UIUtil.runOnUiThread so the client can fetch a new configuration. getHost
 * checks the cache first and falls back to the defaults per key.
 */
package com.lorsania.nameservice;

import android.content.Context;
import android.text.TextUtils;

import com.lorsania.nameservice.net.NameServiceClient;
import com.lorsania.nameservice.net.NameServiceConfig;
import com.lorsania.util.Log;
import com.lorsania.util.StringUtil;
import com.lorsania.util.UIUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NameServiceManager {
	private String[] hostKeys = new String[] {
			"topstory"
			,"newsApiHost"
			, "recordInstalledHost"
			, "pushApiHost"
			, "activateS2SHost"
			, "newsServiceHost"
			, "pushServiceCometdHost"
			, "accountServiceHost"
			, "checkStatusHost"
		};
	
	ConfigFileStore store;
	NameServiceClient client;
	
	volatile HashMap<String, String> cachedConfig;
	
	/**
	 * When no valid saved file exists, getConfig calls getDefaultConfig here, before the subclass
	 * constructor body runs, so that method must not rely on fields the subclass sets there.
	 */
	public NameServiceManager(Context c, NameServiceConfig config) {
		client = new NameServiceClient(c, config);
		store = new ConfigFileStore(c);
		
		getConfig();
	}
	
	protected abstract HashMap<String, String> getDefaultConfig();
	
	public void clearStore(){
		this.store.deleteFile();
	}
	
	public void refresh(){
		refreshAsync(null);
	}
	
	public void refreshAsync(UpdateListener l){
		UIUtil.runOnUiThread(new RefreshRunnable(this, l));
	}
	
	public HashMap<String, String> getConfig() {
		if (cachedConfig == null) {
			// double check to prevent multiple read
			synchronized (NameServiceManager.this) {
				if (cachedConfig == null) {
					try {
						// A missing file loads as empty text, which makes new JSONObject throw
						// JSONException; that exception is ignored, so the defaults below take
						// over.
						String saved = store.loadConfig();
						cachedConfig = parseConfig(new JSONObject(saved));
					} catch (JSONException e) {
					} catch (Exception e) {
						Log.e("NameServiceManager", e.getMessage());
					}
					if (cachedConfig == null) {
						cachedConfig = getDefaultConfig();
					} 

				}
			}
		} 
		return cachedConfig;
	}
	
	
	/**
	 * Falls back per key: if the cache holds newsApiHost but lacks pushApiHost, the first comes
	 * from the cache and the second from getDefaultConfig. Returns null when neither source has a
	 * non-empty value.
	 */
	public String getHost(String key) {
		String host = null;
		getConfig();
		if (cachedConfig != null && cachedConfig.containsKey(key)) {
			host = cachedConfig.get(key);
		}
		
		if (TextUtils.isEmpty(host)) {
			HashMap<String, String> defaultConfig = getDefaultConfig();
			if (defaultConfig != null && defaultConfig.containsKey(key)) {
				host = defaultConfig.get(key);
			}
		}
		
		return host;
	}
	
	@Override
	public String toString() {
		JSONObject object = new JSONObject();
		String host;
		try {
			for (String hostKey: hostKeys) {
				host = getHost(hostKey);
				if (!TextUtils.isEmpty(host)) {
					object.put(hostKey, host);
				}
			}
		} catch (JSONException e) {
			
		}
		return object.toString();
	}
	
	HashMap<String, String> parseConfig(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		for (String key: hostKeys) {
			// optString returns an empty string for an absent key, so missing and blank values are
			// both dropped.
			String value = jsonObject.optString(key).trim();
			if (!TextUtils.isEmpty(value)) {
				map.put(key, value);
			}
		}
		return map;
	}
	
	/**
	 * Two nulls count as equal and a single null as different; otherwise the maps must be the same
	 * size, and every key of map1 must exist in map2 with a value StringUtil.isEqual accepts.
	 */
	static boolean configsDiffer (HashMap<String, String> map1, HashMap<String, String> map2) {
		if (map1 == null && map2 == null) {
			return false;
		} else if (map1 == null || map2 == null) {
			return true;
		}
		
		// at this point map1 and map2 are both non-null
		if (map1.size() != map2.size()) {
			return true;
		}
		Set<Entry<String, String>> set1 = map1.entrySet();
		Iterator<Entry<String, String>> iteratorInMap1 = set1.iterator();
		while (iteratorInMap1.hasNext()) {
			Entry<String, String> entry = iteratorInMap1.next();
			String key = entry.getKey();
			if (!map2.containsKey(key)) {
				return true;
			}
			String map2Value = map2.get(key);
			String map1Value = entry.getValue();
			if (!StringUtil.isEqual(map2Value, map1Value)) {
				return true;
			}
		}
		return false;
	}
}
