package io.topstory.news.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.c.a.b.d_2;
import com.c.a.b.f_2;
import com.c.a.b.g_2;
import com.lorsania.util.Log;
import com.news.matrix.AppContext;
import io.topstory.news.analytics.CacheStats;
import io.topstory.news.resources.AppResources;

public class ImageLoaderHelper {

    static {
        initImageLoader(AppContext.getInstance());
    }

    public static g_2 getImageLoader() {
        return g_2.a();
    }

    public static void displayImage(ImageView imageView, String url, com.c.a.b.f.a_2 listener) {
        displayImage(imageView, url, null, listener);
    }

    /**
     * Null options fall back to the defaults set in initImageLoader.
     */
    public static void displayImage(ImageView imageView, String url, d_2 options, com.c.a.b.f.a_2 listener) {
        try {
            getImageLoader().a(url, imageView, options, listener);
        } catch (OutOfMemoryError oom) {
            com.lorsania.util.Log.d("UniverImageloaderHelper", "display image view failed", oom);
            // The view may be null here, so stats are recorded with a null context.
            final Context context = imageView == null ? null : imageView.getContext();
            final CacheStats cacheStats = CacheStats.getInstance();
            cacheStats.recordHit(context, url);
            cacheStats.recordEvent(context, "oom", url);
        }
    }

    public static d_2 buildDefaultOptions(int loadFailedDefaultImageId) {
        return buildDisplayOptions(loadFailedDefaultImageId, true);
    }

    /**
     * The same drawable is used for the empty-URL and failure images, and for the loading
     * placeholder only when requested. RGB_565 uses 2 bytes per pixel instead of 4.
     */
    public static d_2 buildDisplayOptions(int loadFailedDefaultImageId, boolean displayDefaultImageWhenLoading) {
        f_2 b = new f_2()
                .b(loadFailedDefaultImageId)
                .c(loadFailedDefaultImageId)
                .a(true)
                .b(true)
                .c(false)
                .a(com.c.a.b.a.e.IN_SAMPLE_INT)
                .a(Bitmap.Config.RGB_565);
        if (displayDefaultImageWhenLoading) {
            b.a(loadFailedDefaultImageId);
        }
        return b.a();
    }

    /**
     * Must run before any display call; the static initializer guarantees this. Cache limits are
     * 10 MB and 4 MB, written as byte products.
     */
    private static void initImageLoader(Context context) {
        com.c.a.b.j config = new com.c.a.b.l(context)
                .a(defaultDisplayOptions())
                .b(3)
                .a()
                .a(new com.c.a.a.a.b.c())
                .d(10 * 1024 * 1024)
                .c(4 * 1024 * 1024)
                .a(3)
                .a(com.c.a.b.a.h.LIFO)
                .a(new WebpAwareImageDownloader(context.getApplicationContext()))
                .b();
        getImageLoader().a(config);
    }

    private static d_2 defaultDisplayOptions() {
        return buildDefaultOptions(AppResources.drawable.image_default);
    }

}
