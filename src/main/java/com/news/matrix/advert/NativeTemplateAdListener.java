package com.news.matrix.advert;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

/**
 * Binds a custom-template ad that AdManager loaded.
 */
public interface NativeTemplateAdListener {
    /**
     * Called through TemplateAdBinder once per delivered ad.
     */
    void bindAd(NativeCustomTemplateAd ad);
}
