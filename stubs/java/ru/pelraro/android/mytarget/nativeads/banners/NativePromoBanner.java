/*
 * Stand-in for the myTarget SDK's native promo banner (the SDK is not served by any registry).
 * The stand-in ad network delivers none; a test may build one to hand over an ad.
 */
package ru.pelraro.android.mytarget.nativeads.banners;

import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public final class NativePromoBanner {

    private final String title;
    private final String ctaText;
    private final ImageData image;
    private final ImageData icon;

    public NativePromoBanner(String title, String ctaText, ImageData image, ImageData icon) {
        this.title = title;
        this.ctaText = ctaText;
        this.image = image;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getCtaText() {
        return ctaText;
    }

    public ImageData getImage() {
        return image;
    }

    public ImageData getIcon() {
        return icon;
    }
}
