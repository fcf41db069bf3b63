/*
 * Downloads the first image of each given ad on a background thread into that ad's splash file
 * from AppInfo, skipping ads whose file already exists. It reports how many downloads succeeded to
 * an optional callback. Each image is first written to a .tmp file beside the target and then
 * renamed into place.
 */
package io.topstory.news.advert;

import com.lorsania.Network.HttpBodyReader;
import com.lorsania.util.Log;

import io.topstory.news.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdFileDownloader extends Thread {

    private List<AdInfo> ads = new ArrayList<>();
    private DownloadCallback callback;

    public AdFileDownloader(AdInfo ad) {
        this.ads.add(ad);
    }

    public AdFileDownloader(List<AdInfo> ads, AdInfo currentAd) {
        this.ads.addAll(ads);
        if (currentAd != null) {
            // Removal matches by ad id, since AdInfo equality compares only ids.
            this.ads.remove(currentAd);
        }
    }

    public AdFileDownloader setCallback(DownloadCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void run() {
        if (ads == null || ads.size() == 0) {
            return;
        }

        int count = 0;
        for (AdInfo ad : ads) {
            File file = AppInfo.getInstance().getSplashScreenFile(ad.getAdId());
            if (!file.exists()) {
                if (downloadFile(ad.getImageUrl(), file.getAbsolutePath())) {
                    count++;
                }
            }
        }
        if (callback != null) {
            // Runs on this downloader thread, not on the thread that started it.
            callback.onDownloaded(count);
        }
    }

    private boolean downloadFile(String url, String path) {
        boolean downloaded = false;
        File tempFile = new File(path + ".tmp");
        Log.d("FileLoaderThread", "request for file url=%s", url);
        if (HttpBodyReader.downloadToFile(url, tempFile, Long.MAX_VALUE, false) && tempFile.exists()) {
            if (!tempFile.renameTo(new File(path))) {
                Log.w("FileLoaderThread", "rename file failed");
            }
            // Counted once the temp file exists, even when the rename fails.
            downloaded = true;
        }
        return downloaded;
    }
}
