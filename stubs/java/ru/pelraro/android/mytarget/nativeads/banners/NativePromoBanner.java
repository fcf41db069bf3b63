/*
 * Stand-in for the myTarget SDK's native promo banner (the SDK is not served by any registry).
 * The stand-in ad network delivers none; only the parts the app reads are here.
 */
package ru.pelraro.android.mytarget.nativeads.banners;

import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public abstract class NativePromoBanner {

    public abstract String getTitle();

    public abstract String getCtaText();

    public abstract ImageData getImage();
}
