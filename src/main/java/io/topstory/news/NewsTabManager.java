/*
 * Keeps the in-memory list of news tabs. It loads the list from a local file, falling back to a
 * bundled asset for the current locale, saves edits and passes enabled tabs to a TabsListener.
 * When category ids change, it reloads local tabs and sends the ids as user preferences.
 * TabSyncCallback then calls onServerTabsFetched, which requests server tabs once per pending
 * edit. Their merge task, ServerTabsMergeTask, runs on the UI thread, reads the package-visible
 * tabs and listener fields, and may call onTabsChanged with a merged list.
 */
package io.topstory.news;

import android.content.res.AssetManager;
import android.preference.PreferenceManager;

import com.lorsania.util.IOUtilities;
import com.lorsania.util.Log;
import com.lorsania.util.StringUtil;
import com.news.matrix.AppContext;

import io.topstory.news.common.JsonArrayHandler;
import io.topstory.news.common.data.NewsDataType;
import io.topstory.news.data.NewsRequestWrapper;
import io.topstory.news.data.Tab;
import io.topstory.news.data.TabOrderComparator;
import io.topstory.news.util.NewsUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsTabManager {
	static final String TAG = "NewsTabManager";
	private static volatile NewsTabManager instance = null;
	private static Object lock = new Object();
	TabsListener listener;
	/**
	 * Set only when non-empty ids are sent, and cleared right after the server tab request, so
	 * each edit triggers at most one sync.
	 */
	private boolean hasPendingEdit = false;
	private JsonArrayHandler serverCallback = new ServerTabsCallback(this);

	List<Tab> tabs = new ArrayList<Tab>();

    private NewsTabManager() {
    }

	public void setListener(TabsListener listener) {
		this.listener = listener;
	}

	public static NewsTabManager getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new NewsTabManager();
				}
			}
		}
		return instance;
	}

	public Tab findTabById(int id) {
		for (Tab tab : tabs) {
			if (tab.id == id) {
				return tab;
			}
		}
		return null;
	}

	public void refresh() {
		loadLocalTabs();
	}

	public void onCategoryIdsChanged(ArrayList<String> ids) {
		// Null or empty ids only reload local tabs; no preferences are sent and no pending edit is
		// recorded.
		if (ids == null || ids.size() < 1) {
			refresh();
			return;
		}
		hasPendingEdit = true;
		loadLocalTabs();
		fetchServerTabs(ids);
	}

	private void fetchServerTabs(ArrayList<String> ids) {
		NewsRequestWrapper.getInstance().sendUserPreferences(ids,
				new TabSyncCallback(this));
	}

	/**
	 * TabSyncCallback calls this on both success and error of the preferences request. It does
	 * nothing unless an edit is pending.
	 */
	final void onServerTabsFetched() {
		if (hasPendingEdit) {
			syncServerTabs();
			hasPendingEdit = false;
		}
	}

	private void loadLocalTabs() {
		try {
			// local Tabs;
			String json = readLocalTabsJson();
			Log.d(TAG, "fetchLocalNewsTabs success content=%s", json);
			// parseTabs sorts by order. The dedupe then keeps the first tab of each id and
			// renumbers orders by position.
			List<Tab> parsedTabs = parseTabs(new JSONArray(json));
			tabs.clear();
			tabs.addAll(parsedTabs);
			dedupeTabs(tabs);
			// after refresh local Tabs, send back to Tabs list to update the
			// UI immediately
			if (listener != null) {
				List<Tab> subscribedTabs = new ArrayList<Tab>();
				splitTabs(subscribedTabs, null);
				listener.onTabsChanged(subscribedTabs);
			}
		} catch (IOException e) {
			// On a read or parse error the current tabs stay unchanged, because clear runs only
			// after parsing succeeds, and the listener is not called.
			Log.e(TAG, "fetchLocalNewsTabs with IOException", e);
		} catch (JSONException e) {
			Log.e(TAG, "fetchLocalNewsTabs with JSONException", e);
		}
	}

	private void syncServerTabs() {
		NewsRequestWrapper.getInstance().requestTabs(false, serverCallback);
	}

	final List<Tab> getCachedServerTabs() {
		List<Tab> cachedServerTabs = new ArrayList<Tab>();
		File file = getTabsCacheFile();
		// A missing file or unparsable JSON gives an empty list.
		if (file.exists()) {
			String json = IOUtilities.readFile(file.getAbsolutePath());
			try {
				cachedServerTabs
						.addAll(parseTabs(new JSONArray(json)));
			} catch (JSONException e) {
				Log.e(TAG, "getCachedServerNewsTabs exception. e = " + e);
			}
		}
		return cachedServerTabs;
	}

	void saveServerTabsToCache(List<Tab> tabs) {
		try {
			writeTabsFile(getTabsCacheFile(), tabs);
		} catch (IOException e) {
			Log.e(TAG, "saveServerNewsTabsToCacheFile exception. e = " + e);
		}
	}

	private File getTabsCacheFile() {
		return AppInfo.getInstance().getServerNewsTabsStoreFile();
	}

	/**
	 * Builds new Tab objects with the same six fields, so the merge task can edit the copy without
	 * touching the live list.
	 */
	public List<Tab> copyTabs() {
		int count = tabs.size();
		List<Tab> tabs = new ArrayList<Tab>(count);
		for (int i = 0; i < count; i++) {
			Tab tabInfo = this.tabs.get(i);
			Tab newTab = new Tab(tabInfo.id, tabInfo.name,
					tabInfo.feature, tabInfo.order, tabInfo.enabled,
					tabInfo.type);
			tabs.add(newTab);
		}
		return tabs;
	}

	/**
	 * Replaces the list, then renumbers it: enabled tabs keep their given order as 0..e-1 and
	 * disabled tabs follow. Example: [A on, B off, C on] becomes A=0, C=1, B=2 and sorts to [A, C,
	 * B]. The result is saved, with errors only logged, and the listener receives only the enabled
	 * tabs.
	 */
	public void onTabsChanged(List<Tab> tabs) {
		this.tabs.clear();
		this.tabs.addAll(tabs);
		List<Tab> enabledTabs = new ArrayList<Tab>();
		List<Tab> disabledTabs = new ArrayList<Tab>();
		splitTabs(enabledTabs, disabledTabs);
		int enabledSize = enabledTabs.size();
		int disabledSize = disabledTabs.size();
		for (int i = 0; i < enabledSize; i++) {
			Tab tab = enabledTabs.get(i);
			tab.order = i;
		}
		for (int i = 0; i < disabledSize; i++) {
			Tab tab = disabledTabs.get(i);
			tab.order = enabledSize + i;
		}
		sortTabs(this.tabs);
		try {
			saveTabs();
		} catch (IOException e) {
			Log.e(TAG, "save tabInfos with IOException", e);
		}

		if (listener != null) {
			listener.onTabsChanged(enabledTabs);
		}
	}

	private String readLocalTabsJson() throws IOException {
		return readTabsContent(getLocalTabsFile(), "news_tabs_store");
	}

	private String readTabsContent(File file, String assetFileName)
			throws IOException {
		String json = null;
		if (file != null && file.exists()) {
			json = IOUtilities.readFile(file.getAbsolutePath());
		}

		if (StringUtil.isEmpty(json)) {
			json = readAssetTabs(assetFileName);
		}
		return json;
	}

	private String readAssetTabs(String assetFileName) throws IOException {
		AssetManager assets = AppContext.getInstance().getAssets();
		// Example: with locale en_US the asset read is tabinfo/news_tabs_store_en_US. A missing
		// asset makes open throw an IOException.
		String fileName = assetFileName + '_' + NewsUtil.getLocale().toString();
		return IOUtilities.loadContent(assets.open("tabinfo" + "/" + fileName),
				"utf-8");
	}

	private void saveTabs() throws IOException {
		writeTabsFile(getLocalTabsFile(), tabs);
	}

	private static void writeTabsFile(File file, List<Tab> tabs)
			throws IOException {
		// A null file writes nothing; a null list writes an empty JSON array.
		if (file != null) {
			JSONArray array = new JSONArray();
			if (tabs != null) {
				for (Tab tab : tabs) {
					array.put(tab.toJson());
				}
			}
			IOUtilities.saveToFile(file, array.toString(), "UTF-8");
		}
	}

	private static File getLocalTabsFile() {
		return AppInfo.getInstance().getNewsTabsStoreFile();
	}

	/**
	 * Tabs for which fromJson returns null are skipped. A JSONException stops parsing but keeps
	 * the tabs already read, which are still sorted. Null input gives an empty list.
	 */
	public static List<Tab> parseTabs(JSONArray json) {
		List<Tab> tabs = new ArrayList<Tab>();
		if (json != null) {
			try {
				int size = json.length();
				for (int i = 0; i < size; i++) {
					JSONObject object = json.getJSONObject(i);
					Tab tab = Tab.fromJson(object);
					if (tab != null) {
						tabs.add(tab);
					}
				}
			} catch (JSONException e) {
				Log.e(TAG, "parseTabInfos with JSONException", e);
			}

			sortTabs(tabs);
		}
		return tabs;
	}

	private void splitTabs(List<Tab> subscribedTabs, List<Tab> unsubscribedTabs) {
		for (Tab tab : tabs) {
			if (tab.enabled && subscribedTabs != null) {
				subscribedTabs.add(tab);
			}
			if (!tab.enabled && unsubscribedTabs != null) {
				unsubscribedTabs.add(tab);
			}
		}
	}

	private static void sortTabs(List<Tab> tabs) {
		Collections.sort(tabs, new TabOrderComparator());
	}

	/**
	 * Tabs match when id, name and feature all agree. Returns the first match's index, or -1,
	 * including for null or empty input.
	 */
	public static int indexOfTab(List<Tab> tabs, Tab tab) {
		int size;
		if (tabs != null && tab != null && (size = tabs.size()) > 0) {
			for (int i = 0; i < size; i++) {
				Tab tmp = tabs.get(i);
				if (tmp.id == tab.id && StringUtil.isEqual(tmp.name, tab.name)
						&& tmp.feature == tab.feature) {
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * Reads the category_edited flag from the default shared preferences, false when never set.
	 * The merge task uses it with findLocalTab to choose between replacing and merging.
	 */
	final boolean isCategoryEdited() {
		return PreferenceManager.getDefaultSharedPreferences(
                AppContext.getInstance())
				.getBoolean("category_edited", false);
	}

	final void dedupeTabs(List<Tab> tabs) {
		if (tabs == null || tabs.size() == 0) {
			return;
		}

		Set<Integer> ids = new HashSet<Integer>();
		// The index advances only when nothing was removed, so the element shifted into slot i is
		// checked next. Example: ids [3, 5, 3, 7] become [3, 5, 7] with orders 0, 1, 2.
		for (int i = 0; i < tabs.size();) {
			Tab tab = tabs.get(i);
			if (!ids.add(tab.id)) {
				tabs.remove(i);
			} else {
				i++;
			}
		}

		for (int i = 0; i < tabs.size(); i++) {
			Tab tab = tabs.get(i);
			tab.order = i;
		}
	}

	public Tab findLocalTab() {
		for (Tab tab : tabs) {
			if (tab.type == NewsDataType.LOCAL.getValue()) {
				return tab;
			}
		}
		return null;
	}

}
