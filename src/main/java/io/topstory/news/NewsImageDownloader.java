/*
 * Streams an image URL into a local file through one shared BaseImageDownloader, reporting
 * percentage progress as chunks arrive and returning whether the copy finished.
 */
package io.topstory.news;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.lorsania.util.IOUtilities;
import com.lorsania.util.Log;
import com.news.matrix.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class NewsImageDownloader {

    private BaseImageDownloader client;
    private static NewsImageDownloader instance = new NewsImageDownloader();

    public static NewsImageDownloader getInstance() {
        return instance;
    }

    private NewsImageDownloader() {
        client = new BaseImageDownloader(AppContext.getInstance());
    }

    /**
     * Returns true only if the whole stream was read and written without an exception; any
     * failure, including opening the URL or the file, is logged and gives false. Both streams are
     * closed in the finally block.
     */
    public boolean downloadImage(String url, File file, ProgressListener listener) {
        InputStream in = null;
        FileOutputStream out = null;
        boolean success = false;

        try {
            in = client.getStream(url, null);
            // available() is only an estimate, so the percentage is capped at 100, and no
            // progress is reported when it gives zero.
            int size = in.available();
            out = new FileOutputStream(file);

            byte buf[] = new byte[1024];
            long total = 0;
            int len;

            while ((len = in.read(buf)) != -1) {
                total += len;
                if (size > 0) {
                    // Example: with size 2048, the first 1024-byte chunk gives 1024 * 100 / 2048 =
                    // 50. The listener must not be null while size is positive.
                    listener.onProgress((int) Math.min(100, total * 100 / size));
                }
                out.write(buf, 0, len);
            }

            success = true;
        } catch (Exception e) {
            Log.w("NewsImageDownloader", "download file exception, ex = " + e);
        } finally {
            IOUtilities.closeStream(out);
            IOUtilities.closeStream(in);
        }

        return success;
    }
}
