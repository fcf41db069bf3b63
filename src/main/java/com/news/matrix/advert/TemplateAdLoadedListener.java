/*
 * Adapts the SDK's custom-template callback to NativeAdListener, so AdManager.loadCustomTemplateAd
 * can hand ads to callers such as GoogleAdWrapper.
 */
package com.news.matrix.advert;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

/**
 * Passes a loaded custom-template ad to a NativeAdListener.
 */
class TemplateAdLoadedListener implements NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener {
    final NativeAdListener listener;

    TemplateAdLoadedListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCustomTemplateAdLoaded(NativeCustomTemplateAd ad) {
        listener.onAdLoaded(ad);
    }
}
