/*
 * Receives how many ad images a downloader fetched and saved.
 */
package io.topstory.news.advert;

public interface DownloadCallback {
    void onDownloaded(int count);
}
