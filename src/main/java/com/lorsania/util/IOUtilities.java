package com.lorsania.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and stream helpers.
 */
public final class IOUtilities {

    private static final String TAG = "IOUtilities";

    /**
     * Charset name for String and getBytes; the name is not case-sensitive.
     */
    private static final String UTF_8 = "utf-8";

    private IOUtilities() {
    }

    /**
     * Writes the text to the file with the charset, replacing what the file held.
     */
    public static void saveToFile(File file, String text, String charset) throws IOException {
        // Missing parent directories are created. If mkdirs fails, FileOutputStream throws
        // FileNotFoundException.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Opening truncates the file, so a failed write leaves it shorter than before.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes(charset));
        } finally {
            // Closes even when the write throws. A close error is only logged.
            closeStream(out);
        }
    }

    /**
     * Reads the whole stream as text and closes it.
     */
    public static String loadContent(InputStream in, String charset) throws IOException {
        // readBytes closes the stream, also when reading fails.
        return new String(readBytes(in), charset);
    }

    /**
     * Reads the whole stream and closes it.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        // Reads the whole stream into memory, with no size limit.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            closeStream(in);
        }
    }

    /**
     * The file's text (UTF-8), or null when it cannot be read.
     */
    public static String readFile(String path) {
        try {
            // A missing file throws FileNotFoundException, an IOException, so it also gives null.
            return loadContent(new FileInputStream(path), UTF_8);
        } catch (IOException e) {
            Log.w(TAG, "read file failed", e);
            return null;
        }
    }

    /**
     * The asset's text (UTF-8), or null when it cannot be read.
     */
    public static String loadAssetContent(Context context, String assetPath) {
        try {
            return loadContent(context.getAssets().open(assetPath), UTF_8);
        } catch (IOException e) {
            Log.w(TAG, "read asset failed", e);
            return null;
        }
    }

    public static boolean deleteFile(File file) {
        // A null file gives false.
        return file != null && file.delete();
    }

    /**
     * Closes quietly; null is allowed.
     */
    public static void closeStream(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // Close errors are logged and never thrown.
                Log.w(TAG, e);
            }
        }
    }
}
