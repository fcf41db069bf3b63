/*
 * Sets up the shared Universal Image Loader once, in a static initializer, and offers helpers to
 * build display options and show images. Images are fetched through WebpAwareImageDownloader,
 * which asks for WebP where the device can decode it. An OutOfMemoryError while displaying is
 * caught and recorded in CacheStats instead of reaching the caller.
 */
package io.topstory.news.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorsania.util.Log;
import com.news.matrix.AppContext;
import io.topstory.news.analytics.CacheStats;
import io.topstory.news.resources.AppResources;

public class ImageLoaderHelper {

    static {
        // Runs when the class is first used, so every getImageLoader caller gets a loader that is
        // already configured with the application context.
        initImageLoader(AppContext.getInstance());
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    public static void displayImage(ImageView imageView, String url, ImageLoadingListener listener) {
        // A null options argument leaves the loader to use the defaults set in initImageLoader.
        displayImage(imageView, url, null, listener);
    }

    /**
     * Only OutOfMemoryError is caught; any other error or exception from displayImage reaches the
     * caller.
     */
    public static void displayImage(ImageView imageView, String url, DisplayImageOptions options, ImageLoadingListener listener) {
        try {
            getImageLoader().displayImage(url, imageView, options, listener);
        } catch (OutOfMemoryError oom) {
            com.lorsania.util.Log.d("UniverImageloaderHelper", "display image view failed", oom);
            // A null imageView gives a null context, which is passed as is to both CacheStats
            // calls.
            final Context context = imageView == null ? null : imageView.getContext();
            final CacheStats cacheStats = CacheStats.getInstance();
            // A failure is recorded both as a hit and as an "oom" event for the URL.
            cacheStats.recordHit(context, url);
            cacheStats.recordEvent(context, "oom", url);
        }
    }

    public static DisplayImageOptions buildDefaultOptions(int loadFailedDefaultImageId) {
        // The same drawable is also shown while the image is loading.
        return buildDisplayOptions(loadFailedDefaultImageId, true);
    }

    public static DisplayImageOptions buildDisplayOptions(int loadFailedDefaultImageId, boolean displayDefaultImageWhenLoading) {
        // One drawable id serves an empty URI, a failed load and, if asked, the loading state.
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, and IN_SAMPLE_INT downsamples
        // by whole-number factors.
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(loadFailedDefaultImageId)
                .showImageOnFail(loadFailedDefaultImageId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (displayDefaultImageWhenLoading) {
            b.showImageOnLoading(loadFailedDefaultImageId);
        }
        return b.build();
    }

    private static void initImageLoader(Context context) {
        // Disk cache is 10 * 1024 * 1024 = 10,485,760 bytes and memory cache 4 * 1024 * 1024 =
        // 4,194,304 bytes. Three threads serve requests in LIFO order, so the most recently
        // requested images load first. Only one size of each image is kept in memory, and disk
        // cache files are named by an MD5 of the URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultDisplayOptions())
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(10 * 1024 * 1024)
                .memoryCacheSize(4 * 1024 * 1024)
                .threadPoolSize(3)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .imageDownloader(new WebpAwareImageDownloader(context.getApplicationContext()))
                .build();
        // The loader must be initialised before any display call, which the static block ensures.
        getImageLoader().init(config);
    }

    private static DisplayImageOptions defaultDisplayOptions() {
        // The app's default image serves as placeholder, failure and empty-URI image for every
        // display call that passes null options.
        return buildDefaultOptions(AppResources.drawable.image_default);
    }

}
