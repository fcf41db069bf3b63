/*
 * Callback that receives the SharePlatform used, through onShare.
 */
package io.topstory.news.util;

import io.topstory.news.share.SharePlatform;

public interface ShareListener {
    void onShare(SharePlatform platform);
}
