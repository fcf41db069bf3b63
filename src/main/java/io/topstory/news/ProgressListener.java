/*
 * Receives download progress as a percentage from 0 to 100.
 */
package io.topstory.news;

public interface ProgressListener {
    public void onProgress(int progress);
}
