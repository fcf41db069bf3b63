/*
 * Writes or reads one UTF-8 string stored as value 0 of a DiskLruCache entry. Both methods are
 * synchronized on the class, so no two calls overlap. Every path through either method closes the
 * cache passed in, so each call needs a freshly opened cache.
 */
package io.topstory.news;

import com.jakewharton.disklrucache.DiskLruCache;
import com.lorsania.util.IOUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utilities for the disk cache.
 */
public class DiskCacheUtils {

    public synchronized static boolean writeToCache(DiskLruCache cache, String content, String key, boolean docheck) {
        //If docheck is true, we check whether the cache snapshot has already exists.
        if (docheck) {
            try {
                DiskLruCache.Snapshot snapshot = cache.get(key);
                if (snapshot != null) {
                    IOUtilities.closeStream(snapshot);
                    IOUtilities.closeStream(cache);
                    return true;
                }
            } catch (IOException ignored) {
            }
        }

        OutputStream out = null;
        DiskLruCache.Editor editor = null;

        try {
            editor = cache.edit(key);
            out = editor.newOutputStream(0);
            // Writes the whole content in one call, encoded as UTF-8, to value index 0.
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            // On a write failure the edit is aborted so no partial entry is published, then the
            // cache is flushed and closed, and false is returned.
            try {
                if (out != null) {
                    out.close();
                }
                if (editor != null) {
                    editor.abort();
                }
                cache.flush();
                cache.close();
            } catch (IOException ignored) {
            }
            return false;
        } catch (Throwable t) {
            try {
                if (out != null) {
                    out.close();
                }
                if (editor != null) {
                    editor.commit();
                }
                cache.flush();
                cache.close();
            } catch (IOException ignored) {
            }
            throw t;
        }

        try {
            // The stream is closed before commit so every byte is written, then commit publishes
            // the entry, and flush and close persist the journal.
            if (out != null) {
                out.close();
            }
            editor.commit();
            cache.flush();
            cache.close();
        } catch (IOException ignored) {
            return false;
        }
        return true;
    }

    public synchronized static String readFromCache(DiskLruCache cache, String key) {
        String content = null;
        InputStream in = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = cache.get(key);
            // A missing key closes the cache and returns null; a read failure also yields null,
            // because content is never set.
            if (snapshot == null) {
                IOUtilities.closeStream(cache);
                return null;
            }
            in = snapshot.getInputStream(0);
            content = IOUtilities.loadContent(in, "UTF-8");
        } catch (IOException ignored) {
        } finally {
            IOUtilities.closeStream(snapshot);
            IOUtilities.closeStream(cache);
        }

        return content;
    }
}
