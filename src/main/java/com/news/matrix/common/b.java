/*
 * Supplies the AppConfig values from the app's singletons: AppInfo for the package, version,
 * channel, device id and cache files, and NewsUtil for the locale tag. ServiceHostConfig turns
 * NewsUtil's host keys into hosts. Every call reads its value afresh, so the object holds no
 * state, and the launch source is always HOME.
 */
package com.news.matrix.common;

import io.topstory.news.AppConfig;
import io.topstory.news.AppInfo;
import io.topstory.news.config2.ServiceHostConfig;
import io.topstory.news.data.LaunchSource;
import io.topstory.news.util.NewsUtil;

import java.io.File;

/**
 * The AppConfig that NewsApiProxy loads by name. The method names do not tell what the callers
 * use the values for; each method says it.
 */
final class b implements AppConfig {

    /**
     * With no public constructor, the class is never made with a plain new elsewhere.
     */
    private b() {
    }

    /**
     * The package name, sent as "pn".
     */
    @Override
    public String getUrl() {
        return AppInfo.getInstance().getPackageName();
    }

    /**
     * The directory of the news detail JSON cache.
     */
    @Override
    public File getCacheDir() {
        return AppInfo.getInstance().getNewsDetailDir();
    }

    /**
     * The news cache file of the tab with the given id.
     */
    @Override
    public File getCacheFile(int tabId) {
        return AppInfo.getInstance().getNewsTabFile(tabId);
    }

    /**
     * The locale tag, sent as "lc" and used as the detail page's path segment.
     */
    @Override
    public String getUserAgent() {
        return NewsUtil.getLocaleTag();
    }

    /**
     * The check-status host.
     */
    @Override
    public String getAppName() {
        // ServiceHostConfig maps the key from NewsUtil to the host in use; getCacheKey follows the
        // same pattern with the news API key.
        return ServiceHostConfig.getInstance().getHost(NewsUtil.getCheckStatusHost());
    }

    @Override
    public int getVersionCode() {
        return AppInfo.getInstance().getVersionCode();
    }

    /**
     * The install channel, sent as "chn".
     */
    @Override
    public String getChannel() {
        return AppInfo.getInstance().getChannel();
    }

    /**
     * The device id, sent as "did" and kept as the user id of like rows.
     */
    @Override
    public String getDeviceId() {
        return AppInfo.getInstance().getDeviceId();
    }

    /**
     * Where the news lists are opened from, sent as "from".
     */
    @Override
    public LaunchSource getNewsConfig() {
        // A constant: every caller gets HOME, whatever screen asks.
        return LaunchSource.HOME;
    }

    /**
     * The news API host.
     */
    @Override
    public String getCacheKey() {
        return ServiceHostConfig.getInstance().getHost(NewsUtil.getNewsApiHost());
    }
}
