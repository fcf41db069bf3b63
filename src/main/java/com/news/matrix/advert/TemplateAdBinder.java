package com.news.matrix.advert;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

/**
 * Passes a loaded custom-template ad to a NativeTemplateAdListener to bind.
 */
class TemplateAdBinder implements NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener {
    final NativeTemplateAdListener listener;

    TemplateAdBinder(NativeTemplateAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCustomTemplateAdLoaded(NativeCustomTemplateAd ad) {
        // Forwards the ad unchanged; the listener does all the binding.
        listener.bindAd(ad);
    }
}
