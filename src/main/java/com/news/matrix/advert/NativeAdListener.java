package com.news.matrix.advert;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

/**
 * Receives a custom-template ad that AdManager loaded.
 */
public interface NativeAdListener {
    /**
     * Called from the loader's callback once per delivered ad.
     */
    void onAdLoaded(NativeCustomTemplateAd ad);
}
