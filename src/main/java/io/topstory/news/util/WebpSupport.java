/*
 * Finds out once per process whether BitmapFactory can decode WebP by decoding a small embedded
 * image, then caches the answer for later callers such as WebpAwareImageDownloader.
 */
package io.topstory.news.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class WebpSupport {

    private static int supportProbeResult = -1;
    /**
     * -1 means not probed yet, 1 means WebP is supported and 0 means it is not.
     */
    private static int supportCache = -1;

    public static boolean isWebpSupported() {
        boolean res;
        if (supportCache != -1) {
            res = supportCache == 1;
        } else {
            // Tiny WebP image used to probe whether the platform can decode WebP.
            final byte[] tinyWebp = new byte[]{82, 73, 70, 70, 50, 0, 0, 0, 87, 69, 66, 80, 86, 80,
                    56, 32, 38, 0, 0, 0, -78, 2, 0, -99, 1, 42, 1, 0, 1, 0, 46, 105, 52, -102, 77, 34, 34, 34, 34, 34, 0, 104, 75, 40, 0, 5, -50, -77, 108, 0, 0, -2, -2, -97, 64, 0, 0, 0};

            res = canDecode(tinyWebp);
            // The result is cached, so later calls skip the decode.
            supportCache = res ? 1 : 0;
        }
        return res;
    }

    private static boolean canDecode(byte[] webpBuffer) {
        boolean res;
        try {
            // decodeByteArray returns null when it cannot decode the bytes, so null means
            // unsupported.
            Bitmap bitmap = BitmapFactory.decodeByteArray(webpBuffer, 0, webpBuffer.length);
            res = bitmap != null;
            if (res) {
                // The probe bitmap is recycled at once because only its success matters.
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = false;
        }
        return res;
    }
}
