/*
 * Stores and reads JSON objects in an on-disk LRU cache under the directory from NewsApiProxy,
 * keyed by a timestamp's decimal string. Each call opens the cache, does one read or write and
 * closes it. Both public methods are synchronized on the class, so these open-use-close cycles
 * never overlap.
 */
package io.topstory.news;

import com.jakewharton.disklrucache.DiskLruCache;
import com.lorsania.util.IOUtilities;
import com.lorsania.util.Log;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsJsonCache {
    public static synchronized boolean saveJson(JSONObject json, long time) {
        DiskLruCache cache = openDiskCache();
        if (cache != null) {
            try {
                return DiskCacheUtils.writeToCache(cache, json.toString(), String.valueOf(time), false);
            } finally {
                IOUtilities.closeStream(cache);
            }
        }
        return false;
    }

    public static synchronized JSONObject loadJson(long time) {
        DiskLruCache cache = openDiskCache();
        if (cache != null) {
            String jsonString;
            try {
                jsonString = DiskCacheUtils.readFromCache(cache, String.valueOf(time));
            } finally {
                IOUtilities.closeStream(cache);
            }
            // Null is returned for a missing entry, a failed open or text that does not parse as
            // JSON.
            if (jsonString != null) {
                try {
                    return new JSONObject(jsonString);
                } catch (JSONException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static DiskLruCache openDiskCache() {
        DiskLruCache cache = null;
        try {
            // Opens the cache with version 0, one value per entry and a size limit of 10 * 1024 *
            // 1024 = 10485760 bytes. A failure to open is logged and gives null.
            cache = DiskLruCache.open(NewsApiProxy.getInstance().getCacheDir(), 0, 1, 10 * 1024 * 1024);
        } catch (IOException e) {
            Log.w("construct DiskLruCache failed e: %s", e);
        } catch (IllegalArgumentException e) {
            Log.w("construct DiskLruCache failed e: %s", e);
        }
        return cache;
    }
}
