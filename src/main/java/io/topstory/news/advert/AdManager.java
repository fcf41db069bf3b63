/*
 * Keeps the list of splash-screen ads: it loads the list from the config file at construction,
 * merges fresh server lists into it, chooses the ad to show and saves the list after each showing.
 * The list is kept sorted by AdInfo's order. Ads that have expired or whose package is already
 * installed are dropped together with their cached image file. The chosen ad is cached in
 * currentAd, so once an ad is picked selectAd keeps returning it for the life of the manager.
 * startDownloads fetches images for the other ads.
 */
package io.topstory.news.advert;

import android.content.Context;

import com.lorsania.util.DisplayManager;
import com.lorsania.util.IOUtilities;
import com.lorsania.util.NetworkUtils;
import com.lorsania.util.StringUtil;

import com.news.matrix.AppContext;

import io.topstory.news.AppInfo;
import io.topstory.news.common.JsonArrayHandler;
import io.topstory.news.data.NewsRequestWrapper;
import io.topstory.news.util.NewsUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AdManager {

    private boolean started;
    private List<AdInfo> ads;
    private AdInfo currentAd;

    public AdManager() {
        this.ads = loadAds();
    }

    /**
     * Returns null when the file text is empty or is not valid JSON.
     */
    private List<AdInfo> loadAds() {
        List<AdInfo> ads = null;
        String jsonStr = IOUtilities.readFile(AppInfo.getInstance().getSplashScreenConfigFile().getAbsolutePath());
        if (!StringUtil.isEmpty(jsonStr)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                ads = AdInfo.listFromJson(jsonArray);
            } catch (JSONException ex) {
            }
        }
        return ads;
    }

    public void fetchAds(Context context, JsonArrayHandler jsonArrayHandler) {
        int width = DisplayManager.screenWidthPixel(context);
        int height = DisplayManager.screenHeightPixel(context);
        String resolution;
        // In landscape the two values are swapped, so a screen 1920 wide and 1080 high is sent as
        // 1080*1920.
        if (DisplayManager.isLandscape(context)) {
            resolution = height + "*" + width;
        } else {
            resolution = width + "*" + height;
        }
        NewsRequestWrapper.getInstance().requestSplashScreens(resolution,
                NetworkUtils.getNetworkType(context), jsonArrayHandler);
    }

    public void mergeAds(List<AdInfo> newAds) {
        if (newAds != null && newAds.size() != 0) {
            if (ads == null || ads.size() == 0) {
                ads = newAds;
            } else {
                // Old ads the server still offers keep their shown counts, and old ads the server
                // dropped are appended; newAds itself is modified and becomes the managed list.
                for (AdInfo ad : ads) {
                    int index = newAds.indexOf(ad);
                    if (index >= 0) {
                        AdInfo duplicated = newAds.get(index);
                        duplicated.setShownCounts(ad.getShownCounts());
                    } else {
                        newAds.add(ad);
                    }
                }
                ads = newAds;
            }

            Iterator<AdInfo> sad = ads.iterator();
            while (sad.hasNext()) {
                AdInfo ad = sad.next();
                if (ad.isExpired(System.currentTimeMillis()) || NewsUtil.isPackageInstalled(AppContext.getInstance(), ad.getPackageName())) {
                    removeAd(sad, ad);
                }
            }
            // Sorting puts pinned ads first, then the least-shown, then the higher priority.
            Collections.sort(ads);
        }
    }

    /**
     * Removes the ad from the list and deletes its cached file.
     */
    private void removeAd(Iterator<AdInfo> sad, AdInfo ad) {
        sad.remove();
        AppInfo.getInstance().getSplashScreenFile(ad.getAdId()).delete();
    }

    public AdInfo selectAd() {
        // Once an ad is chosen, it is returned on every later call without checking the list
        // again.
        if (ads == null || ads.size() == 0 || currentAd != null) {
            return currentAd;
        }

        long currentTime = System.currentTimeMillis();
        for (Iterator<AdInfo> iterator = ads.iterator(); iterator.hasNext(); ) {
            AdInfo ad = iterator.next();
            if (ad.isExpired(currentTime) || NewsUtil.isPackageInstalled(AppContext.getInstance(), ad.getPackageName())) {
                removeAd(iterator, ad);
            } else {
                // Because the list is sorted, the first showable, started ad is the preferred one;
                // ads that haven't started yet stay in the list.
                if (ad.isShowable() && ad.hasStarted(currentTime)) {
                    this.currentAd = ad;
                    return currentAd;
                }
            }
        }
        return null;
    }

    public AdInfo getCurrentAd() {
        return currentAd;
    }

    public void recordShown(AdInfo ad) {
        if (ad == null) {
            return;
        }

        ad.incrementShown();
        // Moving a shown, unpinned ad to the end lowers it until the next sort, while pinned ads
        // keep their place.
        if (!ad.isPinned()) {
            ads.remove(ad);
            ads.add(ad);
        }
        saveAds();
    }

    /**
     * Runs at most once per manager; the downloader leaves out the current ad and the files
     * already on disk.
     */
    public void startDownloads() {
        if (!started && ads != null) {
            started = true;
            if (ads.size() > 0) {
                new AdFileDownloader(ads, currentAd).start();
            }
        }
    }

    public void saveAds() {
        if (ads != null) {
            File file = AppInfo.getInstance().getSplashScreenConfigFile();
            if (file == null) {
                return;
            }
            JSONArray jsonArray = AdInfo.toJsonArray(ads);
            try {
                IOUtilities.saveToFile(file, jsonArray.toString(), "UTF-8");
            } catch (IOException ex) {
            }
        }
    }
}
