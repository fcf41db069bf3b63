/*
 * Stand-in for the myTarget SDK's image disk cache (the SDK is not served by any registry): files
 * in the app's cache directory, named by the MD5 of their URL.
 */
package ru.pelraro.android.mytarget.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorsania.util.IOUtilities;
import com.lorsania.util.SecurityUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.pelraro.android.mytarget.Tracer;

public final class DiskCache {

    private static DiskCache instance;

    private final File dir;

    private DiskCache(File dir) {
        this.dir = dir;
    }

    public static synchronized DiskCache getInstance(Context context) {
        if (instance == null) {
            instance = new DiskCache(new File(context.getCacheDir(), "mytarget"));
        }
        return instance;
    }

    private File fileFor(String url) {
        return new File(dir, SecurityUtil.md5HexLowerCase(url));
    }

    /**
     * The cached image of the URL, or null.
     */
    public Bitmap getBitmap(String url) {
        File file = fileFor(url);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /**
     * Saves the stream as the URL's file; null when it cannot be written.
     */
    public File saveStream(InputStream in, String url) {
        File file = fileFor(url);
        OutputStream out = null;
        try {
            dir.mkdirs();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            Tracer.d("cannot save " + url + ": " + e);
            file.delete();
            return null;
        } finally {
            IOUtilities.closeStream(out);
            IOUtilities.closeStream(in);
        }
    }
}
