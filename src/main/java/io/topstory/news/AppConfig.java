package io.topstory.news;

import io.topstory.news.data.LaunchSource;

import java.io.File;

/**
 * Supplies the app identity, cache locations and endpoint used by the network and cache layers.
 */
public interface AppConfig {

    String getUrl();

    File getCacheDir();

    /**
     * The news cache file of the tab with the given id.
     */
    File getCacheFile(int tabId);

    String getUserAgent();

    String getAppName();

    int getVersionCode();

    String getDeviceId();

    String getChannel();

    LaunchSource getNewsConfig();

    String getCacheKey();
}
