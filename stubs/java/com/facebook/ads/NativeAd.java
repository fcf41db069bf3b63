/*
 * Stand-in for Facebook Audience Network's NativeAd (4.x API), which no registry serves.
 * It never gets an ad from a network: loadAd() answers no fill through its AdListener, so it has
 * no assets. Images are shown through Universal Image Loader once that is set up.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class NativeAd implements Ad {
    private final String placementId;
    private AdListener adListener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** Answers like a network with no ad to give: onError(NO_FILL) on the main thread. */
    public void loadAd() {
        Log.i("FacebookAdStub", "loadAd " + placementId + ": answering no fill");
        new Handler(Looper.getMainLooper()).post(new NoFillAnswer(this, adListener));
    }

    public String getId() {
        return placementId;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    /**
     * This stub only logs. The real SDK registers the view for click and impression tracking.
     */
    public void registerViewForInteraction(View view) {
        Log.i("FacebookAdStub", "registerViewForInteraction " + placementId);
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image != null && imageView != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(image.getUrl(), imageView);
        }
    }

    public abstract static class Image {
        public abstract String getUrl();

        public abstract int getWidth();

        public abstract int getHeight();
    }
}
