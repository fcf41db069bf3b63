/*
 * Receives enabled tabs after each change, and a setup prompt for new server tabs.
 */
package io.topstory.news;

import java.util.List;

import io.topstory.news.data.Tab;

public interface TabsListener {
    void onTabsNeedSetup();

    void onTabsChanged(List<Tab> list);
}
