/*
 * Image-loader callback that records cache statistics for each finished or failed load. On success
 * it adjusts the target ImageView: it sizes the view to the bitmap's aspect ratio for items tagged
 * with the funny news type, sets the chosen scale type, applies night-mode alpha, and shows any
 * gif or play icon views stored in the view's tags.
 */
package io.topstory.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.news.matrix.AppContext;
import com.news.matrix.sport.R;

import io.topstory.news.analytics.CacheStats;
import io.topstory.news.data.NewsType;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.util.NewsUtil;

/**
 * Image loading listener
 */
public class NewsImageLoadListener extends SimpleImageLoadingListener {

    private CacheStats analytics;
    /**
     * Used for every successful load unless the second constructor supplies another scale type.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    /**
     * Constructor with default scale type {@link android.widget.ImageView.ScaleType#CENTER_CROP}
     */
    public NewsImageLoadListener() {
        analytics = CacheStats.getInstance();
    }

    /**
     * Constructor
     *
     * @param scaleType The scale type for loaded image
     */
    public NewsImageLoadListener(android.widget.ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        analytics = CacheStats.getInstance();
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
        super.onLoadingComplete(url, view, bitmap);
        // A completed load with no bitmap goes to recordHit, with a note added to the URL, and
        // only when the URL is not empty. A real bitmap goes to recordMiss.
        if (bitmap == null) {
            if (!TextUtils.isEmpty(url)) {
                analytics.recordHit(view == null ? null : view.getContext(), url + ", bitmap is null");
            }
        } else {
            analytics.recordMiss();

            // Views that are not ImageViews get no styling.
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;

                // apply a aspect ratio on the image view for funny news
                applyFunnyStyle(url, imageView, bitmap);

                // apply scale type
                imageView.setScaleType(scaleType);

                // Runs on the image view's current drawable after the scale type is set.
                NightModeUtils.applyDrawableAlpha(imageView.getDrawable());
                updateOverlays(imageView);
            }
        }
    }

    private void applyFunnyStyle(final String url, final ImageView imageView, final Bitmap bitmap) {
        Object type = imageView.getTag(R.id.tag_news_type);

        if (type != null && type instanceof Integer && (((Integer) type).intValue() == NewsType.FUNNY.getValue())) {
            // The ratio is height over width. For example, a 600x400 bitmap gives 0.75, which is
            // passed to setViewWidthRatio.
            float ratio = (float) bitmap.getHeight() / bitmap.getWidth();
            NewsUtil.setViewWidthRatio(AppContext.getInstance(), imageView, ratio);
        }
    }

    private void updateOverlays(ImageView imageView) {
        // Icons are only made visible here and never hidden. Each tag must hold a View, or the
        // cast fails.
        if (imageView.getVisibility() == View.VISIBLE) {
            // gif icon
            Object gifIconView = imageView.getTag(R.id.tag_gif_icon);
            if (gifIconView != null) {
                ((View) gifIconView).setVisibility(View.VISIBLE);
            }

            // play icon
            Object playIconView = imageView.getTag(R.id.tag_play_icon);
            if (playIconView != null) {
                ((View) playIconView).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadingStarted(String url, View view) {
        super.onLoadingStarted(url, view);
    }

    @Override
    public void onLoadingFailed(String url, View view, FailReason failReason) {
        super.onLoadingFailed(url, view, failReason);
        Context context = null;
        if (view != null) {
            context = view.getContext();
        }

        // A failure is counted with recordHit on the raw URL and also recorded as an event named
        // by describeError. The context is null when no view was given.
        analytics.recordHit(context, url);
        analytics.recordEvent(context, CacheStats.describeError(failReason), url);
    }

    @Override
    public void onLoadingCancelled(String url, View view) {
        super.onLoadingCancelled(url, view);
    }

}
