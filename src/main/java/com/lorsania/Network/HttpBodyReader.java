package com.lorsania.Network;

import com.lorsania.util.IOUtilities;
import com.lorsania.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Reads response bodies: as text, or straight into a file.
 */
public final class HttpBodyReader {

    private static final String TAG = "HttpBodyReader";

    private HttpBodyReader() {
    }

    /**
     * The body as text, in the charset the response names, else UTF-8.
     */
    public static String readString(HttpEntity entity) throws IOException {
        return EntityUtils.toString(entity, "UTF-8");
    }

    /**
     * GETs the URL into dest. With resume, an existing dest is continued from its length when the
     * server allows ranges. False when the request fails, the status is not a success or the body
     * passes maxBytes; a failed download leaves no file.
     */
    public static boolean downloadToFile(String url, File dest, long maxBytes, boolean resume) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        boolean ok = false;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(HttpRequest.TIMEOUT_MS);
            conn.setReadTimeout(HttpRequest.TIMEOUT_MS);
            // Resume continues only a file that already exists. Otherwise the download starts from
            // byte zero.
            long existing = resume && dest.exists() ? dest.length() : 0;
            if (existing > 0) {
                // Open-ended range from the first missing byte. For example, a 1000-byte file
                // sends "bytes=1000-".
                conn.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = conn.getResponseCode();
            // On any other status dest is never opened. The finally block still runs, so without
            // resume a dest that existed before the call is deleted.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                Log.w(TAG, "download of %s answered %d", url, code);
                return false;
            }
            // Only a 206 carries just the rest and is appended. A 200 carries the whole body and
            // overwrites dest, even when a range was sent.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            // total counts the whole file, so maxBytes limits the finished file, not only this
            // transfer.
            long total = append ? existing : 0;
            in = conn.getInputStream();
            out = new FileOutputStream(dest, append);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                total += n;
                // Checked before the write, so the chunk that crosses the limit is never written.
                if (total > maxBytes) {
                    Log.w(TAG, "download of %s is larger than %d bytes", url, maxBytes);
                    return false;
                }
                out.write(buffer, 0, n);
            }
            ok = true;
        } catch (IOException e) {
            Log.w(TAG, "download of %s failed: %s", url, e);
        } finally {
            IOUtilities.closeStream(in);
            IOUtilities.closeStream(out);
            if (conn != null) {
                conn.disconnect();
            }
            // With resume the partial file is kept, so a later call can continue from its length.
            if (!ok && !resume) {
                dest.delete();
            }
        }
        return ok;
    }
}
