/*
 * Outcome callbacks for the ad request, one per result the handler can reach.
 */
package io.topstory.news.adapp;

import io.topstory.news.update.data.AdInfo;

public interface AdAppListener {

    void onRequestFailed();

    void onAdLoaded(AdInfo adInfo);

    void onApkLoaded(AdInfo adInfo, String apkPath);

    void onAlreadyInstalled();
}
