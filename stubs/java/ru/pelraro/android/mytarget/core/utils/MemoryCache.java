/*
 * Stand-in for the myTarget SDK's image memory cache (the SDK is not served by any registry).
 * Only lookups are called; the SDK parts that filled it are not in the tree, so it stays empty
 * and ImageRequest goes on to the disk cache.
 */
package ru.pelraro.android.mytarget.core.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class MemoryCache {

    private static MemoryCache instance;

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16);

    private MemoryCache() {
    }

    public static synchronized MemoryCache getInstance() {
        if (instance == null) {
            instance = new MemoryCache();
        }
        return instance;
    }

    public Bitmap get(String url) {
        return cache.get(url);
    }
}
