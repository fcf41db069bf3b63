/*
 * Stand-in for Facebook Audience Network's NativeAd (4.x API), which no registry serves.
 * It never gets an ad from a network: loadAd() answers no fill through its AdListener, and its
 * assets stay empty until a test hands it one with fillForTest(...). Images are shown through Universal Image Loader once that is set up.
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
    private String title;
    private String callToAction;
    private Image coverImage;
    private Image icon;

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
        return coverImage;
    }

    public Image getAdIcon() {
        return icon;
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public void registerViewForInteraction(View view) {
        Log.i("FacebookAdStub", "registerViewForInteraction " + placementId);
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image != null && imageView != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(image.getUrl(), imageView);
        }
    }

    /** Test only: gives this ad the assets a filled request would have brought. */
    public void fillForTest(String title, String callToAction, Image coverImage, Image icon) {
        this.title = title;
        this.callToAction = callToAction;
        this.coverImage = coverImage;
        this.icon = icon;
    }

    public static class Image {
        private final String url;
        private final int width;
        private final int height;

        public Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
