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
     * The memory class of the device, given in megabytes, selects the cache file.
     */
    File getCacheFile(int memClassInMb);

    String getUserAgent();

    String getAppName();

    int getVersionCode();

    String getDeviceId();

    String getChannel();

    LaunchSource getNewsConfig();

    String getCacheKey();
}
