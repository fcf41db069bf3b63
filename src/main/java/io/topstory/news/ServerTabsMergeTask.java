package io.topstory.news;

import com.lorsania.util.Log;

import io.topstory.news.common.data.NewsDataType;
import io.topstory.news.data.Tab;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Runs on the UI thread, where the manager's tab list is read and replaced.
 */
class ServerTabsMergeTask implements Runnable {
    final ServerTabsCallback callback;
    final JSONArray tabsArray;

    ServerTabsMergeTask(ServerTabsCallback callback, JSONArray tabsArray) {
        this.callback = callback;
        this.tabsArray = tabsArray;
	}

	@Override
	public void run() {
        List<Tab> serverTabs = NewsTabManager.parseTabs(tabsArray);

        // server may return Tabs with same Id, do dedup here
        callback.manager.dedupeTabs(serverTabs);

        List<Tab> cachedServerTabs = callback.manager.getCachedServerTabs();
        // Exits early when the response matches the cache, so an unchanged response never touches
        // the local tabs.
        if (!serverTabs.equals(cachedServerTabs)) {
            // server tabs changed, update the cached server tabs
            callback.manager.saveServerTabsToCache(serverTabs);
        } else {
            // server Tab data do not change, so do nothing here
            return;
        }

        int size = serverTabs.size();
        // Without a user edit or a local-type tab, the server list replaces the local list as is.
        List<Tab> mergedTabs = serverTabs;
        if (!serverTabs.equals(callback.manager.tabs)) {
            for (int i = 0; i < size; i++) {
                Tab tab = serverTabs.get(i);
                if (callback.manager.indexOfTab(callback.manager.tabs, tab) == -1) {
                    // notify once when the server returned a tab missing
                    // from the local tabs
                    if (callback.manager.listener != null) {
                        callback.manager.listener.onTabsNeedSetup();
                    }
                    // The listener is told at most once per response.
                    break;
                }
            }

            if (!callback.manager.isCategoryEdited() && callback.manager.findLocalTab() == null) {
				Log.d(NewsTabManager.TAG, "fetchServerNewsTabs user never edit category, just replace local tabs");
            } else {
                // merge the server tabs into a copy of the local tabs
                List<Tab> localTabs = callback.manager.copyTabs();
                List<Tab> toRemoved = new ArrayList<Tab>();
                for (Tab tab : localTabs) {
                    // Local-type tabs are always kept even if the server omits them.
                    if (tab.type != NewsDataType.LOCAL.getValue()) {
                        // drop non-local tabs the server no longer returns
                        if (callback.manager.indexOfTab(serverTabs, tab) == -1) {
                            toRemoved.add(tab);
                        }
                    }
                }

                for (Tab tab : toRemoved) {
                    localTabs.remove(tab);
                }

				for (Tab tab : serverTabs) {
					if (callback.manager.indexOfTab(localTabs, tab) == -1) {
						int index = tab.order;
						// Out-of-range orders append the tab at the end instead of throwing.
						if (index < 0 || index > localTabs.size()) {
							index = localTabs.size();
						}

						localTabs.add(index, tab);
					}
				}

				mergedTabs = localTabs;
			}
			
			if (!mergedTabs.equals(callback.manager.tabs)) {
				Log.d(NewsTabManager.TAG, "fetchServerNewsTabs updateNewsTabs");
				callback.manager.onTabsChanged(mergedTabs);
			} else {
				Log.d(NewsTabManager.TAG, "fetchServerNewsTabs after merge tabs not change, do nothing");
			}
		} else {
			Log.d(NewsTabManager.TAG, "fetchServerNewsTabs server tabs equals local tabs, do nothing");
		}
	}
	
}
