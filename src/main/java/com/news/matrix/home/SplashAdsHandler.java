package com.news.matrix.home;

import com.lorsania.util.Log;

import io.topstory.news.advert.AdInfo;
import io.topstory.news.advert.AdManager;
import io.topstory.news.common.JsonArrayHandler;

import org.json.JSONArray;

/**
 * Merges the server's splash ads into the stored list for the next start, saves it and downloads
 * the images that are missing.
 */
class SplashAdsHandler extends JsonArrayHandler {
    private final AdManager manager;

    SplashAdsHandler(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onArray(int statusCode, JSONArray data) {
        manager.mergeAds(AdInfo.listFromJson(data));
        // Saved before the downloads start, so the merged list is stored whether or not they
        // finish.
        manager.saveAds();
        manager.startDownloads();
    }

    @Override
    public void onError(int statusCode, String data) {
        // The stored list stays as it was; the next start requests again.
        Log.w("StartActivity", "splash ads request failed: %d %s", statusCode, data);
    }
}
